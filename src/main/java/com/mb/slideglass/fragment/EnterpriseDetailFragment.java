/*
 * Shows an exhibitor's contact details, an HTML profile and an image grid, all read from the
 * fragment's arguments. The profile is rendered in an smtt WebView built in code and added to a
 * frame in the layout, and onDestroy detaches and destroys that view. Tapping the phone line
 * places or dials a call to the stored number.
 */
package com.mb.slideglass.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.adapter.EnterPriseGVAdapter;
import com.mb.slideglass.views.MyGridView;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

/**
 * 展商详情
 * 
 */
public class EnterpriseDetailFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Kept as a field so onDestroy can reach the WebView created here.
	 */
	private WebView companyProfile;
	/**
	 * Read from the arguments in onCreateView and used by onClick to build the tel: URI.
	 */
	private String phone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fr_enterprise_detail,	container, false);
		FrameLayout frameLayout = (FrameLayout)rootView.findViewById(R.id.web_framlayout);
		// Created in code with the activity as context, then placed in the layout's frame at
		// wrap-content size.
		companyProfile = new WebView(getActivity(), null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		frameLayout.addView(companyProfile, params);
		MyGridView gv_list = (MyGridView)rootView.findViewById(R.id.gv_list);
		TextView tv_fax = (TextView)rootView.findViewById(R.id.tv_fax);
		TextView tv_phone = (TextView)rootView.findViewById(R.id.tv_phone);
		TextView tv_email = (TextView)rootView.findViewById(R.id.tv_email);
		TextView tv_website = (TextView)rootView.findViewById(R.id.tv_website);
		TextView tv_address = (TextView)rootView.findViewById(R.id.tv_address);
		// The listener is set even when no number was given.
		tv_phone.setOnClickListener(this);
		
		String Website = getArguments().getString("Website");
		String Address = getArguments().getString("Address");
		phone = getArguments().getString("Phone");
		String Fax = getArguments().getString("Fax");
		String Email = getArguments().getString("Email");
		String descript = getArguments().getString("descript");
	
		// Each contact line is filled only when its value is non-empty; otherwise the text view
		// keeps what the layout gives it.
		if (!TextUtils.isEmpty(Fax)) {
			tv_fax.setText(getResources().getString(R.string.fax)+"："+Fax);
		}
		if (!TextUtils.isEmpty(Website)) {
			tv_website.setText(getResources().getString(R.string.website)+"："+Website);
		}
		if (!TextUtils.isEmpty(Address)) {
			tv_address.setText(getResources().getString(R.string.address)+"："+Address);
		}
		
		if (!TextUtils.isEmpty(phone)) {
			tv_phone.setText(getResources().getString(R.string.telephone)+"："+phone);
		}
		// Underlines the phone line whether or not a number was set.
		tv_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_phone.getPaint().setAntiAlias(true);//抗锯齿
		if (!TextUtils.isEmpty(Email)) {
			tv_email.setText(getResources().getString(R.string.email)+"："+Email);
		}
		ArrayList<String> images = getArguments().getStringArrayList("key");
		
		companyProfile.getSettings().setJavaScriptEnabled(true);
		// Renders the HTML from the "descript" argument with an empty base URL and JavaScript
		// enabled.
		companyProfile.loadDataWithBaseURL("", descript, "text/html", "utf-8", null);
		gv_list.setAdapter(new EnterPriseGVAdapter(getActivity(), images,R.layout.item_enterprise_gv));
		
	return rootView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_phone:
			// With CALL_PHONE granted, ACTION_CALL places the call at once; otherwise ACTION_DIAL
			// only opens the dialer with the number filled in. For a phone value of 12345 the URI
			// is tel:12345.
			startActivity(new Intent(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
					? Intent.ACTION_CALL : Intent.ACTION_DIAL,Uri.parse("tel:" + phone)));
			break;
		default:
			break;
		}
	}
	@Override
    public void onDestroy() {
        if (companyProfile != null) {
        	// The view is detached from its parent frame before its children are removed and it is
        	// destroyed.
        	ViewGroup vg = (ViewGroup) (companyProfile.getParent()); 
    		if(vg!=null){
     		   vg.removeView(companyProfile);
     		} 
     		companyProfile.removeAllViews();
     		companyProfile.destroy();
        }
        super.onDestroy();
    }

}
