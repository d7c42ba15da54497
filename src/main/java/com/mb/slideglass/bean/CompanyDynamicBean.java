/*
 * Turns a JSON array of company news items into beans holding id, title, date and body text.
 * getList builds one bean per array element and trims the creation timestamp to the part before
 * its first space.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公司动态（企业新闻）
 */
public class CompanyDynamicBean {
    private String Id;
    private String Title;
    private String Time;
    private String NewsContent;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public String getNewsContent() {
        return NewsContent;
    }

    public void setNewsContent(String newsContent) {
        this.NewsContent = newsContent;
    }

    /**
     * A null array skips the loop and yields an empty list; missing keys become empty strings
     * through optString.
     */
    public static List<CompanyDynamicBean> getList(JSONArray array) {
        List<CompanyDynamicBean> list = new ArrayList<CompanyDynamicBean>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            CompanyDynamicBean bean = new CompanyDynamicBean();
            bean.setId(obj.optString("Id"));
            bean.setTitle(obj.optString("Title"));
            // Keeps only the text before the first space, so "12 34" becomes "12"; a value without
            // a space, including an empty one, is kept whole.
            bean.setTime(obj.optString("CreateTime").split(" ")[0]);
            bean.setNewsContent(obj.optString("NewsContent"));
            list.add(bean);
        }
        return list;
    }
}
