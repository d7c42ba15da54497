/*
 * Holds one comment on a video (author name, avatar URL, text and time) and converts a JSON array
 * of comment objects into beans, keeping the array's order.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频的评论
 */
public class VideoCommentBean {
	private String userName;
	private String portraitURL;
	private String comments;
	private String addTime;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPortraitURL() {
		return portraitURL;
	}

	public void setPortraitURL(String portraitURL) {
		this.portraitURL = portraitURL;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * Gives an empty list for a null array, so callers can addAll the result without a null check.
	 * Each key, such as UserName or AddTime, fills the field of the same name, and absent keys
	 * become empty strings.
	 */
	public static List<VideoCommentBean> getList(JSONArray array) {
		List<VideoCommentBean> list = new ArrayList<VideoCommentBean>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			VideoCommentBean bean = new VideoCommentBean();
			bean.setUserName(obj.optString("UserName"));
			bean.setPortraitURL(obj.optString("PortraitURL"));
			bean.setComments(obj.optString("Comments"));
			bean.setAddTime(obj.optString("AddTime"));
			list.add(bean);
		}
		return list;
	}
}
