/*
 * Holds one video entry and converts a JSON array of video objects into a list of beans. Each JSON
 * key, such as MediaURL or ManualMediaURL, maps onto the field with the matching name. The class
 * implements neither Serializable nor Parcelable, so a bean cannot be placed whole in a Bundle.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频专区的视频
 */
public class VideoBean {
	private String id;
	private String title;
	// 视频简介
	private String content;
	// 视频地址
	private String mediaUrl;
	// 外链视频页面（不为空时用网页打开）
	private String manualMediaUrl;
	private String imageUrl;
	// 1展会 2学习 3论坛
	private String type;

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

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getManualMediaUrl() {
		return manualMediaUrl;
	}

	public void setManualMediaUrl(String manualMediaUrl) {
		this.manualMediaUrl = manualMediaUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns an empty list, not null, when the array is null; this check runs once before the
	 * loop. Keys missing from an object become empty strings through optString.
	 */
	public static List<VideoBean> getList(JSONArray array) {
		List<VideoBean> list = new ArrayList<VideoBean>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			VideoBean bean = new VideoBean();
			bean.setId(obj.optString("Id"));
			bean.setTitle(obj.optString("Title"));
			bean.setContent(obj.optString("Content"));
			bean.setMediaUrl(obj.optString("MediaURL"));
			bean.setManualMediaUrl(obj.optString("ManualMediaURL"));
			bean.setImageUrl(obj.optString("ImageURL"));
			// Type is kept as the raw string from the JSON and is not converted to a number.
			bean.setType(obj.optString("Type"));
			list.add(bean);
		}
		return list;
	}
}
