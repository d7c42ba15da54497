/*
 * Maps exhibition and meeting list entries from a JSON array onto beans with an id, name, time,
 * address, image and external link. Three fields read differently named keys, so check the JSON
 * names before renaming anything.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 展会、会议列表项：编号、名称、时间、地点、图片、外部链接
 */
public class SearchBean {
    private String ShowID;
    private String Name;
    private String Time;
    private String Address;
    private String ImageUrl;
    private String OtherUrl;

    public String getShowID() {
        return ShowID;
    }

    public void setShowID(String showID) {
        ShowID = showID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getOtherUrl() {
        return OtherUrl;
    }

    public void setOtherUrl(String otherUrl) {
        OtherUrl = otherUrl;
    }

    public static List<SearchBean> getList(JSONArray array) {
        List<SearchBean> list = new ArrayList<SearchBean>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            SearchBean bean = new SearchBean();
            // ShowID is filled from the plain Id key.
            bean.setShowID(obj.optString("Id"));
            bean.setName(obj.optString("Name"));
            // Time comes from ExhibitionTime and is kept as sent, without the trimming some other
            // parsers apply.
            bean.setTime(obj.optString("ExhibitionTime"));
            bean.setAddress(obj.optString("Address"));
            // The key is ImageURL with an upper-case URL, while the field is ImageUrl.
            bean.setImageUrl(obj.optString("ImageURL"));
            // OtherUrl is stored as is; an absent link becomes an empty string, which callers can
            // test to tell entries with a link from those without.
            bean.setOtherUrl(obj.optString("OtherUrl"));
            list.add(bean);
        }
        return list;
    }
}
