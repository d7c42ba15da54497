/*
 * Parses the user's message list from a JSON array into beans carrying id, type label,
 * preformatted add time, summary and full content. Each element maps key for key onto a field,
 * with the server's capitalised keys feeding the lower-case fields.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表的消息
 */
public class MessageBean {
	private String id;
	// 喇叭消息、重要会议、系统消息……
	private String messageType;
	private String addTimeStr;
	// 摘要
	private String introduction;
	// 详细内容
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getAddTimeStr() {
		return addTimeStr;
	}

	public void setAddTimeStr(String addTimeStr) {
		this.addTimeStr = addTimeStr;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public static List<MessageBean> getList(JSONArray array) {
		List<MessageBean> list = new ArrayList<MessageBean>();
		// Returning early on null gives callers an empty list rather than null.
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			MessageBean bean = new MessageBean();
			bean.setId(obj.optString("Id"));
			bean.setMessageType(obj.optString("MessageType"));
			// AddTimeStr is stored as sent, with no shortening like the one StatuteBean applies to
			// its add time.
			bean.setAddTimeStr(obj.optString("AddTimeStr"));
			bean.setIntroduction(obj.optString("Introduction"));
			bean.setContent(obj.optString("Content"));
			list.add(bean);
		}
		return list;
	}
}
