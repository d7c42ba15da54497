/*
 * Holds the short summary of a posting used for list rows, and turns a JSON array of posting
 * objects into a list of these beans. Only seven keys are read from each object, and the JSON key
 * names differ from the field names: Title fills WorkName, SalaryRange fills Money, and so on.
 * Both list entry points share the same parser.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人才招聘列表bean
 */
public class TalentsRecruitBean implements Serializable {
    /**
     * Filled from the JSON key Id.
     */
    private String hId;//招聘信息id
    private String WorkName;//职位名称
    private String Time;//发布时间
    private String CompanyName;//公司名称
    private String Address;//工作地点
    private String Education;//学历
    private String Money;//薪资

    public String gethId() {
        return hId;
    }

    public void sethId(String hId) {
        this.hId = hId;
    }

    public String getWorkName() {
        return WorkName;
    }

    public void setWorkName(String workName) {
        this.WorkName = workName;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public String getEducation() {
        return Education;
    }

    public void setEducation(String education) {
        this.Education = education;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        this.Money = money;
    }

    /** 首页的招聘信息 */
    public static List<TalentsRecruitBean> getList(JSONArray array) {
        // Delegates unchanged, so home-page and filtered lists produce identical beans.
        return getList2(array);
    }

    /** 招聘信息列表（筛选、相似职位、相关职位） */
    public static List<TalentsRecruitBean> getList2(JSONArray array) {
        // Returns an empty list, not null, when the array is null or empty. The null test sits in
        // the loop condition, so it runs before length() is called.
        List<TalentsRecruitBean> list = new ArrayList<TalentsRecruitBean>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            TalentsRecruitBean bean = new TalentsRecruitBean();
            // optString gives an empty string for an absent key, so missing values become empty
            // text rather than null.
            bean.sethId(obj.optString("Id"));
            bean.setWorkName(obj.optString("Title"));
            bean.setTime(obj.optString("PublishTime"));
            bean.setCompanyName(obj.optString("CompanyName"));
            bean.setAddress(obj.optString("WorkLocation"));
            bean.setEducation(obj.optString("EducationalLevel"));
            bean.setMoney(obj.optString("SalaryRange"));
            list.add(bean);
        }
        return list;
    }
}
