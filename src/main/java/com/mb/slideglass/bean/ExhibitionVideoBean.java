/*
 * Models one exhibition video or product entry and builds a list of them from a JSON array.
 * getList creates one bean per element in order, keeps only the first address from the
 * comma-separated image list, and turns the price into a two-decimal string. ExhibitionRoomAdapter
 * can then show both values directly. Every field is a String, counts and price included, so any
 * arithmetic on them needs parsing first.
 */
package com.mb.slideglass.bean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 展会视频实体类
 */

public class ExhibitionVideoBean {

    //展会视频名称
    private String PudName;
    //展会视频单价
    private String PudPrice;
    //展会视频类型
    private String Type;
    private String CollectionCount;
    //展会视频首页图片
    private String ImageUrl;
    private String Id;
    //点击数量
    private String Clicks;
    //供应商
    private String LogoUrl;
    private String PudContent;
    private String ComBackImg;
    //我的关注 -》 关注视频-》公司名称
    private String CompanyName;

    public String getPudName() {
        return PudName;
    }

    public void setPudName(String pudName) {
        PudName = pudName;
    }

    public String getPudPrice() {
        return PudPrice;
    }

    public void setPudPrice(String pudPrice) {
        PudPrice = pudPrice;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getCollectionCount() {
        return CollectionCount;
    }

    public void setCollectionCount(String collectionCount) {
        CollectionCount = collectionCount;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getClicks() {
        return Clicks;
    }

    public void setClicks(String clicks) {
        Clicks = clicks;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getPudContent() {
        return PudContent;
    }

    public void setPudContent(String pudContent) {
        PudContent = pudContent;
    }

    public String getComBackImg() {
        return ComBackImg;
    }

    public void setComBackImg(String comBackImg) {
        ComBackImg = comBackImg;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    /**
     * Each element must be a JSON object, otherwise optJSONObject returns null and the next call
     * throws NullPointerException; missing string keys become empty strings. For the image, an
     * empty ImageUrl splits to a single empty string, so index 0 stays valid and gives "".
     */
    public static List<ExhibitionVideoBean> getList(JSONArray jsonArray) {
        List<ExhibitionVideoBean> list = new ArrayList<ExhibitionVideoBean>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            ExhibitionVideoBean bean = new ExhibitionVideoBean();
            JSONObject obj = jsonArray.optJSONObject(i);
            bean.setPudName(obj.optString("PudName"));
            bean.setCompanyName(obj.optString("CompanyName"));
            // 只取逗号分隔的第一张图片
            bean.setImageUrl(obj.optString("ImageUrl").split(",")[0]);
            bean.setId(obj.optString("Id"));
            // optDouble falls back to 0 when PudPrice is missing or not numeric, giving "0.00";
            // otherwise the value is rounded half-up to two places, so 12.5 gives "12.50" and 8
            // gives "8.00". BigDecimal(double) uses the exact binary value of the double, so
            // 2.675, stored just below that, yields "2.67".
            bean.setPudPrice(new BigDecimal(obj.optDouble("PudPrice", 0)).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            bean.setCollectionCount(obj.optString("CollectionCount"));
            bean.setClicks(obj.optString("Clicks"));
            bean.setType(obj.optString("Type"));
            bean.setLogoUrl(obj.optString("LogoUrl"));
            bean.setPudContent(obj.optString("PudContent"));
            bean.setComBackImg(obj.optString("ComBackImg"));
            list.add(bean);
        }
        return list;
    }

    /**
     * The output lists all eleven fields in declaration order; fields that getList never found
     * print as empty strings, and fields that were never set print as null.
     */
    @Override
    public String toString() {
        return "ExhibitionVideoBean [PudName=" + PudName + ", PudPrice="
                + PudPrice + ", Type=" + Type + ", CollectionCount="
                + CollectionCount + ", ImageUrl=" + ImageUrl + ", Id=" + Id
                + ", Clicks=" + Clicks + ", LogoUrl=" + LogoUrl
                + ", PudContent=" + PudContent + ", ComBackImg=" + ComBackImg
                + ", CompanyName=" + CompanyName + "]";
    }

}
