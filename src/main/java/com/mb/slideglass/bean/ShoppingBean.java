/*
 * Turns a JSON array of store products into beans whose sales and review counts are already
 * formatted as display text, while the price is kept raw.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城商品
 */
public class ShoppingBean implements Serializable {
	private String shop_id;
	private String shop_name;
	private String shop_price;
	private String shop_count; // 销量
	private String shop_evaluate; // 评价数
	private String shop_url;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getShop_count() {
		return shop_count;
	}

	public void setShop_count(String shop_count) {
		this.shop_count = shop_count;
	}

	public String getShop_evaluate() {
		return shop_evaluate;
	}

	public void setShop_evaluate(String shop_evaluate) {
		this.shop_evaluate = shop_evaluate;
	}

	public String getShop_url() {
		return shop_url;
	}

	public void setShop_url(String shop_url) {
		this.shop_url = shop_url;
	}

	public static List<ShoppingBean> getList(JSONArray array) {
		List<ShoppingBean> list = new ArrayList<ShoppingBean>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			ShoppingBean bean = new ShoppingBean();
			bean.setShop_id(object.optString("Id"));
			bean.setShop_name(object.optString("CommodityName"));
			bean.setShop_price(object.optString("Price"));
			// The second argument to optString is the fallback for a missing key, so a product
			// without SalesVolume shows "已售0"; a SalesVolume of 35 gives "已售35".
			bean.setShop_count("已售" + object.optString("SalesVolume", "0"));
			// The review count uses the same fallback: EvaluationCount 12 gives "12条评价", and a
			// missing key gives "0条评价".
			bean.setShop_evaluate(object.optString("EvaluationCount", "0") + "条评价");
			// Only the first comma-separated image is kept; for example, "a.jpg,b.jpg" gives
			// "a.jpg".
			bean.setShop_url(object.optString("ImageURL").split(",")[0]);
			list.add(bean);
		}
		return list;
	}
}
