/*
 * Represents one goods item in the shopping cart, an order or the collection list. All data fields
 * are strings, plus a selection flag for the cart screen. getList builds a list of these from a
 * JSON array by reading fixed keys from each object. Because it implements Serializable, items can
 * be put into intents or bundles.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车、订单、收藏中的一件商品
 */
public class CarGoodsBean implements Serializable {
	private String goods_id; // 购物车中为购物车记录Id，订单中为商品Id，收藏中为展品Id
	private String goods_name;
	private String goods_far_price;
	private String goods_count;
	private String goods_url;
	/**
	 * Filled from the "CollectionId" key.
	 */
	private String collect_id;
	private String type;
	/**
	 * Filled from the same "Count" key as goods_count, so both hold the same value right after
	 * getList.
	 */
	private String counts;
	private String listPrice;
	/**
	 * Selection state kept only on the client; it is never read from JSON, so every parsed item
	 * starts unselected.
	 */
	private boolean isSelect = false;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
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

	public String getGoods_url() {
		return goods_url;
	}

	public void setGoods_url(String goods_url) {
		this.goods_url = goods_url;
	}

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	public String getListPrice() {
		return listPrice;
	}

	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * Creates one bean per array entry, in array order, and returns an empty list for a null or
	 * empty array.
	 */
	public static List<CarGoodsBean> getList(JSONArray array) {
		List<CarGoodsBean> list = new ArrayList<CarGoodsBean>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			CarGoodsBean bean = new CarGoodsBean();
			// optString returns an empty string for a missing key, so absent fields become ""
			// rather than null.
			bean.setGoods_id(object.optString("Id"));
			bean.setGoods_name(object.optString("CommodityName"));
			// Price goes to goods_far_price and ListPrice goes to listPrice, so each item keeps
			// two separate price figures.
			bean.setGoods_far_price(object.optString("Price"));
			bean.setGoods_count(object.optString("Count"));
			bean.setCounts(object.optString("Count"));
			bean.setListPrice(object.optString("ListPrice"));
			bean.setGoods_url(object.optString("ImageURL"));
			bean.setCollect_id(object.optString("CollectionId"));
			bean.setType(object.optString("Type"));
			list.add(bean);
		}
		return list;
	}
}
