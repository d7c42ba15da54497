/*
 * Holds one exhibition entry for the home page feed and parses a JSON array of them. getList maps
 * Name, ExhibitionTime, EnglishName and Id onto the four fields and cuts the time at its first T.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页新动态接口
 */
public class NewDynamicBean {

    /**
     * Filled from the Id key but not printed by toString.
     */
    private String ID;
    private String firm_name;
    private String time;
    private String english;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getFirm_name() {
        return firm_name;
    }

    public void setFirm_name(String firm_name) {
        this.firm_name = firm_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    @Override
    public String toString() {
        return "NewDynamicBean [firm_name=" + firm_name + ", time=" + time
                + ", english=" + english + "]";
    }

    public static List<NewDynamicBean> getList(JSONArray array) {
        List<NewDynamicBean> list = new ArrayList<NewDynamicBean>();
        // These are loop variables that are reused on each pass. A new bean is assigned on every
        // pass, so the list entries are distinct objects.
        NewDynamicBean bean;
        JSONObject object;
        int len = array.length();
        for (int i = 0; i < len; i++) {
            bean = new NewDynamicBean();
           object =array.optJSONObject(i);
            bean.setFirm_name(object.optString("Name"));
            // split keeps the text before the first T, so "abcTxyz" gives "abc". A value with no T
            // is kept whole, and an empty value gives an empty string.
            bean.setTime(object.optString("ExhibitionTime").split("T")[0]);
            bean.setEnglish(object.optString("EnglishName"));
            bean.setID(object.optString("Id"));
            list.add(bean);
        }
        return list;
    }
}
