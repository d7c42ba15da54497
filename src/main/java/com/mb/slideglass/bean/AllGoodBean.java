/*
 * Holds one goods item of an order as strings: its id, name, price, count and image address. It
 * has plain getters and setters and does no parsing of its own. Because it implements
 * Serializable, it can be put into intents or bundles.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;

/**
 * 订单中的商品
 */
public class AllGoodBean implements Serializable {
	private String Id;
	private String CommodityName;
	private String Price;
	private String Count;
	private String ImageURL;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getCommodityName() {
		return CommodityName;
	}

	public void setCommodityName(String commodityName) {
		this.CommodityName = commodityName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		this.Price = price;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		this.Count = count;
	}

	public String getImageURL() {
		return ImageURL;
	}

	public void setImageURL(String imageURL) {
		this.ImageURL = imageURL;
	}
}
