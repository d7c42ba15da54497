/*
 * Holds the contact details for one badge card and converts a JSON array of card objects into a
 * list of beans. Each of the ten fields is filled from the JSON key of the same name with a
 * capital first letter; for example PhoneNumber fills phoneNumber. Because the class is
 * Serializable, a bean can be passed whole through an Intent or Bundle.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扫描胸卡得到的名片
 */
public class VisitingCardBean implements Serializable {
	/**
	 * Record id, read from the Id key. It is separate from number, which holds the badge code.
	 */
	private String id;
	// 胸卡（报名）编号
	private String number;
	private String phoneNumber;
	private String name;
	private String gender;
	private String email;
	// 工作单位
	private String workplace;
	private String department;
	private String position;
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWorkplace() {
		return workplace;
	}

	public void setWorkplace(String workplace) {
		this.workplace = workplace;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns an empty list rather than null for a null array, and keeps the array's order.
	 * optString turns a missing key into an empty string, so a card with no email still yields a
	 * bean with all its other fields set.
	 */
	public static List<VisitingCardBean> getList(JSONArray array) {
		List<VisitingCardBean> list = new ArrayList<VisitingCardBean>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			VisitingCardBean bean = new VisitingCardBean();
			bean.setId(obj.optString("Id"));
			bean.setNumber(obj.optString("Number"));
			bean.setPhoneNumber(obj.optString("PhoneNumber"));
			bean.setName(obj.optString("Name"));
			bean.setGender(obj.optString("Gender"));
			bean.setEmail(obj.optString("Email"));
			bean.setWorkplace(obj.optString("Workplace"));
			bean.setDepartment(obj.optString("Department"));
			bean.setPosition(obj.optString("Position"));
			bean.setAddress(obj.optString("Address"));
			list.add(bean);
		}
		return list;
	}
}
