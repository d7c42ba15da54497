/*
 * Models one printed book with String fields and a double price, and builds a list of them from a
 * JSON array. getList creates one new bean per element in array order and fills only title,
 * imageUrl, readNumber, Id, Price and content. clickVisits, readUrl, readType and englishName stay
 * null unless other code sets them.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实体书
 */

public class EntityBookBean {

    //点击量
    private String clickVisits;
    //实体书封面
    private String imageUrl;
    //实体书标题
    private String title;
    //实体书内容
    private String content;
    //订阅量
    private String readNumber;
    //实体书的pdf
    private String readUrl;
    private String readType;
    //实体书价格
    private double Price;
    //id
    private String Id;
    private String englishName;

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }

    public String getReadType() {
        return readType;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    public String getClickVisits() {
        return clickVisits;
    }

    public void setClickVisits(String clickVisits) {
        this.clickVisits = clickVisits;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getReadNumber() {
        return readNumber;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setReadNumber(String readNumber) {
        this.readNumber = readNumber;
    }

    /**
     * The output starts with the label ElectronicJournalBean and lists seven of the ten fields,
     * leaving out readUrl, readType and englishName.
     */
    @Override
    public String toString() {
        return "ElectronicJournalBean [imageUrl=" + imageUrl
                + ", title=" + title + ", content=" + content + ", readNumber="
                + readNumber + ", Price=" + Price + ", Id=" + Id
                + ", clickVisits=" + clickVisits + "]";
    }

    /**
     * Every element must be a JSON object; for anything else optJSONObject returns null and the
     * next call throws NullPointerException. Absent string keys give empty strings, and an absent
     * or non-numeric Price gives NaN from optDouble rather than 0.
     */
    public static List<EntityBookBean> getList(JSONArray jsonArray) {
        List<EntityBookBean> list = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            EntityBookBean bean = new EntityBookBean();
            JSONObject obj = jsonArray.optJSONObject(i);
            bean.setTitle(obj.optString("Title"));
            bean.setImageUrl(obj.optString("ImageUrl"));
            bean.setReadNumber(obj.optString("ReadNumber"));
            bean.setId(obj.optString("Id"));
            bean.setPrice(obj.optDouble("Price"));
            // The book's description text comes from the JSON key Remark and is stored in content.
            bean.setContent(obj.optString("Remark"));
            list.add(bean);
        }
        return list;
    }

}
