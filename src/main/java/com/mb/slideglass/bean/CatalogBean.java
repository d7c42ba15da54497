/*
 * Holds one catalog entry as four plain strings: id, title, HTML body and comma-separated page
 * images. Unlike its sibling beans it has no JSON list parser of its own, so callers fill it
 * through the setters.
 */
package com.mb.slideglass.bean;

/**
 * 会刊目录
 */
public class CatalogBean {

    private String Id;
    private String Title;
    //目录内容（html）
    private String Descript;
    //目录页图片，逗号分隔
    private String ImageList;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescript() {
        return Descript;
    }

    public void setDescript(String descript) {
        Descript = descript;
    }

    /**
     * Returns the unsplit string; splitting it on commas is left to the caller.
     */
    public String getImageList() {
        return ImageList;
    }

    public void setImageList(String imageList) {
        ImageList = imageList;
    }
}
