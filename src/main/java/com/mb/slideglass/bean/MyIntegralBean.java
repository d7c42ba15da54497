/*
 * Holds one points-history record and builds a list of them from a JSON array. getList reads four
 * keys per element: Remark goes to content, Integral to integralCount and ChangeFlag to
 * changeFlag. AddTime is shortened before it is stored as time.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyIntegralBean {
	private String integralCount;
	private String time;
	private String content;
	/**
	 * Copied from ChangeFlag but left out of toString, so logged beans do not show it.
	 */
	private String changeFlag;

	public String getChangeFlag() {
		return changeFlag;
	}

	public void setChangeFlag(String changeFlag) {
		this.changeFlag = changeFlag;
	}

	public String getIntegralCount() {
		return integralCount;
	}

	public void setIntegralCount(String integralCount) {
		this.integralCount = integralCount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "MyIntegralBean [integralCount=" + integralCount + ", time="
				+ time + ", content=" + content + "]";
	}

	/**
	 * Elements must be JSON objects. A missing key gives an empty string, which passes through the
	 * length check unchanged.
	 */
	public static List<MyIntegralBean> getList (JSONArray array){

		List<MyIntegralBean> integralBeans = new ArrayList<MyIntegralBean>();
		int len = array.length();
		for (int i = 0; i < len; i++) {
			MyIntegralBean bean = new MyIntegralBean();
			JSONObject obj =array.optJSONObject(i);
			bean.setContent(obj.optString("Remark"));
			bean.setIntegralCount(obj.optString("Integral"));
			String addTime = obj.optString("AddTime");
			bean.setChangeFlag(obj.optString("ChangeFlag"));
			// keep only the date part when the timestamp is long enough
			bean.setTime(addTime.length() >= 10 ? addTime.substring(0,10) : addTime);
			integralBeans.add(bean);
		}
		return integralBeans;
	}
}
