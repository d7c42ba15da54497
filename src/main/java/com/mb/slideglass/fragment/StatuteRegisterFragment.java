/*
 * Specializes StatuteListFragment only by overriding getType to return the fixed code "2".
 */
package com.mb.slideglass.fragment;

/**
 * 政策法规：注册登记
 */
public class StatuteRegisterFragment extends StatuteListFragment {

	@Override
	protected String getType() {
		return "2";
	}
}
