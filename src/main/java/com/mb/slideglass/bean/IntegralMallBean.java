/*
 * Turns a JSON array of points-mall goods into display-ready beans. The parser formats the list
 * price, points cost and image URL into text, so the getters return display strings rather than
 * raw server values.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分商城商品
 */
public class IntegralMallBean implements Serializable {
	private String id;
	private String goods_name;
	private String market_price;
	private String integral;
	private String goods_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getGoods_url() {
		return goods_url;
	}

	public void setGoods_url(String goods_url) {
		this.goods_url = goods_url;
	}

	public static List<IntegralMallBean> getCategoryList(JSONArray array) {
		List<IntegralMallBean> list = new ArrayList<IntegralMallBean>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			IntegralMallBean bean = new IntegralMallBean();
			bean.setId(object.optString("Id"));
			bean.setGoods_name(object.optString("CommodityName"));
			// Prefixes the list price with a market-price label; for example, ListPrice "99" gives
			// "市场价：¥99".
			bean.setMarket_price("市场价：¥" + object.optString("ListPrice"));
			// Drops the decimal part and appends the points suffix: Price "120.00" splits on the
			// literal dot into "120" and "00", giving "120积分".
			bean.setIntegral(object.optString("Price").split("\\.")[0] + "积分");
			// Keeps the first of the comma-separated image URLs; with no comma, the whole value is
			// kept.
			bean.setGoods_url(object.optString("ImageURL").split(",")[0]);
			list.add(bean);
		}
		return list;
	}
}
