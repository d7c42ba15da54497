/*
 * Holds one company list entry as Strings and converts a JSON array of such entries into beans in
 * array order, copying each of six keys straight into the field of the same name.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessListBean {
	private String CompanyName;
	private String CreateTime;
	private String EmployStr;
	private String Id;
	private String ImageURL;
	private String Logo;
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		this.Logo = logo;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		this.CompanyName = companyName;
	}
	public String getImageURL() {
		return ImageURL;
	}
	public void setImageURL(String imageURL) {
		this.ImageURL = imageURL;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		this.Id = id;
	}
	public String getEmployStr() {
		return EmployStr;
	}
	public void setEmployStr(String employStr) {
		this.EmployStr = employStr;
	}

	/**
	 * Missing keys become empty strings through optString, so no field of a returned bean is null.
	 * The array must be non-null and hold only JSON objects, since a null element from
	 * optJSONObject makes the next call throw.
	 */
	public static List<BusinessListBean> getList(JSONArray array){
		List<BusinessListBean> list = new ArrayList<BusinessListBean>();
		for(int i=0;i<array.length();i++){
			BusinessListBean bean = new BusinessListBean();
			JSONObject object = array.optJSONObject(i);
			bean.setCompanyName(object.optString("CompanyName"));
			
			bean.setImageURL(object.optString("ImageURL"));
			bean.setLogo(object.optString("Logo"));
			bean.setId(object.optString("Id"));
			bean.setEmployStr(object.optString("EmployStr"));
			bean.setCreateTime(object.optString("CreateTime"));
			
			list.add(bean);
		}
		return list;
	}
}
