/*
 * Shows a text body and a grid of detail images, both read from the host activity's intent extras
 * "content" and "detailImage" rather than from fragment arguments. When the image array is absent
 * the grid gets no adapter. onDestroy drops the array and list references.
 */
package com.mb.slideglass.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.adapter.ImageDetailAdapter;
import com.mb.slideglass.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description: 图文信息fragment
 */
public class ImageTextFragment extends Fragment{
	private View view;
	private String[] detailImages;
	private List<String> imageList;
	private TextView tv_text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fr_image_text, container, false);
		// Read before init so setImageDetail sees the array; a null extra leaves the grid empty.
		detailImages = getActivity().getIntent().getStringArrayExtra("detailImage");
		String content = getActivity().getIntent().getStringExtra("content");
		init();
		tv_text = view.findViewById(R.id.tv_text);
		tv_text.setText(content);
		ScrollView scroll = view.findViewById(R.id.scroll);
		// Scrolls to a vertical offset of 20px.
		scroll.smoothScrollTo(0,20);
		return view;
	}

	private void init(){
		setImageDetail();
	}
	
	private void setImageDetail(){
		if (detailImages != null) {
			imageList=new ArrayList<String>();
			// Copies the array element by element into a List for the adapter; an empty array
			// gives an empty grid.
			for(int i=0;i<detailImages.length;i++){
				imageList.add(detailImages[i]);
			}
			MyGridView detailImageGroup = view.findViewById(R.id.gv_image);
			detailImageGroup.setAdapter(new ImageDetailAdapter(getActivity(),imageList));
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		detailImages = null;
		if (imageList != null) {
			imageList.clear();
			imageList = null;
		}
	}
}
