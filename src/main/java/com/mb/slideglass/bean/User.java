/*
 * Serializable record of the logged-in user's profile; every field is public and starts as an
 * empty string.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;

/**
 * 登录用户
 */
public class User implements Serializable {
    /**
     * Kept fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    public String userid = "";
    public String userName = "";
    public String phone = "";
    public String mail = "";
    public String type = "";
    public String portraitURL = "";
    public String sex = "";
    public String city = "";
    public String integral = "";

    public User() {
    }

    /**
     * Copies the arguments as given, so passing null replaces the empty-string defaults with null.
     */
    public User(String userid, String userName, String phone, String mail, String type, String portraitURL,
                String sex, String city, String integral) {
        this.userid = userid;
        this.userName = userName;
        this.phone = phone;
        this.mail = mail;
        this.type = type;
        this.portraitURL = portraitURL;
        this.sex = sex;
        this.city = city;
        this.integral = integral;
    }
}
