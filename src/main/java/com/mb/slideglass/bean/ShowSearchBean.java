/*
 * Maps exhibit search results from a JSON array onto beans holding an id, a product name, its
 * company and the booth number, one bean per element in array order.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 展品搜索结果：产品、企业、展位号
 */
public class ShowSearchBean {
    private String Id;
    private String ProductName;
    private String CompanyName;
    /**
     * The field name matches the JSON key ExhibiNo read in getList.
     */
    private String ExhibiNo;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getExhibiNo() {
        return ExhibiNo;
    }

    public void setExhibiNo(String exhibiNo) {
        ExhibiNo = exhibiNo;
    }

    /**
     * A null array returns an empty list. Fields whose keys are absent hold empty strings, so a
     * result with no booth number still appears in the list.
     */
    public static List<ShowSearchBean> getList(JSONArray array) {
        List<ShowSearchBean> list = new ArrayList<ShowSearchBean>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            ShowSearchBean bean = new ShowSearchBean();
            bean.setId(obj.optString("Id"));
            bean.setProductName(obj.optString("ProductName"));
            bean.setCompanyName(obj.optString("CompanyName"));
            bean.setExhibiNo(obj.optString("ExhibiNo"));
            list.add(bean);
        }
        return list;
    }
}
