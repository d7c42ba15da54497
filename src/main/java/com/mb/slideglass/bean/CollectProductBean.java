/*
 * Holds one collected product for a list whose items can be marked as selected, and converts JSON
 * arrays into such beans. getList maps server keys to fields under other names and formats the
 * visit count as a label. getCategoryList returns three fixed sample beans without reading any
 * input.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectProductBean implements Serializable {
	private String goods_name;
	private String collect_id;
	public String getCollect_id() {
		return collect_id;
	}
	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	/**
	 * Selection flag that is never read from JSON; it starts false for every new bean and only
	 * changes through setSelect.
	 */
	private boolean isSelect =false;

	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_url() {
		return goods_url;
	}
	public void setGoods_url(String goods_url) {
		this.goods_url = goods_url;
	}
	public String getGoods_detail() {
		return goods_detail;
	}
	public void setGoods_detail(String goods_detail) {
		this.goods_detail = goods_detail;
	}
	public String getGoods_far_price() {
		return goods_far_price;
	}
	public void setGoods_far_price(String goods_far_price) {
		this.goods_far_price = goods_far_price;
	}
	public String getGoods_count() {
		return goods_count;
	}
	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}
	private String goods_url;
	private String goods_detail,goods_far_price,goods_count;
	private String prodId;
	
	
	public String getProdId() {
		return prodId;
	}
	public void setProdId(String prodId) {
		this.prodId = prodId;
	}
	@Override
	public String toString() {
		return "CollectProductBean [goods_name=" + goods_name + ", goods_url="
				+ goods_url + ", goods_detail=" + goods_detail
				+ ", goods_far_price=" + goods_far_price + ", goods_count="
				+ goods_count + ", prodId=" + prodId + ", isSelect="
				+ isSelect + "]";
	}
	/**
	 * Builds three identical beans from literal values; prodId and collect_id stay null.
	 */
	public static List<CollectProductBean> getCategoryList(){
		List<CollectProductBean> list = new ArrayList<CollectProductBean>();
		for(int i=0;i<3;i++){
			CollectProductBean bean = new CollectProductBean();
			bean.setGoods_name("美国康思达一起设备，一生只有一次");
			bean.setGoods_url("http://img3.imgtn.bdimg.com/it/u=447328123," +
			"2643120674&fm=21&gp=0.jpg");
			bean.setGoods_far_price("1人浏览");
			bean.setGoods_count("1");
			bean.setGoods_detail("真的很好用哟");
			
			list.add(bean);
		}
		return list;
	}
	/**
	 * Builds one bean per element in array order; goods_count is not read here and stays null. The
	 * array must be non-null with object elements.
	 */
	public static List<CollectProductBean> getList(JSONArray array){
		List<CollectProductBean> list = new ArrayList<CollectProductBean>();
		for(int i=0;i<array.length();i++){
			CollectProductBean bean = new CollectProductBean();
			JSONObject object = array.optJSONObject(i);
			bean.setGoods_name(object.optString("ProductName"));
			bean.setGoods_url(object.optString("ImageURL"));
			// goods_far_price holds a visit-count label, not a price: ClickVisits 12 becomes
			// "12人浏览", and a missing key leaves only the suffix.
			bean.setGoods_far_price(object.optString("ClickVisits")+"人浏览");
			
			bean.setGoods_detail(object.optString("Remark"));
			
			bean.setProdId(object.optString("Id"));
			bean.setCollect_id(object.optString("CollectionId"));
			list.add(bean);
		}
		return list;
	}
}
