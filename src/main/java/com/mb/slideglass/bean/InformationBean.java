/*
 * Holds one industry news entry and turns a JSON array of such entries into a list of beans.
 * getList walks the array in order, builds a fresh bean for each element and copies six string
 * keys into it through the setters. The other two fields keep their defaults. toString prints all
 * eight fields for logging.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行业资讯bean
 */
public class InformationBean {
    /**
     * Each field name matches the JSON key getList reads for it, such as Id and Title, so a
     * renamed key has to be changed in getList as well.
     */
    private String Id;
    private String Title;
    private String ZxType;
    private String ImageURL;
    private String LinkURL;
    /**
     * getList never reads a push key, so beans built from JSON keep the default false.
     */
    private boolean IsPush;
    /**
     * getList reads only AddTimeStr, so this stays null unless a caller sets it directly.
     */
    private String AddTime;
    private String AddTimeStr;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getZxType() {
        return ZxType;
    }

    public void setZxType(String zxType) {
        ZxType = zxType;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getLinkURL() {
        return LinkURL;
    }

    public void setLinkURL(String linkURL) {
        LinkURL = linkURL;
    }

    public boolean isIsPush() {
        return IsPush;
    }

    public void setIsPush(boolean isPush) {
        IsPush = isPush;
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
     * Precondition: array is non-null and every element is a JSON object, because optJSONObject
     * returns null for anything else and the next optString call would then throw
     * NullPointerException. A missing key gives an empty string, not null. An empty array yields
     * an empty list, and output order matches array order.
     */
    public static List<InformationBean> getList(JSONArray array) {

        List<InformationBean> list = new ArrayList<InformationBean>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            InformationBean bean = new InformationBean();
            JSONObject obj = array.optJSONObject(i);
            bean.setId(obj.optString("Id"));
            bean.setTitle(obj.optString("Title"));
            bean.setImageURL(obj.optString("ImageURL"));
            bean.setLinkURL(obj.optString("LinkURL"));
            bean.setAddTimeStr(obj.optString("AddTimeStr"));
            bean.setZxType(obj.optString("ZxType"));
            list.add(bean);
        }
        return list;
    }

    @Override
    public String toString() {
        // Includes IsPush and AddTime, which show as false and null for beans built by getList.
        return "InformationBean{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", ZxType='" + ZxType + '\'' +
                ", ImageURL='" + ImageURL + '\'' +
                ", LinkURL='" + LinkURL + '\'' +
                ", IsPush=" + IsPush +
                ", AddTime='" + AddTime + '\'' +
                ", AddTimeStr='" + AddTimeStr + '\'' +
                '}';
    }
}
