/*
 * Holds one company record as seven String fields with plain getters and setters, no parsing and
 * no checks, so any value, null included, is stored as given; because every field is a String, the
 * whole object can go through Java serialization as the Serializable marker allows.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;

/**
 * 首页：栏目--公司
 */

public class CompanyBean implements Serializable{
    private String Contacts;
    private String ImageURL;
    private String Id;
    private String CompanyName;
    private String Descript;
    private String Kind;
    private String CompanySiteStr;

    public String getContacts() {
        return Contacts;
    }

    public void setContacts(String contacts) {
        Contacts = contacts;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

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

    public String getDescript() {
        return Descript;
    }

    public void setDescript(String descript) {
        Descript = descript;
    }

    public String getKind() {
        return Kind;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public String getCompanySiteStr() {
        return CompanySiteStr;
    }

    public void setCompanySiteStr(String companySiteStr) {
        CompanySiteStr = companySiteStr;
    }

    @Override
    public String toString() {
        return "CompanyBean [Contacts=" + Contacts + ", ImageURL=" + ImageURL
                + ", Id=" + Id + ", CompanyName=" + CompanyName + ", Descript="
                + Descript + ", Kind=" + Kind + ", CompanySiteStr="
                + CompanySiteStr + "]";
    }

}
