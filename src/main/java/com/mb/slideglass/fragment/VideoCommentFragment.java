/*
 * Shows the comment list for one video. When its view is created, it binds an adapter to a shared
 * list and sends a web service request. The reply arrives at the annotated ok or err method. A
 * successful reply replaces the list contents and refreshes the adapter, and the empty-state view
 * is shown whenever the list ends up empty.
 */
package com.mb.slideglass.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.VideoCommentAdapter;
import com.mb.slideglass.bean.VideoCommentBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情：评论列表，arguments: id（视频id）
 */
public class VideoCommentFragment extends Fragment {

	private LinearLayout llNoData;
	/**
	 * The adapter holds this same list, so the list is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<VideoCommentBean> list = new ArrayList<>();
	private VideoCommentAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_comment, container, false);
		ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
		llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
		adapter = new VideoCommentAdapter(getActivity(), list, R.layout.item_video_comment);
		lv_list.setAdapter(adapter);
		// Sent only after the adapter exists, because ok() calls notifyDataSetChanged on it.
		getComments();
		return view;
	}

	private void getComments() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		// If the arguments bundle is missing, the request sends an empty id instead of failing.
		map.put("id", getArguments() == null ? "" : getArguments().getString("id"));
		// Only the first page, of up to 50 comments, is requested.
		map.put("pageSize", "50");
		map.put("pageIndex", "1");
		// This fragment is passed as the last argument, so the results come back to its
		// @InjectHttpOk and @InjectHttpErr methods.
		FastHttpHander.ajaxWebServer("http://appapi.exhibition.example/ExhibitionWebService.asmx",
				"GetShiPinCommentList", map, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		// The reply can arrive after the fragment has been detached; returning here avoids
		// touching views when there is no activity.
		if (getActivity() == null) {
			return;
		}
		try {
			JSONObject object = new JSONObject(r.getContentAsString());
			// Any status other than 0 leaves the old list untouched, but the empty-state check
			// below still runs.
			if (object.optInt("status") == 0) {
				list.clear();
				list.addAll(VideoCommentBean.getList(object.optJSONArray("data")));
				adapter.notifyDataSetChanged();
			}
			llNoData.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a generic error toast, but only while the fragment is attached.
	 */
	@InjectHttpErr
	private void err(ResponseEntity r) {
		if (getActivity() != null) {
			ToastUtil.showToast(getActivity(), R.string.error_text);
		}
	}
}
