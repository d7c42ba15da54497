/*
 * Holds one member investment listing and converts a JSON array of listings into beans. getList
 * creates a new bean per element and copies eleven string keys through the setters, one key per
 * field, with each key spelled exactly like its field. AddTime is the only field it leaves unset,
 * so it stays null for parsed beans. Every other member is a plain getter or setter.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员招商
 */
public class InvestmentBean {
    private String Id;
    private String UID;
    private String PudName;
    private String ImageURL;
    private String InvestmentArea;
    private String Brand;
    private String Creater;
    private String Contact;
    private String Phone;
    private String PudRemark;
    private String AddTime;
    private String AddTimeStr;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUID() {
        return UID;
    }

    /**
     * Assigns through this. because the parameter has the same name as the field; without it the
     * assignment would write the parameter to itself and the field would stay unchanged.
     */
    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getPudName() {
        return PudName;
    }

    public void setPudName(String pudName) {
        PudName = pudName;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }


    public String getInvestmentArea() {
        return InvestmentArea;
    }

    public void setInvestmentArea(String investmentArea) {
        InvestmentArea = investmentArea;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getCreater() {
        return Creater;
    }

    public void setCreater(String creater) {
        Creater = creater;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPudRemark() {
        return PudRemark;
    }

    public void setPudRemark(String pudRemark) {
        PudRemark = pudRemark;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getAddTimeStr() {
        return AddTimeStr;
    }

    public void setAddTimeStr(String addTimeStr) {
        AddTimeStr = addTimeStr;
    }


    /**
     * Each element must be a JSON object, because a non-object element makes optJSONObject return
     * null and the following optString call throws NullPointerException. Non-string values are
     * converted to text, so a numeric Phone of 123 is stored as "123". A missing key is stored as
     * an empty string. An empty array returns an empty list.
     */
    public static List<InvestmentBean> getList(JSONArray array) {

        List<InvestmentBean> list = new ArrayList<InvestmentBean>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            InvestmentBean bean = new InvestmentBean();
            JSONObject obj = array.optJSONObject(i);
            bean.setId(obj.optString("Id"));
            bean.setUID(obj.optString("UID"));
            bean.setPudName(obj.optString("PudName"));
            bean.setImageURL(obj.optString("ImageURL"));
            bean.setInvestmentArea(obj.optString("InvestmentArea"));
            bean.setBrand(obj.optString("Brand"));
            bean.setCreater(obj.optString("Creater"));
            bean.setContact(obj.optString("Contact"));
            bean.setPhone(obj.optString("Phone"));
            bean.setPudRemark(obj.optString("PudRemark"));
            // Only the formatted time string is copied; the raw AddTime key is never read here.
            bean.setAddTimeStr(obj.optString("AddTimeStr"));
            list.add(bean);
        }
        return list;
    }
}
