/*
 * Holds one order parsed from a JSON response, with every scalar value kept as a String and the
 * goods list kept as JSON text. The static parsers walk a JSONArray of order objects, copy each
 * known key through its setter and return the beans in array order. geAllList also copies the
 * nested OrderGoodList array, while geAllList2 skips it. The goods list is turned into text in the
 * setter and parsed back in the getter, so the bean itself holds only Strings.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String, including the goods list, so default Java serialization covers all of
 * the bean's state.
 */
public class AllOrderBean  implements Serializable{
	private String Freight;
	private String CurrentOrderStatus;
	private String CommodityType;
	private String Id;
	private String PaymentMethod;
	private String OrderStatusStr;
	
	private String AddDate;
	
	private String HeaderTypeStr;
	private String HeaderType;
	private String AddressId;
	private String HeaderName;
	private String PaymentMethodStr;
	private String OrderNumber;
	private String ContactsName;
	private String Message;
	private String ContactsPhone;
	private String Address;
	private String PaidPrice;
	private String InvoiceId;
	
	private String AddTime;
	
	/**
	 * Stores the goods array as its JSON text rather than as a JSONArray; the setter and getter
	 * convert it, and null means no list.
	 */
	private String OrderGoodList;
	
	public String getContactsName() {
		return ContactsName;
	}
	public void setContactsName(String contactsName) {
		this.ContactsName = contactsName;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		this.Message = message;
	}
	public String getContactsPhone() {
		return ContactsPhone;
	}
	public void setContactsPhone(String contactsPhone) {
		this.ContactsPhone = contactsPhone;
	}
	public String getFreight() {
		return Freight;
	}
	public void setFreight(String freight) {
		this.Freight = freight;
	}
	public String getCurrentOrderStatus() {
		return CurrentOrderStatus;
	}
	public void setCurrentOrderStatus(String currentOrderStatus) {
		this.CurrentOrderStatus = currentOrderStatus;
	}
	public String getCommodityType() {
		return CommodityType;
	}
	public void setCommodityType(String commodityType) {
		this.CommodityType = commodityType;
	}
	public String getPaymentMethod() {
		return PaymentMethod;
	}
	public void setPaymentMethod(String paymentMethod) {
		this.PaymentMethod = paymentMethod;
	}
	public String getOrderStatusStr() {
		return OrderStatusStr;
	}
	public void setOrderStatusStr(String orderStatusStr) {
		this.OrderStatusStr = orderStatusStr;
	}
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		this.AddDate = addDate;
	}
	public String getHeaderTypeStr() {
		return HeaderTypeStr;
	}
	public void setHeaderTypeStr(String headerTypeStr) {
		this.HeaderTypeStr = headerTypeStr;
	}
	public String getHeaderType() {
		return HeaderType;
	}
	public void setHeaderType(String headerType) {
		this.HeaderType = headerType;
	}
	public String getAddressId() {
		return AddressId;
	}
	public void setAddressId(String addressId) {
		this.AddressId = addressId;
	}
	public String getHeaderName() {
		return HeaderName;
	}
	public void setHeaderName(String headerName) {
		this.HeaderName = headerName;
	}
	public String getPaymentMethodStr() {
		return PaymentMethodStr;
	}
	public void setPaymentMethodStr(String paymentMethodStr) {
		this.PaymentMethodStr = paymentMethodStr;
	}
	public String getOrderNumber() {
		return OrderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.OrderNumber = orderNumber;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		this.Address = address;
	}
	public String getPaidPrice() {
		return PaidPrice;
	}
	public void setPaidPrice(String paidPrice) {
		this.PaidPrice = paidPrice;
	}
	public String getInvoiceId() {
		return InvoiceId;
	}
	public void setInvoiceId(String invoiceId) {
		this.InvoiceId = invoiceId;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		this.Id = id;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	/**
	 * Parses the stored text on every call, so each call returns a new JSONArray and changes made
	 * to it are not written back. Returns null when no list was set or the text does not parse.
	 */
	public JSONArray getOrderGoodList() {
		try {
			return OrderGoodList == null ? null : new JSONArray(OrderGoodList);
		} catch (JSONException e) {
			return null;
		}
	}
	/**
	 * Keeps only the text form of the array, so later edits to the passed JSONArray do not reach
	 * the bean unless the setter is called again.
	 */
	public void setOrderGoodList(JSONArray orderGoodList) {
		this.OrderGoodList = orderGoodList == null ? null : orderGoodList.toString();
	}

	

	@Override
	public String toString() {
		// OrderGoodList is printed as its stored JSON text, not reparsed.
		return "AllOrderBean [ContactsName=" + ContactsName + ", Message="
				+ Message + ", ContactsPhone=" + ContactsPhone + ", Freight="
				+ Freight + ", CurrentOrderStatus=" + CurrentOrderStatus
				+ ", CommodityType=" + CommodityType + ", PaymentMethod="
				+ PaymentMethod + ", OrderStatusStr=" + OrderStatusStr
				+ ", AddDate=" + AddDate + ", HeaderTypeStr=" + HeaderTypeStr
				+ ", HeaderType=" + HeaderType + ", AddressId=" + AddressId
				+ ", HeaderName=" + HeaderName + ", PaymentMethodStr="
				+ PaymentMethodStr + ", OrderNumber=" + OrderNumber
				+ ", Address=" + Address + ", PaidPrice=" + PaidPrice
				+ ", InvoiceId=" + InvoiceId + ", Id=" + Id + ", AddTime="
				+ AddTime + ", OrderGoodList=" + OrderGoodList + "]";
	}
	/**
	 * Builds one bean per element of array, in the same order. array must be non-null and each
	 * element a JSON object, since optJSONObject returns null otherwise and the following
	 * optString call throws. An empty array gives an empty list.
	 */
	public static List<AllOrderBean> geAllList(JSONArray array){
		List<AllOrderBean> all_list = new ArrayList<AllOrderBean>();
		List<AllGoodBean> good_list = new ArrayList<AllGoodBean>();
		for(int i=0;i<array.length();i++){
			AllOrderBean order_bean = new AllOrderBean();
			JSONObject order = array.optJSONObject(i);
			// optJSONArray yields null when OrderGoodList is absent or not an array; the setter
			// then stores null, so getOrderGoodList returns null for that order.
			JSONArray good_array = order.optJSONArray("OrderGoodList");
		
				// optString returns an empty string for a missing key and the text form of
				// non-string values, so a numeric PaidPrice of 12.5 is stored as "12.5" and none
				// of these fields is left null.
				order_bean.setContactsName(order.optString("ContactsName"));
				order_bean.setMessage(order.optString("Message"));
				order_bean.setContactsPhone(order.optString("ContactsPhone"));
				order_bean.setFreight(order.optString("Freight"));
				order_bean.setCurrentOrderStatus(order.optString("CurrentOrderStatus"));
				order_bean.setCommodityType(order.optString("CommodityType"));
				order_bean.setPaymentMethod(order.optString("PaymentMethod"));
				order_bean.setOrderStatusStr(order.optString("OrderStatusStr"));
				order_bean.setHeaderTypeStr(order.optString("HeaderTypeStr"));
				order_bean.setHeaderType(order.optString("HeaderType"));
				order_bean.setAddressId(order.optString("AddressId"));
				order_bean.setHeaderName(order.optString("HeaderName"));
				order_bean.setPaymentMethodStr(order.optString("PaymentMethodStr"));
				order_bean.setOrderNumber(order.optString("OrderNumber"));
				order_bean.setAddress(order.optString("Address"));
				order_bean.setPaidPrice(order.optString("PaidPrice"));
				order_bean.setInvoiceId(order.optString("InvoiceId"));
				order_bean.setAddTime(order.optString("AddTime"));
				order_bean.setId(order.optString("Id"));
				order_bean.setAddDate(order.optString("AddDate"));
				order_bean.setOrderGoodList(good_array);
				all_list.add(order_bean);
			}
		return all_list;
	}
	/**
	 * Same key-to-field mapping as geAllList but without OrderGoodList, so every bean it returns
	 * has a null goods list and getOrderGoodList returns null for it. The same non-null array of
	 * objects is required.
	 */
	public static List<AllOrderBean> geAllList2(JSONArray array){
		List<AllOrderBean> all_list = new ArrayList<AllOrderBean>();
		List<AllGoodBean> good_list = new ArrayList<AllGoodBean>();
		for(int i=0;i<array.length();i++){
			AllOrderBean order_bean = new AllOrderBean();
			JSONObject order = array.optJSONObject(i);
		
				order_bean.setContactsName(order.optString("ContactsName"));
				order_bean.setMessage(order.optString("Message"));
				order_bean.setContactsPhone(order.optString("ContactsPhone"));
				order_bean.setFreight(order.optString("Freight"));
				order_bean.setCurrentOrderStatus(order.optString("CurrentOrderStatus"));
				order_bean.setCommodityType(order.optString("CommodityType"));
				order_bean.setPaymentMethod(order.optString("PaymentMethod"));
				order_bean.setOrderStatusStr(order.optString("OrderStatusStr"));
				order_bean.setHeaderTypeStr(order.optString("HeaderTypeStr"));
				order_bean.setHeaderType(order.optString("HeaderType"));
				order_bean.setAddressId(order.optString("AddressId"));
				order_bean.setHeaderName(order.optString("HeaderName"));
				order_bean.setPaymentMethodStr(order.optString("PaymentMethodStr"));
				order_bean.setOrderNumber(order.optString("OrderNumber"));
				order_bean.setAddress(order.optString("Address"));
				order_bean.setPaidPrice(order.optString("PaidPrice"));
				order_bean.setInvoiceId(order.optString("InvoiceId"));
				order_bean.setAddTime(order.optString("AddTime"));
				order_bean.setId(order.optString("Id"));
				order_bean.setAddDate(order.optString("AddDate"));
				all_list.add(order_bean);
			}
		return all_list;
	}
}
