/*
 * Parses meeting guests from a JSON array into Serializable beans with name, position, image value
 * and introduction, one bean per element in array order.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会议嘉宾：姓名、职务、照片、介绍
 */
public class SpeakersBean implements Serializable {
    private String Name;
    private String Position;
    private String GuestImg;
    /**
     * Content holds the guest introduction as sent, with no formatting applied here.
     */
    private String Content;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getGuestImg() {
        return GuestImg;
    }

    public void setGuestImg(String guestImg) {
        GuestImg = guestImg;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Fields copy the keys of the same names unchanged. A null array yields an empty list, and a
     * missing key leaves an empty string.
     */
    public static List<SpeakersBean> getList(JSONArray array) {
        List<SpeakersBean> list = new ArrayList<SpeakersBean>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            SpeakersBean bean = new SpeakersBean();
            bean.setName(obj.optString("Name"));
            bean.setPosition(obj.optString("Position"));
            bean.setGuestImg(obj.optString("GuestImg"));
            bean.setContent(obj.optString("Content"));
            list.add(bean);
        }
        return list;
    }
}
