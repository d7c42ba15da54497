/*
 * Builds information category beans, each holding just an id and a title, from a JSON array in
 * element order.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯分类
 */
public class InformationListBean {
    private String Id;
    private String Title;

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

    public static List<InformationListBean> getList(JSONArray array) {
        List<InformationListBean> list = new ArrayList<InformationListBean>();
        // The array must be non-null here, since length() is called on it before any check; the
        // length is read once, before the loop.
        int len = array.length();
        for (int i = 0; i < len; i++) {
            InformationListBean bean = new InformationListBean();
            JSONObject obj = array.optJSONObject(i);
            bean.setId(obj.optString("Id"));
            bean.setTitle(obj.optString("Title"));
            list.add(bean);
        }
        return list;
    }
}
