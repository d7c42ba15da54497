package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户的入场券（展会、论坛、会议）
 */
public class ExhibitionTicketBean implements Serializable {
    private String SeqNo;
    private String Name;
    private String TicketType;
    private String Count;
    private String StartTime;
    private String EndTime;
    private String Location;
    private String Time;
    private String UserName;
    private String Phone;

    public String getSeqNo() {
        return SeqNo;
    }

    public void setSeqNo(String seqNo) {
        SeqNo = seqNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTicketType() {
        return TicketType;
    }

    public void setTicketType(String ticketType) {
        TicketType = ticketType;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public static ExhibitionTicketBean parse(JSONObject obj) {
        ExhibitionTicketBean bean = new ExhibitionTicketBean();
        bean.setSeqNo(obj.optString("SeqNo"));
        bean.setName(obj.optString("Name"));
        bean.setTicketType(obj.optString("TicketType"));
        bean.setCount(obj.optString("Count"));
        bean.setStartTime(obj.optString("StartTime"));
        bean.setEndTime(obj.optString("EndTime"));
        bean.setLocation(obj.optString("Location"));
        bean.setTime(obj.optString("Time"));
        bean.setUserName(obj.optString("UserName"));
        bean.setPhone(obj.optString("Phone"));
        return bean;
    }

    public static List<ExhibitionTicketBean> getList(JSONArray array) {
        List<ExhibitionTicketBean> list = new ArrayList<ExhibitionTicketBean>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
