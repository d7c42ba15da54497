/*
 * Parses the journal's advertisement notices from a JSON array. Each element becomes one bean with
 * id, company name, contact phone, email, ad image URL and HTML detail, all copied verbatim from
 * keys of the same names.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会刊广告公示
 */
public class PublicityBean {

    private String Id;
    //公司名称
    private String CompanyName;
    //联系电话
    private String Contact;
    /**
     * Email gets no trimming or checking here; whatever the server sends is stored.
     */
    private String Email;
    //广告图片
    private String ImageUrl;
    //广告详情（html）
    private String Descript;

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

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getDescript() {
        return Descript;
    }

    public void setDescript(String descript) {
        Descript = descript;
    }

    /**
     * Elements are processed in order, and a null array yields an empty list. Missing keys produce
     * empty strings, so a caller checking for an absent email or image should test for emptiness
     * rather than null.
     */
    public static List<PublicityBean> getList(JSONArray jsonArray) {
        List<PublicityBean> list = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            PublicityBean bean = new PublicityBean();
            bean.setId(obj.optString("Id"));
            bean.setCompanyName(obj.optString("CompanyName"));
            bean.setContact(obj.optString("Contact"));
            bean.setEmail(obj.optString("Email"));
            bean.setImageUrl(obj.optString("ImageUrl"));
            bean.setDescript(obj.optString("Descript"));
            list.add(bean);
        }
        return list;
    }
}
