/*
 * Parses the user's shipping addresses from a JSON array into beans with id, contact name, phone,
 * detailed address and a default flag. The flag is the one field that is converted rather than
 * copied.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收货地址
 */
public class ShippingAddressBean implements Serializable {
	private String id;
	private String name;
	private String phone;
	private String address;
	private boolean isdefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(boolean isdefault) {
		this.isdefault = isdefault;
	}

	/**
	 * A null array gives an empty list.
	 */
	public static List<ShippingAddressBean> getList(JSONArray array) {
		List<ShippingAddressBean> list = new ArrayList<ShippingAddressBean>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			ShippingAddressBean bean = new ShippingAddressBean();
			bean.setId(object.optString("Id"));
			bean.setName(object.optString("ContactsName"));
			bean.setPhone(object.optString("ContactsPhone"));
			bean.setAddress(object.optString("DetailAddress"));
			// Only the string "1" marks the default: a numeric 1 reads as "1" and gives true,
			// while "0", "true" or a missing key all give false.
			bean.setIsdefault("1".equals(object.optString("IsDefault")));
			list.add(bean);
		}
		return list;
	}
}
