/*
 * Sets a fixed page address and a localized title as the "url" and "title" extras of its own
 * intent, then lets the parent web activity start.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;

import com.mb.slideglass.R;

/**
 * 全网找玻璃：打开找玻璃的网页
 */
public class WebFindAllNetActivity extends WebActivity {
	public static final String URL = "http://www.slideglass.example/html/findallnet.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both extras are written before super.onCreate, so they are already on the intent when
		// the parent's creation code runs.
		getIntent().putExtra("title", getResources().getString(R.string.find_all_net));
		getIntent().putExtra("url", URL);
		super.onCreate(savedInstanceState);
	}
}
