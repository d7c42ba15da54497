/*
 * Models one electronic book with String fields and a double price, and turns a JSON array of book
 * objects into a list of them. getList maps server keys to setters, one new bean per element in
 * array order, and sets pdfByte to "0" on every bean. It never sets readUrl, readType,
 * clickVisits, englishName or content, so these stay null until other code assigns them. The class
 * is Serializable, which works because every field is a String or a double.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电子书实体类
 */

public class ElectronicBookBean implements Serializable {

    private String DownloadPdfUrl;
    private String Id;
    private String ImageList;
    private String IsNewBook;
    private String IsUploadPdf;
    private String MessageId;
    private String MessagePhone;
    private String Remark;
    //上传时间
    private String SubTimeStr;
    //点击量
    private String clickVisits;
    //电子书封面
    private String imageUrl;
    //电子书标题
    private String title;
    //电子书内容
    private String content;
    //订阅量
    private String readNumber;
    //电子书的pdf
    private String readUrl;
    private String readType;
    //电子书价格
    private double Price;
    private String englishName;
    /**
     * pdfByte holds a number as text; getList starts it at "0" for each parsed book, and nothing
     * in this class changes it afterwards.
     */
    private String pdfByte;

    public String getPdfByte() {
        return pdfByte;
    }

    public void setPdfByte(String pdfByte) {
        this.pdfByte = pdfByte;
    }

    public String getDownloadPdfUrl() {
        return DownloadPdfUrl;
    }

    public void setDownloadPdfUrl(String downloadPdfUrl) {
        DownloadPdfUrl = downloadPdfUrl;
    }

    public String getImageList() {
        return ImageList;
    }

    public void setImageList(String imageList) {
        ImageList = imageList;
    }

    public String getIsNewBook() {
        return IsNewBook;
    }

    public void setIsNewBook(String isNewBook) {
        IsNewBook = isNewBook;
    }

    public String getIsUploadPdf() {
        return IsUploadPdf;
    }

    public void setIsUploadPdf(String isUploadPdf) {
        IsUploadPdf = isUploadPdf;
    }

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String messageId) {
        MessageId = messageId;
    }

    public String getMessagePhone() {
        return MessagePhone;
    }

    public void setMessagePhone(String messagePhone) {
        MessagePhone = messagePhone;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getSubTimeStr() {
        return SubTimeStr;
    }

    public void setSubTimeStr(String subTimeStr) {
        SubTimeStr = subTimeStr;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }

    public String getReadType() {
        return readType;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    public String getClickVisits() {
        return clickVisits;
    }

    public void setClickVisits(String clickVisits) {
        this.clickVisits = clickVisits;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReadNumber() {
        return readNumber;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setReadNumber(String readNumber) {
        this.readNumber = readNumber;
    }

    /**
     * The output uses the label ElectronicJournalBean and prints only imageUrl, title, content,
     * readNumber, Price, Id and clickVisits, so the PDF, message and remark fields never show up
     * in log output from this method.
     */
    @Override
    public String toString() {
        return "ElectronicJournalBean [imageUrl=" + imageUrl
                + ", title=" + title + ", content=" + content + ", readNumber="
                + readNumber + ", Price=" + Price + ", Id=" + Id
                + ", clickVisits=" + clickVisits + "]";
    }

    /**
     * Each element must be a JSON object, or optJSONObject returns null and the following
     * optString throws NullPointerException; a null array throws at length(). Missing string keys
     * become empty strings, but a missing or non-numeric Price makes optDouble return NaN, so
     * getPrice then returns NaN rather than 0. The JSON keys ImageUrl and Title fill the
     * lower-case imageUrl and title fields.
     */
    public static List<ElectronicBookBean> getList(JSONArray jsonArray) {
        List<ElectronicBookBean> list = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            ElectronicBookBean bean = new ElectronicBookBean();
            JSONObject obj = jsonArray.optJSONObject(i);
            bean.setDownloadPdfUrl(obj.optString("DownloadPdfUrl"));
            bean.setId(obj.optString("Id"));
            bean.setImageList(obj.optString("ImageList"));
            bean.setImageUrl(obj.optString("ImageUrl"));
            bean.setIsNewBook(obj.optString("IsNewBook"));
            bean.setIsUploadPdf(obj.optString("IsUploadPdf"));
            bean.setMessageId(obj.optString("MessageId"));
            bean.setMessagePhone(obj.optString("MessagePhone"));
            bean.setPrice(obj.optDouble("Price"));
            bean.setTitle(obj.optString("Title"));
            bean.setRemark(obj.optString("Remark"));
            bean.setSubTimeStr(obj.optString("SubTimeStr"));
            bean.setReadNumber(obj.optString("ReadNumber"));
            // No JSON key is read for this value, so every book from this parser starts with
            // pdfByte "0".
            bean.setPdfByte("0");
            list.add(bean);
        }
        return list;
    }

}
