/*
 * Holds one address search suggestion: a name, its city and district, and a map coordinate from
 * the Baidu map SDK. Nothing here parses JSON, so the bean is filled through the setters.
 */
package com.mb.slideglass.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * 地址搜索建议：名称、城市、区县、坐标
 */
public class SelectNavigationBean {
    private String key;
    private String city;
    private String district;
    private LatLng pt;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public LatLng getPt() {
        return pt;
    }

    public void setPt(LatLng pt) {
        this.pt = pt;
    }

    @Override
    public String toString() {
        // The coordinate is left out of the text, so two suggestions at different points can print
        // identically.
        return "SelectNavigationBean [key=" + key + ", city=" + city + ", district=" + district + "]";
    }
}
