/*
 * Shows a video's title as plain text and its description rendered from HTML, both taken from the
 * fragment arguments.
 */
package com.mb.slideglass.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mb.slideglass.R;

/**
 * 视频详情：简介，arguments: title、content
 */
public class VideoDescFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_desc, container, false);
		Bundle args = getArguments();
		// Missing arguments leave both values null. setText accepts null for the title, while a
		// null content is replaced by an empty string before Html.fromHtml.
		String title = args == null ? null : args.getString("title");
		String content = args == null ? null : args.getString("content");
		((TextView) view.findViewById(R.id.tv_video_name)).setText(title);
		((TextView) view.findViewById(R.id.tv_video_content)).setText(Html.fromHtml(content == null ? "" : content));
		return view;
	}
}
