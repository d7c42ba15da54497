/*
 * Shows one product's image, title, name, company and remark, plus a grid of further images, all
 * taken from the fragment's arguments. Nothing is fetched here; the caller must supply the
 * arguments, including the string list under "key" that feeds the grid.
 */
package com.mb.slideglass.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.adapter.EnterPriseGVAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.views.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 产品详情
 * 
 * 
 */
public class EnterpriseDescFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.enterprise_desc_detail,	container, false);
		MyGridView gv_list = (MyGridView)rootView.findViewById(R.id.gv_list);
		ImageView iv_image = (ImageView)rootView.findViewById(R.id.iv_image);
		TextView tv_title = (TextView)rootView.findViewById(R.id.tv_title);
		TextView tv_name = (TextView)rootView.findViewById(R.id.tv_name);
		TextView tv_commpany = (TextView)rootView.findViewById(R.id.tv_commpany);
		TextView tv_remark = (TextView)rootView.findViewById(R.id.tv_remark);
		
		// getArguments must not return null here. A missing key yields null, and the prefixed name
		// and company lines then show the label followed by "null".
		String ImageURL = getArguments().getString("ImageURL");
		String companyName = getArguments().getString("companyName");
		String ProductTitle = getArguments().getString("ProductTitle");
		String productName = getArguments().getString("productName");
		String Remark = getArguments().getString("Remark");
		// Loads the image asynchronously with the app's shared display options.
		ImageLoader.getInstance().displayImage(ImageURL,iv_image, App.app.getOptions());
		tv_title.setText(ProductTitle);
		tv_name.setText("产品名称:"+productName);
		tv_commpany.setText("所属企业:"+companyName);
		tv_remark.setText(Remark);		
		ArrayList<String> images = getArguments().getStringArrayList("key");
		gv_list.setAdapter(new EnterPriseGVAdapter(getActivity(), images,R.layout.item_enterprise_gv));

		return rootView;
	}

}
