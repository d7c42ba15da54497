/*
 * Maps a JSON array of meeting agenda items to beans holding theme, organizer, time, address and
 * detailed description. Every value is copied unchanged from the key of the same name, so the time
 * string keeps whatever format the server sends.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会议日程：主题、主办方、时间、地点、内容
 */
public class MeetScheduleBean {
    private String Theme;
    private String Organizer;
    private String Time;
    private String Address;
    private String Expound;

    public String getTheme() {
        return Theme;
    }

    public void setTheme(String theme) {
        Theme = theme;
    }

    public String getOrganizer() {
        return Organizer;
    }

    public void setOrganizer(String organizer) {
        Organizer = organizer;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getExpound() {
        return Expound;
    }

    public void setExpound(String expound) {
        Expound = expound;
    }

    /**
     * Iterates in array order, one bean per element. A null array stops the loop at once and
     * returns an empty list, and missing keys leave empty strings.
     */
    public static List<MeetScheduleBean> getList(JSONArray array) {
        List<MeetScheduleBean> list = new ArrayList<MeetScheduleBean>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            MeetScheduleBean bean = new MeetScheduleBean();
            bean.setTheme(obj.optString("Theme"));
            bean.setOrganizer(obj.optString("Organizer"));
            bean.setTime(obj.optString("Time"));
            bean.setAddress(obj.optString("Address"));
            bean.setExpound(obj.optString("Expound"));
            list.add(bean);
        }
        return list;
    }
}
