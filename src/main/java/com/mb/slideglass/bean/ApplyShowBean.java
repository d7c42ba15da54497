/*
 * Holds one company's exhibition entry and builds lists of them from JSON arrays. Two parsers read
 * different key sets into the same fields: getList fills the company names, booth number, EID and
 * Descript, while getList2 fills the names, booth number, EID, map URL, price and Id. Fields that
 * the chosen parser does not read stay null.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyShowBean {
	/**
	 * These fields are filled from JSON keys with other names, for example Enterprise_name from
	 * CompanyName and booth_number from LocationNo.
	 */
	private String Enterprise_name,English_name,Descript;
	private String booth_number,LocationMapURL,Price;
	private String Id;
	private String EID;
	public String getDescript() {
		return Descript;
	}
	public void setDescript(String descript) {
		Descript = descript;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getLocationMapURL() {
		return LocationMapURL;
	}
	public void setLocationMapURL(String locationMapURL) {
		LocationMapURL = locationMapURL;
	}
	public String getEID() {
		return EID;
	}
	public void setEID(String eID) {
		this.EID = eID;
	}

	public String getEnterprise_name() {
		return Enterprise_name;
	}
	public void setEnterprise_name(String enterprise_name) {
		this.Enterprise_name = enterprise_name;
	}
	public String getEnglish_name() {
		return English_name;
	}
	public void setEnglish_name(String english_name) {
		this.English_name = english_name;
	}
	public String getBooth_number() {
		return booth_number;
	}
	public void setBooth_number(String booth_number) {
		this.booth_number = booth_number;
	}
	
	@Override
	public String toString() {
		return "ApplyShowBean [Enterprise_name=" + Enterprise_name
				+ ", English_name=" + English_name + ", booth_number="
				+ booth_number + ", EID=" + EID + ", Id=" + Id
				+ ", LocationMapURL=" + LocationMapURL + ", Price=" + Price
				+ ", Descript=" + Descript + "]";
	}
	/**
	 * Reads CompanyEnName into English_name and leaves LocationMapURL, Price and Id null. array
	 * must be non-null with object elements; an empty array gives an empty list.
	 */
	public static List<ApplyShowBean> getList(JSONArray array){
		List<ApplyShowBean> list = new ArrayList<ApplyShowBean>();
		for(int i=0;i<array.length();i++){
			ApplyShowBean bean = new ApplyShowBean();
			JSONObject object = array.optJSONObject(i);
			bean.setEnterprise_name(object.optString("CompanyName"));
			bean.setEnglish_name(object.optString("CompanyEnName"));
			bean.setBooth_number(object.optString("LocationNo"));
			bean.setEID(object.optString("EID"));
			bean.setDescript(object.optString("Descript"));
			list.add(bean);
		}
		return list;
	}
	public static List<ApplyShowBean> getList2(JSONArray array){
		List<ApplyShowBean> list = new ArrayList<ApplyShowBean>();
		for(int i=0;i<array.length();i++){
			ApplyShowBean bean = new ApplyShowBean();
			JSONObject object = array.optJSONObject(i);
			bean.setEnterprise_name(object.optString("CompanyName"));
			// English_name here receives ExhibitionName rather than CompanyEnName as in getList,
			// so the same getter returns different data depending on which parser built the bean.
			bean.setEnglish_name(object.optString("ExhibitionName"));
			bean.setBooth_number(object.optString("LocationNo"));
			bean.setEID(object.optString("EID"));
			bean.setLocationMapURL(object.optString("LocationMapURL"));
			bean.setPrice(object.optString("Price"));
			bean.setId(object.optString("Id"));
			list.add(bean);
		}
		return list;
	}
}
