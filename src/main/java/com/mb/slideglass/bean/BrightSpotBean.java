/*
 * Turns a JSON array of job highlight tags into a list of their texts, keeping their order.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 职位亮点（福利标签）
 */
public class BrightSpotBean {

    /** 亮点数组里的每一项文字 */
    public static List<String> getList(JSONArray array) {
        List<String> list = new ArrayList<String>();
        // A null array is checked in the loop condition, so it gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            String spot = array.optString(i);
            // Entries whose text is empty are skipped.
            if (spot.length() > 0) {
                list.add(spot);
            }
        }
        return list;
    }
}
