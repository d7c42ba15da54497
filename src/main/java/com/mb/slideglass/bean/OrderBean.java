/*
 * Holds one order line item and parses a JSON array of them. geAllList creates one bean per
 * element and copies ten string keys, one per field, so every field is filled from JSON. Prices
 * and Count are kept as text rather than numbers, so any arithmetic must parse them first. The
 * class is Serializable, so a bean can be written as a whole through Java serialization; all of
 * its fields are Strings.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderBean implements Serializable {
    private String Id;
    private String CommodityName;
    private String GID;
    /**
     * Kept as a String: optString turns a JSON number such as 12.5 into "12.5".
     */
    private String Price;
    private String Count;
    private String Eid;
    private String ImageURL;
    private String PurchasePrice;
    private String ListPrice;
    private String GoodType;

    public String getListPrice() {
        return ListPrice;
    }

    public void setListPrice(String listPrice) {
        ListPrice = listPrice;
    }

    public String getPurchasePrice() {
        return PurchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        PurchasePrice = purchasePrice;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getEid() {
        return Eid;
    }

    /**
     * Uses this. because the parameter name matches the field. The same holds for the setters that
     * follow, which would otherwise assign the parameter to itself.
     */
    public void setEid(String Eid) {
        this.Eid = Eid;
    }


    public String getCount() {
        return Count;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCommodityName() {
        return CommodityName;
    }

    public void setCommodityName(String CommodityName) {
        this.CommodityName = CommodityName;
    }

    public String getGoodType() {
        return GoodType;
    }

    public void setGoodType(String GoodType) {
        this.GoodType = GoodType;
    }

    public String getGID() {
        return GID;
    }

    public void setGID(String GID) {
        this.GID = GID;
    }

    @Override
    public String toString() {
        return "OrderBean [ListPrice=" + ListPrice
                + ", PurchasePrice=" + PurchasePrice
                + ", ImageURL=" + ImageURL + ", Eid=" + Eid + ", Count="
                + Count + ", Price=" + Price + ", Id=" + Id
                + ", CommodityName=" + CommodityName + ", GoodType="
                + GoodType + ", GID=" + GID + "]";
    }

    /**
     * Each element must be a JSON object, or optJSONObject returns null and the next call throws.
     * Missing keys become empty strings. array.length() is read again on each pass, and an empty
     * array returns an empty list.
     */
    public static List<OrderBean> geAllList(JSONArray array) {
        List<OrderBean> list = new ArrayList<OrderBean>();
        for (int i = 0; i < array.length(); i++) {
            OrderBean bean = new OrderBean();
            JSONObject o = array.optJSONObject(i);
            bean.setListPrice(o.optString("ListPrice"));
            bean.setPurchasePrice(o.optString("PurchasePrice"));
            bean.setPrice(o.optString("Price"));
            bean.setCommodityName(o.optString("CommodityName"));
            bean.setCount(o.optString("Count"));
            bean.setEid(o.optString("Eid"));
            bean.setGID(o.optString("GID"));
            bean.setId(o.optString("Id"));
            bean.setGoodType(o.optString("GoodType"));
            bean.setImageURL(o.optString("ImageURL"));

            list.add(bean);
        }
        return list;
    }
}
