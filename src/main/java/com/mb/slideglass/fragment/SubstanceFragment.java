/*
 * Loads the book-meeting list once, when the view is created, and shows it in a plain list. A
 * single "GetBookMeetingList" request asks for page 1 with a page size of 1000, so the whole list
 * comes in one reply and no paging state is kept. On status 0, the reply's "data" array becomes a
 * new adapter, and a row-click listener opens the detail screen with that item's id and image URL.
 */
package com.mb.slideglass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.SubstanceDetailActivity;
import com.mb.slideglass.adapter.SubstanceAdapter;
import com.mb.slideglass.bean.EntityBookBean;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubstanceFragment extends Fragment {

	private ListView gv_product;
	private View rootVier;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootVier = inflater.inflate(R.layout.frag_substance_list, container,
				false);
		gv_product = (ListView) rootVier.findViewById(R.id.gv_product);
		// The request is sent as soon as the view exists, and the reply fills gv_product, which is
		// looked up on the line above.
		getList();
		return rootVier;
	}

	private void getList() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		// Page 1 of size 1000 fetches the whole list in one request.
		params.put("pageSize", "1000");
		params.put("pageIndex", "1");
		FastHttpHander.ajaxWebServer(
				"http://api.backend.example/ExhibitionWebService.asmx",
				"GetBookMeetingList", params, config, this);
	}

	/**
	 * Key 0 is the only request this fragment sends. A nonzero status or a JSON parse error leaves
	 * the list with no adapter.
	 */
	@InjectHttpOk
	private void ok(ResponseEntity r) {
		String content = r.getContentAsString();
		int key = r.getKey();
		switch (key) {
		case 0:
			try {
				JSONObject jo = new JSONObject(content);
				int status = jo.optInt("status");
				if (status == 0) {

					JSONArray array = jo.optJSONArray("data");
					// Declared final so the click listener captures the same list the adapter
					// shows.
					final List<EntityBookBean> list = EntityBookBean
							.getList(array);
					final SubstanceAdapter adapter = new SubstanceAdapter(getActivity(), list, R.layout.item_substance);
					gv_product.setAdapter(adapter);
					gv_product
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent();
									// A plain ListView has no header rows, so position maps
									// straight to the list item.
									intent.putExtra("Id", list.get(position)
											.getId());
									intent.putExtra("imageUrl", list.get(position).getImageUrl());
									intent.setClass(getActivity(),
											SubstanceDetailActivity.class);
									startActivity(intent);
								}
							});

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}
}
