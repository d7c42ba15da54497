/*
 * Holds a title and an image address for one exhibition item, plus an optional nested list of the
 * same type, and getCategoryList supplies a fixed list built in code rather than parsed from JSON.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：讯息导购实体类
 */

public class ExhibitionBean {
    //展会标题名称
    private String tv_title;
    //展会图片地址
    private String iv_exhibition;

    //测试数据
    private ArrayList<ExhibitionBean> secondGridView;

    public String getTv_title() {
        return tv_title;
    }

    public void setTv_title(String tv_title) {
        this.tv_title = tv_title;
    }

    public String getIv_exhibition() {
        return iv_exhibition;
    }

    public void setIv_exhibition(String iv_exhibition) {
        this.iv_exhibition = iv_exhibition;
    }

    @Override
    public String toString() {
        return "ExhibitionBean [tv_title=" + tv_title + ", iv_exhibition="
                + iv_exhibition + "]";
    }

    public ArrayList<ExhibitionBean> getSecondGridView() {
        return secondGridView;
    }

    public void setSecondGridView(ArrayList<ExhibitionBean> secondGridView) {
        this.secondGridView = secondGridView;
    }

    /**
     * Takes no input and returns a new list of exactly four beans, each with the same hard-coded
     * image address and title and a null secondGridView.
     */
    public static List<ExhibitionBean> getCategoryList() {
        List<ExhibitionBean> list = new ArrayList<ExhibitionBean>();
        for (int i = 0; i < 4; i++) {
            ExhibitionBean bean = new ExhibitionBean();
            bean.setIv_exhibition("http://img3.imgtn.bdimg.com/it/u=447328123,2643120674&fm=21&gp=0.jpg");
            bean.setTv_title("载玻片材料新变革和展区信息");
            list.add(bean);
        }
        return list;
    }

}
