/*
 * Parses the candidates of a voting activity from a JSON array. Each element yields one bean with
 * the candidate id used when casting a vote, a display number, name, position, company, current
 * vote count, image and description. The null check before the loop returns an empty list early,
 * giving the same result as the loop guards in the other parsers.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投票活动的候选人（选手）
 */
public class IVDBean {
	// 候选人id（投票时的viid）
	private String vid;
	// 编号
	private int no;
	private String names;
	// 职务
	private String position;
	private String company;
	// 票数
	private String voteCount;
	private String imageUrl;
	// 简介
	private String descript;

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getVoteCount() {
		return voteCount;
	}

	public void setVoteCount(String voteCount) {
		this.voteCount = voteCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public static List<IVDBean> getList(JSONArray array) {
		List<IVDBean> list = new ArrayList<IVDBean>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			IVDBean bean = new IVDBean();
			// The candidate id is read from the server's Id key into vid.
			bean.setVid(obj.optString("Id"));
			// optInt yields 0 when No is missing or not numeric, so an absent number shows as 0.
			bean.setNo(obj.optInt("No"));
			bean.setNames(obj.optString("Names"));
			bean.setPosition(obj.optString("Position"));
			bean.setCompany(obj.optString("Company"));
			// Vote count stays a string as sent; no arithmetic is done on it here.
			bean.setVoteCount(obj.optString("VoteCount"));
			bean.setImageUrl(obj.optString("ImageURL"));
			bean.setDescript(obj.optString("Descript"));
			list.add(bean);
		}
		return list;
	}
}
