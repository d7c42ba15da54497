/*
 * Holds one product summary and offers two ways to build lists of them. getCategoryList reads no
 * input and returns twelve beans that all share the same fixed image address, name and counts.
 * getList copies six keys from each element of a JSON array. The view and collection counts are
 * kept as strings.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品bean
 */
public class ProductDetailBean {
    private String Product_ID;
    private String Product_name;
    private String product_url;
    /**
     * Holds the ClickVisits value from JSON, or "1" in getCategoryList.
     */
    private String browser;
    /**
     * Holds the CollectionCount value from JSON, or "1" in getCategoryList.
     */
    private String collection;
    private boolean IsNew;

    public String getProduct_ID() {
        return Product_ID;
    }

    public void setProduct_ID(String product_ID) {
        Product_ID = product_ID;
    }

    public String getProduct_name() {
        return Product_name;
    }

    public void setProduct_name(String product_name) {
        Product_name = product_name;
    }

    public String getProduct_url() {
        return product_url;
    }

    public void setProduct_url(String product_url) {
        this.product_url = product_url;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public boolean isIsNew() {
        return IsNew;
    }

    public void setIsNew(boolean isNew) {
        IsNew = isNew;
    }

    @Override
    public String toString() {
        return "ProductDetailBean [Product_ID=" + Product_ID
                + ", Product_name=" + Product_name + ", product_url="
                + product_url + ", browser=" + browser + ", collection="
                + collection + ", IsNew=" + IsNew + "]";
    }

    /**
     * @return 产品分类 list的model集合
     */
    public static List<ProductDetailBean> getCategoryList() {
        List<ProductDetailBean> list = new ArrayList<ProductDetailBean>();
        ProductDetailBean bean ;
        // Each pass builds a new bean, so the twelve entries are separate objects with equal
        // contents. Product_ID stays null and IsNew stays false because neither is set here.
        for (int i = 0; i < 12; i++) {
            bean = new ProductDetailBean();
            bean.setProduct_url("http://media2.88db.cn/sz/DB88UploadFiles_SZ/2008/11/07/D61D2AD2-7259-4EB2-90BE-84AEBC05118E.jpg");
            bean.setProduct_name("载玻片材料新变革和展区信息");
            bean.setBrowser("1");
            bean.setCollection("1");
            list.add(bean);
        }
        return list;
    }

    /**
     * Requires each element to be a JSON object. Missing string keys become empty strings, and a
     * missing IsNew gives false because optBoolean falls back to false. Key names differ from
     * field names: ProductName fills Product_name, ImageURL fills product_url and Id fills
     * Product_ID.
     */
    public static List<ProductDetailBean> getList(JSONArray array) {
        List<ProductDetailBean> list = new ArrayList<ProductDetailBean>();
        ProductDetailBean bean ;
        int len = array.length();
        for (int i = 0;i<len;i++) {
            bean = new ProductDetailBean();
            JSONObject obj = array.optJSONObject(i);
            bean.setProduct_name(obj.optString("ProductName"));
            bean.setBrowser(obj.optString("ClickVisits"));
            bean.setCollection(obj.optString("CollectionCount"));
            bean.setProduct_url(obj.optString("ImageURL"));
            bean.setProduct_ID(obj.optString("Id"));
            bean.setIsNew(obj.optBoolean("IsNew"));
            list.add(bean);
        }
        return list;
    }
}
