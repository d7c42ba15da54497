/*
 * Plain serializable holder for a pending order's number, amount, order time and an image URL,
 * with one getter and one setter per field.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;

/**
 * 未完成（待评价）订单
 */
public class UnfinishedBean implements Serializable {
	private String number; // 订单号
	private String total; // 订单金额
	private String time; // 下单时间
	/**
	 * Nothing assigns a default, so this stays null until setImg_url is called.
	 */
	private String img_url;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
