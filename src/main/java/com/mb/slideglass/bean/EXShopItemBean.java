/*
 * Maps each element of an exhibitor-directory JSON array to a bean carrying the exhibitor's name,
 * booth number and English company name, copied verbatim from the keys Name, LocationNo and
 * CompanyEnName.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会刊展商名录：展商
 */
public class EXShopItemBean {

    //商家名称
    private String Name;
    //展位号
    private String LocationNo;
    //英文名称
    private String CompanyEnName;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLocationNo() {
        return LocationNo;
    }

    public void setLocationNo(String locationNo) {
        LocationNo = locationNo;
    }

    public String getCompanyEnName() {
        return CompanyEnName;
    }

    public void setCompanyEnName(String companyEnName) {
        CompanyEnName = companyEnName;
    }

    /**
     * A null array yields an empty list; a key missing from an element leaves that field as an
     * empty string rather than null, so the getters return "" for it.
     */
    public static List<EXShopItemBean> getList(JSONArray jsonArray) {
        List<EXShopItemBean> list = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            EXShopItemBean bean = new EXShopItemBean();
            bean.setName(obj.optString("Name"));
            bean.setLocationNo(obj.optString("LocationNo"));
            bean.setCompanyEnName(obj.optString("CompanyEnName"));
            list.add(bean);
        }
        return list;
    }
}
