/*
 * Carries one job posting's position and company details as a Parcelable, so it can travel in a
 * Bundle or Intent to the job-detail and company-info fragments. The public constructor takes
 * every field. The Parcel constructor reads the fields back in the exact order that writeToParcel
 * writes them. Both JSONArray fields go into the parcel as their JSON text and are parsed again by
 * readArray. A field added or moved must change writeToParcel and the Parcel constructor together,
 * or every later field is read into the wrong slot.
 */
package com.mb.slideglass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 招聘详情：职位信息和公司信息，传给职位详情和公司信息两个Fragment
 */
public class TalentsRecruit implements Parcelable {
    private String Title;//职位名称
    private String CompanyName;//公司名称
    private String Id;//招聘信息id
    private String CompanyType;//公司性质
    private String CompanySiteStr;//公司网址
    private String WorkLocation;//工作地点
    private String HiringCount;//招聘人数
    private String IndustryTypeStr;//行业类别
    /**
     * Stored in the parcel as JSON text. A null value comes back as null, and so does text that
     * fails to parse.
     */
    private JSONArray CompanyKeyWordsArray;//公司行业关键词
    private String CompanyEmploy;//公司规模
    private String CompanyEmployStr;//公司规模
    private String CompanyRemark;//公司简介(html)
    private String EducationalLevel;//学历
    /**
     * Parcelled the same way as CompanyKeyWordsArray, so after unparcelling it may be null.
     */
    private JSONArray KeyArray;//职位亮点
    private String Requirements;//职位要求
    private String JobTypeStr;//工作性质
    private String SalaryRange;//薪资
    private String WorkExperience;//工作经验
    private String WorkExper;//工作经验
    private String PublishTime;//发布时间
    private String CID;//公司id

    /**
     * Assigns each argument unchanged with no null checks, so any field may be null. The argument
     * order follows the field order and the parcel order.
     */
    public TalentsRecruit(String title, String companyName, String id, String companyType, String companySiteStr,
                          String workLocation, String hiringCount, String industryTypeStr, JSONArray companyKeyWordsArray,
                          String companyEmploy, String companyEmployStr, String companyRemark, String educationalLevel,
                          JSONArray keyArray, String requirements, String jobTypeStr, String salaryRange,
                          String workExperience, String workExper, String publishTime, String cID) {
        Title = title;
        CompanyName = companyName;
        Id = id;
        CompanyType = companyType;
        CompanySiteStr = companySiteStr;
        WorkLocation = workLocation;
        HiringCount = hiringCount;
        IndustryTypeStr = industryTypeStr;
        CompanyKeyWordsArray = companyKeyWordsArray;
        CompanyEmploy = companyEmploy;
        CompanyEmployStr = companyEmployStr;
        CompanyRemark = companyRemark;
        EducationalLevel = educationalLevel;
        KeyArray = keyArray;
        Requirements = requirements;
        JobTypeStr = jobTypeStr;
        SalaryRange = salaryRange;
        WorkExperience = workExperience;
        WorkExper = workExper;
        PublishTime = publishTime;
        CID = cID;
    }

    /**
     * Parcel values carry no names, so each read here must line up one-to-one with a write in
     * writeToParcel.
     */
    protected TalentsRecruit(Parcel in) {
        Title = in.readString();
        CompanyName = in.readString();
        Id = in.readString();
        CompanyType = in.readString();
        CompanySiteStr = in.readString();
        WorkLocation = in.readString();
        HiringCount = in.readString();
        IndustryTypeStr = in.readString();
        // This slot holds a string, so it goes through readArray instead of being read directly.
        CompanyKeyWordsArray = readArray(in);
        CompanyEmploy = in.readString();
        CompanyEmployStr = in.readString();
        CompanyRemark = in.readString();
        EducationalLevel = in.readString();
        KeyArray = readArray(in);
        Requirements = in.readString();
        JobTypeStr = in.readString();
        SalaryRange = in.readString();
        WorkExperience = in.readString();
        WorkExper = in.readString();
        PublishTime = in.readString();
        CID = in.readString();
    }

    /**
     * Writes all 21 fields in declaration order. JSONArray is not a parcel type, so each array is
     * flattened to its toString() text. A null array is written as a null string, which lets
     * readArray return null for it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Title);
        dest.writeString(CompanyName);
        dest.writeString(Id);
        dest.writeString(CompanyType);
        dest.writeString(CompanySiteStr);
        dest.writeString(WorkLocation);
        dest.writeString(HiringCount);
        dest.writeString(IndustryTypeStr);
        dest.writeString(CompanyKeyWordsArray == null ? null : CompanyKeyWordsArray.toString());
        dest.writeString(CompanyEmploy);
        dest.writeString(CompanyEmployStr);
        dest.writeString(CompanyRemark);
        dest.writeString(EducationalLevel);
        dest.writeString(KeyArray == null ? null : KeyArray.toString());
        dest.writeString(Requirements);
        dest.writeString(JobTypeStr);
        dest.writeString(SalaryRange);
        dest.writeString(WorkExperience);
        dest.writeString(WorkExper);
        dest.writeString(PublishTime);
        dest.writeString(CID);
    }

    /**
     * Reads the next string slot and parses it into a JSONArray; for example the text ["a","b"]
     * comes back as a two-element array. A null slot gives null. A JSONException is swallowed and
     * also gives null, so the array getters can return null.
     */
    private static JSONArray readArray(Parcel in) {
        String s = in.readString();
        if (s == null) {
            return null;
        }
        try {
            return new JSONArray(s);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and typed
     * arrays when unparcelling.
     */
    public static final Creator<TalentsRecruit> CREATOR = new Creator<TalentsRecruit>() {
        @Override
        public TalentsRecruit createFromParcel(Parcel in) {
            return new TalentsRecruit(in);
        }

        @Override
        public TalentsRecruit[] newArray(int size) {
            return new TalentsRecruit[size];
        }
    };

    public String getTitle() {
        return Title;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getId() {
        return Id;
    }

    public String getCompanyType() {
        return CompanyType;
    }

    public String getCompanySiteStr() {
        return CompanySiteStr;
    }

    public String getWorkLocation() {
        return WorkLocation;
    }

    public String getHiringCount() {
        return HiringCount;
    }

    public String getIndustryTypeStr() {
        return IndustryTypeStr;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this object.
     */
    public JSONArray getCompanyKeyWordsArray() {
        return CompanyKeyWordsArray;
    }

    public String getCompanyEmploy() {
        return CompanyEmploy;
    }

    public String getCompanyEmployStr() {
        return CompanyEmployStr;
    }

    public String getCompanyRemark() {
        return CompanyRemark;
    }

    public String getEducationalLevel() {
        return EducationalLevel;
    }

    public JSONArray getKeyArray() {
        return KeyArray;
    }

    public String getRequirements() {
        return Requirements;
    }

    public String getJobTypeStr() {
        return JobTypeStr;
    }

    public String getSalaryRange() {
        return SalaryRange;
    }

    public String getWorkExperience() {
        return WorkExperience;
    }

    public String getWorkExper() {
        return WorkExper;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public String getCID() {
        return CID;
    }
}
