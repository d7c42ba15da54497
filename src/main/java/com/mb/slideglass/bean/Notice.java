/*
 * Builds the home-page rolling notices from JSON elements, reading the Id, Introduction and
 * Content keys that MessageBean also reads.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页滚动通知（消息列表的前几条）
 */
public class Notice implements Serializable {
	private String id;
	private String title;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns an ArrayList rather than a List, and an empty one for a null array.
	 */
	public static ArrayList<Notice> getList(JSONArray array) {
		ArrayList<Notice> list = new ArrayList<Notice>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			Notice notice = new Notice();
			notice.setId(obj.optString("Id"));
			// The title is the message's Introduction summary, not a Title key.
			notice.setTitle(obj.optString("Introduction"));
			notice.setContent(obj.optString("Content"));
			list.add(notice);
		}
		return list;
	}
}
