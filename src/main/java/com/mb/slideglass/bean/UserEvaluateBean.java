/*
 * Holds one user's review of a product and builds a list of these from a JSON array of review
 * objects, keeping the array's order.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户对商品的评价
 */
public class UserEvaluateBean implements Serializable {
	private String username;
	private String time;
	/**
	 * Holds display text, not a bare number; see getCategoryList.
	 */
	private String reputation; // 评分
	private String content;
	private String image; // 晒图，逗号分隔

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReputation() {
		return reputation;
	}

	public void setReputation(String reputation) {
		this.reputation = reputation;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Returns an empty list for a null array. Each object's Reputation value is wrapped in display
	 * text, so a score of 4 is stored as 评分：4分. Missing keys become empty strings through
	 * optString.
	 */
	public static List<UserEvaluateBean> getCategoryList(JSONArray array) {
		List<UserEvaluateBean> list = new ArrayList<UserEvaluateBean>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			UserEvaluateBean bean = new UserEvaluateBean();
			bean.setUsername(object.optString("UserName"));
			bean.setTime(object.optString("AddTime"));
			bean.setReputation("评分：" + object.optString("Reputation") + "分");
			bean.setContent(object.optString("Content"));
			// The ImageURL value is stored as one unsplit string.
			bean.setImage(object.optString("ImageURL"));
			list.add(bean);
		}
		return list;
	}
}
