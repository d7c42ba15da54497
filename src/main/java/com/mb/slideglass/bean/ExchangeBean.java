/*
 * Models one post or comment in a message feed and builds lists of them from JSON arrays. getList
 * and getList2 each create one bean per element in array order and read the same keys, with one
 * exception: getList takes the text from PostContent and getList2 takes it from Comments. The same
 * content field therefore holds a post body or a comment text, depending on which parser filled
 * it. Both methods log the input array under the tag Home.
 */
package com.mb.slideglass.bean;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信息交流实体类
 */

public class ExchangeBean implements Serializable {

    private String image_icon;
    private String name;
    private String time;
    private String content;
    private String comment;
    private String Id;
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getImage_icon() {
        return image_icon;
    }

    public void setImage_icon(String image_icon) {
        this.image_icon = image_icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        return "ExchangeBean [image_icon=" + image_icon + ", name=" + name
                + ", time=" + time + ", content=" + content + ", comment="
                + comment + ", Id=" + Id + ", image=" + image + "]";
    }

    /**
     * Each element must be a JSON object, or optJSONObject returns null and the next optString
     * throws NullPointerException; missing keys give empty strings.
     */
    public static List<ExchangeBean> getList(JSONArray jsonArray) {
        Log.i("Home", "" + jsonArray);
        List<ExchangeBean> list = new ArrayList<ExchangeBean>();
        // bean is declared outside the loop so the log after the loop can print the last parsed
        // entry; for an empty array it stays null and the log shows "null".
        ExchangeBean bean = null;
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            bean = new ExchangeBean();
            JSONObject obj = jsonArray.optJSONObject(i);
            bean.setImage_icon(obj.optString("PortraitURL"));//PortraitURL
            bean.setTime(obj.optString("AddTime"));//AddTime
            bean.setContent(obj.optString("PostContent"));//PostContent
            // comment holds the comment count as text, such as "3", not the text of any comment.
            bean.setComment(obj.optString("CommentsCount"));//CommentsCount
            bean.setName(obj.optString("UserName"));//UserName
            bean.setId(obj.optString("Id"));//Id
            bean.setImage(obj.optString("ImageURL"));//ImageURL
            list.add(bean);
        }
        Log.i("Home", "" + bean);
        return list;
    }

    /**
     * 信息详情
     */
    public static List<ExchangeBean> getList2(JSONArray jsonArray) {
        // Same rules as getList, so a non-object element causes a NullPointerException and missing
        // keys become empty strings; only the input array is logged here.
        List<ExchangeBean> list = new ArrayList<ExchangeBean>();
        Log.i("Home", "" + jsonArray);
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            ExchangeBean bean = new ExchangeBean();
            JSONObject obj = jsonArray.optJSONObject(i);
            bean.setImage_icon(obj.optString("PortraitURL"));//PortraitURL
            bean.setTime(obj.optString("AddTime"));//AddTime
            bean.setContent(obj.optString("Comments"));//Comments
            bean.setComment(obj.optString("CommentsCount"));//CommentsCount
            bean.setName(obj.optString("UserName"));//UserName
            bean.setId(obj.optString("Id"));//Id
            bean.setImage(obj.optString("ImageURL"));//ImageURL
            list.add(bean);
        }
        return list;
    }
}
