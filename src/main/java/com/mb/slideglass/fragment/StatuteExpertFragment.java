/*
 * Specializes StatuteListFragment only by overriding getType to return the fixed code "4".
 */
package com.mb.slideglass.fragment;

/**
 * 政策法规：专家解读
 */
public class StatuteExpertFragment extends StatuteListFragment {

	@Override
	protected String getType() {
		return "4";
	}
}
