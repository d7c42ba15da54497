/*
 * Represents one electronic journal issue. getList builds it from a JSON array, turning each
 * element into one bean that holds id, title, summary, cover image URL, read count and price, all
 * kept as strings. The class is Serializable and all its fields are Strings, so a bean can be
 * written with standard Java serialization.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电子会刊实体类
 */
public class ElectronicJournalBean implements Serializable {

    private String Id;
    //会刊标题
    private String title;
    //会刊简介
    private String content;
    //会刊封面
    private String imageUrl;
    //阅读量
    private String readNumber;
    //会刊价格
    private String Price;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getReadNumber() {
        return readNumber;
    }

    public void setReadNumber(String readNumber) {
        this.readNumber = readNumber;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    /**
     * A null array produces an empty list; missing keys leave empty strings.
     */
    public static List<ElectronicJournalBean> getList(JSONArray jsonArray) {
        List<ElectronicJournalBean> list = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            ElectronicJournalBean bean = new ElectronicJournalBean();
            bean.setId(obj.optString("Id"));
            bean.setTitle(obj.optString("Title"));
            // The summary comes from the server's Remark key, not a key named Content, so renaming
            // the field does not change which key is read.
            bean.setContent(obj.optString("Remark"));
            bean.setImageUrl(obj.optString("ImageUrl"));
            bean.setReadNumber(obj.optString("ReadNumber"));
            bean.setPrice(obj.optString("Price"));
            list.add(bean);
        }
        return list;
    }
}
