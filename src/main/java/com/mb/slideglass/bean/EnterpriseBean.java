/*
 * Holds a company's name, id and keyword array, and builds a list of such beans from a JSON array
 * with one bean per element in order. getList reads the JSON key CompanyName into Enterprise_name
 * and Id into Enterprise_ID. KeyWordsArray keeps the parsed JSONArray itself rather than
 * converting it to Java strings.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页：栏目--公司
 */

public class EnterpriseBean {

    private String Enterprise_name;

    private String Enterprise_ID;

    /**
     * optJSONArray leaves this null when KeyWordsArray is missing or is not an array, so callers
     * must null-check it before calling length or iterating.
     */
    private JSONArray KeyWordsArray;

    public String getEnterprise_ID() {
        return Enterprise_ID;
    }

    public void setEnterprise_ID(String enterprise_ID) {
        Enterprise_ID = enterprise_ID;
    }

    public JSONArray getKeyWordsArray() {
        return KeyWordsArray;
    }

    public void setKeyWordsArray(JSONArray keyWordsArray) {
        KeyWordsArray = keyWordsArray;
    }

    public String getEnterprise_name() {
        return Enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        Enterprise_name = enterprise_name;
    }

    /**
     * Every element must be a JSON object, or optJSONObject returns null and the next call throws
     * NullPointerException; missing name or id keys give empty strings.
     */
    public static List<EnterpriseBean> getList(JSONArray jsonArray) {
        List<EnterpriseBean> list = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            EnterpriseBean bean = new EnterpriseBean();
            JSONObject obj = jsonArray.optJSONObject(i);
            bean.setEnterprise_name(obj.optString("CompanyName"));
            bean.setEnterprise_ID(obj.optString("Id"));
            bean.setKeyWordsArray(obj.optJSONArray("KeyWordsArray"));
            list.add(bean);
        }
        return list;
    }

    @Override
    public String toString() {
        return "EnterpriseBean [Enterprise_name=" + Enterprise_name
                + ", Enterprise_ID=" + Enterprise_ID + ", KeyWordsArray="
                + KeyWordsArray + "]";
    }

}
