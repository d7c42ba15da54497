/*
 * Parses policy and regulation entries from a JSON array into beans with id, title, issuing
 * source, an add time shortened to ten characters, and content.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 政策法规的条目
 */
public class StatuteBean {
	private String id;
	private String title;
	// 发布单位
	private String source;
	private String addTime;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public static List<StatuteBean> getList(JSONArray array) {
		List<StatuteBean> list = new ArrayList<StatuteBean>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			StatuteBean bean = new StatuteBean();
			bean.setId(obj.optString("Id"));
			bean.setTitle(obj.optString("Title"));
			bean.setSource(obj.optString("Source"));
			String addTime = obj.optString("AddTime");
			// Values of 10 characters or more keep only the first 10, so a 19-character timestamp
			// is cut to its first 10. A shorter value, including an empty one, is kept whole,
			// which avoids a StringIndexOutOfBoundsException.
			bean.setAddTime(addTime.length() >= 10 ? addTime.substring(0, 10) : addTime);
			bean.setContent(obj.optString("Content"));
			list.add(bean);
		}
		return list;
	}
}
