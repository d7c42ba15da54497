/*
 * Models one sent-message entry as eleven String fields and builds a list of such entries from a
 * JSON array. getList walks the array in order, creates a new bean for each element and copies
 * each value from the JSON key of the same name. The result therefore keeps the array's order and
 * length, and an empty array gives an empty list.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的 － 群发信息
 *
 */
public class DemandBean {
    private String Id;
    private String UID;
    private String PudName;
    private String Area;
    private String Contact;
    private String Phone;
    private String PudRemark;
    private String WeChatNo;
    private String Email;
    /**
     * AddTime has a setter, but getList fills only AddTimeStr, so beans built there return null
     * from getAddTime.
     */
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

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getPudName() {
        return PudName;
    }

    public void setPudName(String pudName) {
        PudName = pudName;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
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

    public String getWeChatNo() {
        return WeChatNo;
    }

    public void setWeChatNo(String weChatNo) {
        WeChatNo = weChatNo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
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
     * jsonArray must be non-null and every element must be a JSON object; for any other element
     * optJSONObject returns null and the next optString call throws NullPointerException. A key
     * that is absent gives an empty string rather than null, so callers can test for "" instead of
     * null.
     */
    public static List<DemandBean> getList(JSONArray jsonArray){
        List<DemandBean> list = new ArrayList<>();
        int size = jsonArray.length();
        for(int i=0;i<size;i++){
            DemandBean demandBean = new DemandBean();
            JSONObject obj = jsonArray.optJSONObject(i);
            demandBean.setId(obj.optString("Id"));
            demandBean.setUID(obj.optString("UID"));
            demandBean.setPudName(obj.optString("PudName"));
            demandBean.setArea(obj.optString("Area"));
            demandBean.setContact(obj.optString("Contact"));
            demandBean.setPhone(obj.optString("Phone"));
            demandBean.setPudRemark(obj.optString("PudRemark"));
            demandBean.setWeChatNo(obj.optString("WeChatNo"));
            demandBean.setEmail(obj.optString("Email"));
            demandBean.setAddTimeStr(obj.optString("AddTimeStr"));
            list.add(demandBean);
        }
        return list;
    }
}
