/*
 * Specializes StatuteListFragment only by overriding getType to return the fixed code "3".
 */
package com.mb.slideglass.fragment;

/**
 * 政策法规：行业标准
 */
public class StatuteStandardFragment extends StatuteListFragment {

	@Override
	protected String getType() {
		return "3";
	}
}
