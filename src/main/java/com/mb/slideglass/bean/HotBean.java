/*
 * Converts a JSON array of featured companies into beans with id, company name and icon, one bean
 * per element in array order.
 */
package com.mb.slideglass.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门企业（热门工具）bean
 */
public class HotBean {
    private String Id;
    private String CompanyName;
    private String Icon;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    /**
     * A null array gives an empty list; absent keys become empty strings.
     */
    public static List<HotBean> getList(JSONArray array) {
        List<HotBean> list = new ArrayList<HotBean>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            HotBean bean = new HotBean();
            bean.setId(obj.optString("Id"));
            bean.setCompanyName(obj.optString("CompanyName"));
            // The icon field is filled from the server's Logo key, so the JSON name and the bean
            // name differ.
            bean.setIcon(obj.optString("Logo"));
            list.add(bean);
        }
        return list;
    }
}
