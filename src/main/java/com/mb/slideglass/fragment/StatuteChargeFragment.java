/*
 * Specializes StatuteListFragment only by overriding getType to return the fixed code "1".
 */
package com.mb.slideglass.fragment;

/**
 * 政策法规：收费标准
 */
public class StatuteChargeFragment extends StatuteListFragment {

	@Override
	protected String getType() {
		return "1";
	}
}
