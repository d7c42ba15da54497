/*
 * Sets up the header of the conversation list screen. The title bar is made taller by the status
 * bar height, the status bar is made transparent so the bar shows through it, and the back button
 * is hidden behind a fixed title. The window steps repeat those of HomeBaseFragment, which this
 * class does not extend.
 */
package com.mb.slideglass.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mb.slideglass.R;

/** 
 * @Description: 消息列表fragment
 */
public class IMMessageFragment extends Fragment {
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_conversation_list, container, false);
		ButterKnife.bind(this, view);
		initHeader();
		return view;
	}
	private void initHeader(){
		RelativeLayout tv_intitle = view.findViewById(R.id.tv_intitle);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// extend the header by the status bar height
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_intitle.getLayoutParams();
			int height = params.height;
			// Looks up the platform's status_bar_height dimen by name; resourceId is 0 when no
			// such resource exists.
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				height += getResources().getDimensionPixelSize(resourceId);
			} else {
				height += -1;
			}
			params.height = height;
			tv_intitle.setLayoutParams(params);
		}
		// Runs after the header is resized, so the enlarged bar lies beneath the now-transparent
		// status bar.
		setTranslucentStatusBar();
		ImageButton back = view.findViewById(R.id.back);
		TextView title = view.findViewById(R.id.title);
		title.setText("消息列表");
		back.setVisibility(View.GONE);
	}
	protected void setTranslucentStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);

			setFullScreen ();
		}
	}

	protected void setFullScreen() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getActivity().getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
		}
	}
}
