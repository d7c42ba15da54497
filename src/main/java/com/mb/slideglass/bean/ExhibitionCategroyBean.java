/*
 * Parses product category entries from a JSON array into beans holding a numeric id, a type name
 * and an image URL.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品分类（一级分类、二级分类）
 */
public class ExhibitionCategroyBean {
    private int Id;
    private String TypeName;
    private String ImageURL;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        this.TypeName = typeName;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        this.ImageURL = imageURL;
    }

    /**
     * Builds one bean per element in array order; a null array gives an empty list.
     */
    public static List<ExhibitionCategroyBean> getList(JSONArray array) {
        List<ExhibitionCategroyBean> list = new ArrayList<ExhibitionCategroyBean>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            ExhibitionCategroyBean bean = new ExhibitionCategroyBean();
            // optInt turns a numeric string such as "12" into 12, while a missing or non-numeric
            // value becomes 0, so 0 cannot be told apart from an absent id.
            bean.setId(obj.optInt("Id"));
            bean.setTypeName(obj.optString("TypeName"));
            bean.setImageURL(obj.optString("ImageURL"));
            list.add(bean);
        }
        return list;
    }
}
