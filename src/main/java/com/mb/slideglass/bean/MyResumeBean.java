/*
 * Holds one résumé with personal, education, past-job and job-wish fields, and parses a JSON array
 * of résumés into beans. getList builds a new bean per element and copies thirty keys, one per
 * field, so every field is set from JSON. Every field except the default flag is a String, and
 * dates are kept in their text form. Because every field is a String or boolean, the whole bean
 * can be written out through Java serialization.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * * 我的简历bean
* */
public class MyResumeBean implements Serializable {
    private String Phone;//电话
    /**
     * The only non-string field; it is false until getList or setIsdefault sets it.
     */
    private boolean Isdefault;//是否默认简历
    private String Name;//姓名
    private String ImageURL;//图片URL
    private String Educational;//学历
    private String CIndustrayType;//行业类别
    private String CJobDescript;//工作描述
    private String CEndTime;//结束时间
    private String BeginWorkTimeStr;//开始工作时间的字符串
    private String CurrentStatus;//就业状态
    private String IndustryType;//期望行业
    private String Mail;//邮箱
    private String School;//学校
    private String AdmissionTimeStr;//入学时间
    private String Sex;//性别
    private String ApplyJob;//应聘职位
    private String CurrentCity;//现居地
    private String CJobName;//工作名称
    private String CStartTime;//开始时间
    private String CompanyName;//公司名称
    private String HopeSalary;//期望月薪
    private String Title;//简历标题
    private String AccountLocation;//户籍所在地
    private String BirthdayStr;//出生日期
    private String JobType;//期望工作性质
    private String WorkLocation;//期望工作地点
    private String ScienceName;//专业
    private String CJobType;//职位类别
    /**
     * Read from the JSON key Id and kept as text, so a numeric id arrives in its string form.
     */
    private String Id;
    private String CSalary;//月薪


    /**
     * Prints all thirty fields in declaration order, so the output can be long. A new field will
     * not appear here until it is added to this string by hand.
     */
    @Override
    public String toString() {
        return "MyResumeBean [Phone=" + Phone + ", Isdefault=" + Isdefault
                + ", Name=" + Name + ", ImageURL=" + ImageURL + ", Educational="
                + Educational + ", CIndustrayType=" + CIndustrayType
                + ", CJobDescript=" + CJobDescript + ", CEndTime=" + CEndTime
                + ", BeginWorkTimeStr=" + BeginWorkTimeStr + ", CurrentStatus="
                + CurrentStatus + ", IndustryType=" + IndustryType + ", Mail="
                + Mail + ", School=" + School + ", AdmissionTimeStr="
                + AdmissionTimeStr + ", Sex=" + Sex + ", ApplyJob=" + ApplyJob
                + ", CurrentCity=" + CurrentCity + ", CJobName=" + CJobName
                + ", CStartTime=" + CStartTime + ", CompanyName=" + CompanyName
                + ", HopeSalary=" + HopeSalary + ", Title=" + Title
                + ", AccountLocation=" + AccountLocation + ", BirthdayStr="
                + BirthdayStr + ", JobType=" + JobType + ", WorkLocation="
                + WorkLocation + ", ScienceName=" + ScienceName
                + ", CJobType=" + CJobType + ", Id=" + Id + ", CSalary="
                + CSalary + "]";
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    /**
     * This boolean accessor uses the get prefix, unlike the is form used by the flags in the other
     * beans here, so call sites must use this exact name.
     */
    public boolean getIsdefault() {
        return Isdefault;
    }

    public void setIsdefault(boolean isdefault) {
        this.Isdefault = isdefault;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        this.ImageURL = imageURL;
    }

    public String getEducational() {
        return Educational;
    }

    public void setEducational(String educational) {
        this.Educational = educational;
    }


    public String getCIndustrayType() {
        return CIndustrayType;
    }

    public void setCIndustrayType(String cIndustrayType) {
        this.CIndustrayType = cIndustrayType;
    }

    public String getCJobDescript() {
        return CJobDescript;
    }

    /**
     * Needs this. because the parameter shares the field's name. Without it the assignment would
     * write the parameter to itself and the field would stay null.
     */
    public void setCJobDescript(String CJobDescript) {
        this.CJobDescript = CJobDescript;
    }

    public String getCEndTime() {
        return CEndTime;
    }

    public void setCEndTime(String cEndTime) {
        this.CEndTime = cEndTime;
    }

    public String getBeginWorkTimeStr() {
        return BeginWorkTimeStr;
    }

    public void setBeginWorkTimeStr(String beginWorkTimeStr) {
        this.BeginWorkTimeStr = beginWorkTimeStr;
    }

    public String getCurrentStatus() {
        return CurrentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.CurrentStatus = currentStatus;
    }

    public String getIndustryType() {
        return IndustryType;
    }

    public void setIndustryType(String industryType) {
        this.IndustryType = industryType;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        this.Mail = mail;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        this.School = school;
    }

    public String getAdmissionTimeStr() {
        return AdmissionTimeStr;
    }

    public void setAdmissionTimeStr(String admissionTimeStr) {
        this.AdmissionTimeStr = admissionTimeStr;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        this.Sex = sex;
    }

    public String getApplyJob() {
        return ApplyJob;
    }

    public void setApplyJob(String applyJob) {
        this.ApplyJob = applyJob;
    }

    public String getCurrentCity() {
        return CurrentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.CurrentCity = currentCity;
    }

    public String getCJobName() {
        return CJobName;
    }

    /**
     * Same shadowing as the other setters whose parameter is named exactly like the field; the
     * this. prefix is what reaches the field.
     */
    public void setCJobName(String CJobName) {
        this.CJobName = CJobName;
    }

    public String getCStartTime() {
        return CStartTime;
    }

    public void setCStartTime(String cStartTime) {
        this.CStartTime = cStartTime;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public String getHopeSalary() {
        return HopeSalary;
    }

    public void setHopeSalary(String hopeSalary) {
        this.HopeSalary = hopeSalary;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getAccountLocation() {
        return AccountLocation;
    }

    public void setAccountLocation(String accountLocation) {
        this.AccountLocation = accountLocation;
    }

    public String getBirthdayStr() {
        return BirthdayStr;
    }

    public void setBirthdayStr(String birthdayStr) {
        this.BirthdayStr = birthdayStr;
    }


    public String getJobType() {
        return JobType;
    }

    public void setJobType(String jobType) {
        this.JobType = jobType;
    }


    public String getWorkLocation() {
        return WorkLocation;
    }

    public void setWorkLocation(String workLocation) {
        this.WorkLocation = workLocation;
    }

    public String getScienceName() {
        return ScienceName;
    }

    public void setScienceName(String scienceName) {
        this.ScienceName = scienceName;
    }

    public String getCJobType() {
        return CJobType;
    }

    public void setCJobType(String cJobType) {
        this.CJobType = cJobType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getCSalary() {
        return CSalary;
    }

    public void setCSalary(String cSalary) {
        this.CSalary = cSalary;
    }

    /**
     * Precondition: array is non-null and each element is a JSON object, because optJSONObject
     * returns null otherwise and the first optString call throws. A missing string key gives an
     * empty string. Elements keep their array order, and an empty array returns an empty list.
     */
    public static List<MyResumeBean> getList(JSONArray array) {
        List<MyResumeBean> beans = new ArrayList<MyResumeBean>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            MyResumeBean bean = new MyResumeBean();
            JSONObject obj = array.optJSONObject(i);
            bean.setPhone(obj.optString("Phone"));
            bean.setImageURL(obj.optString("ImageURL"));
            // The key is spelled IsDefault, with a capital D, unlike the field Isdefault. A
            // missing IsDefault, or one that is neither a boolean nor the text true or false,
            // gives false.
            bean.setIsdefault(obj.optBoolean("IsDefault"));
            bean.setEducational(obj.optString("Educational"));
            bean.setCIndustrayType(obj.optString("CIndustrayType"));
            // Start and end times of the past job are stored as raw text with no parsing, so
            // nothing checks that CStartTime comes before CEndTime.
            bean.setCEndTime(obj.optString("CEndTime"));
            bean.setBeginWorkTimeStr(obj.optString("BeginWorkTimeStr"));
            bean.setCurrentStatus(obj.optString("CurrentStatus"));
            bean.setIndustryType(obj.optString("IndustryType"));
            bean.setMail(obj.optString("Mail"));
            bean.setSchool(obj.optString("School"));
            bean.setAdmissionTimeStr(obj.optString("AdmissionTimeStr"));
            bean.setSex(obj.optString("Sex"));
            bean.setApplyJob(obj.optString("ApplyJob"));
            bean.setCurrentCity(obj.optString("CurrentCity"));
            bean.setCJobName(obj.optString("CJobName"));
            bean.setCStartTime(obj.optString("CStartTime"));
            bean.setCompanyName(obj.optString("CompanyName"));
            // HopeSalary is the wished salary and CSalary the past job's salary. Both keep the
            // server's text form, so a number 8000 becomes "8000".
            bean.setHopeSalary(obj.optString("HopeSalary"));
            bean.setTitle(obj.optString("Title"));
            bean.setAccountLocation(obj.optString("AccountLocation"));
            bean.setBirthdayStr(obj.optString("BirthdayStr"));
            bean.setName(obj.optString("Name"));
            bean.setJobType(obj.optString("JobType"));
            bean.setWorkLocation(obj.optString("WorkLocation"));
            bean.setScienceName(obj.optString("ScienceName"));
            bean.setCJobType(obj.optString("CJobType"));
            bean.setId(obj.optString("Id"));
            bean.setCSalary(obj.optString("CSalary"));
            // Read last, but the order of the setters has no effect because each call writes a
            // separate field.
            bean.setCJobDescript(obj.optString("CJobDescript"));
            beans.add(bean);
        }
        return beans;
    }


}
