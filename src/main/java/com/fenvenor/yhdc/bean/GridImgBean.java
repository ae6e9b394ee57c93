/*
 * Models the cells of the home grid as an icon, a title, a URL and a viewType, and getData
 * supplies a fixed set of seven cells.
 */
package com.fenvenor.yhdc.bean;

import com.fenvenor.yhdc.R;

import java.util.ArrayList;
import java.util.List;

import app.http.AppUrls;

public class GridImgBean {


    /**
     * Arguments map in order to image, title, url and viewType.
     */
    public GridImgBean(int img, String title, String url, int type) {
        this.image = img;
        this.title = title;
        this.url = url;
        this.viewType = type;
    }

    public int image;
    public String title;
    public String url;
    public int viewType;


    /**
     * Builds a new list on every call and reads AppUrls.getAreaUrl() once per web cell, so the
     * URLs reflect the area in effect at call time and a list built earlier keeps the older URLs.
     */
    public static List<GridImgBean> getData() {
        List<GridImgBean> mImgs = new ArrayList<>();
        // Cells with an empty URL carry viewType 1 or 4, while every cell with an area URL carries
        // viewType 0.
        mImgs.add(new GridImgBean(R.mipmap.course_index_buy_class, "购买课程", "", 1));
        mImgs.add(new GridImgBean(R.mipmap.course_index_notice, "培训说明", AppUrls.getAreaUrl().trainingNotes, 0));
        mImgs.add(new GridImgBean(R.mipmap.course_index_zxxx, "资讯信息", AppUrls.getAreaUrl().consultingInformation, 0));
        mImgs.add(new GridImgBean(R.mipmap.course_index_all_course, "全部课程", "", 4));
        mImgs.add(new GridImgBean(R.mipmap.course_index_about_us, "了解我们", AppUrls.getAreaUrl().knowUs, 0));
        mImgs.add(new GridImgBean(R.mipmap.course_index_common_problems, "常见问题", AppUrls.getAreaUrl().commonProblem, 0));
        mImgs.add(new GridImgBean(R.mipmap.course_index_study_guide, "新手指南", AppUrls.getAreaUrl().Newfingerguide, 0));
        return mImgs;
    }
}
