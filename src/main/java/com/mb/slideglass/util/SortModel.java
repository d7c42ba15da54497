/*
 * Turns a JSON array of company objects into SortModel entries, each tagged with one upper-case
 * grouping letter for the alphabetic list. getList reads the fields with opt calls, so absent keys
 * become empty strings instead of errors. getCollectList builds on getList and adds each entry's
 * collection id from the same index of the same array.
 */
package com.mb.slideglass.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母排序的企业
 */
public class SortModel {
    private String id;
    private String name;
    private String iconUrl;
    private String sortLetters;
    private String collectionId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getCollectionId() {
        return collectionId;
    }

    /** 企业列表 */
    public static List<SortModel> getList(JSONArray array) {
        List<SortModel> list = new ArrayList<SortModel>();
        // A null array gives an empty list rather than an exception.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            SortModel model = new SortModel();
            model.id = obj.optString("Id");
            model.name = obj.optString("CompanyName");
            model.iconUrl = obj.optString("Logo");
            // Uses FirstLetter when the key is present and falls back to the company name; either
            // way it is reduced to one letter.
            model.sortLetters = letter(obj.optString("FirstLetter", model.name));
            list.add(model);
        }
        return list;
    }

    /** 收藏的企业 */
    public static List<SortModel> getCollectList(JSONArray array) {
        List<SortModel> list = getList(array);
        for (int i = 0; i < list.size(); i++) {
            // Entry i matches array element i because getList adds one entry per element, in
            // order.
            list.get(i).collectionId = array.optJSONObject(i).optString("CollectionId");
        }
        return list;
    }

    private static String letter(String s) {
        // e.g. "apple" gives "A", "3M" gives "#", and an empty string gives "#"; any first
        // character outside A–Z after upper-casing, including non-Latin ones, is grouped under
        // "#".
        String c = s.length() > 0 ? s.substring(0, 1).toUpperCase() : "#";
        return c.matches("[A-Z]") ? c : "#";
    }
}
