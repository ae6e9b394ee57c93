/*
 * Row wrapper for the multi-type adapters: an int type constant picks the layout, and an untyped
 * payload holds that row's data, which the adapter casts according to the type.
 */
package com.fenvenor.yhdc.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * getItemType reports the type fixed at construction, while the payload stays a public field that
 * callers may replace.
 */
public class Multipleitem implements MultiItemEntity {

    private int itemType;

    public static final int TYPE_banner = 0x00; //首页广告
    public static final int TYPE_grid = 0x01; //首页9宫格
    public static final int TYPE_course = 0x02; //最新课程

    public static final int Type_Trainings = 0x03; // 继续教育专业课学习记录
    public static final int Type_PublicListBean = 0x04; // 公共类课程
    public static final int Type_gxTrainings = 0x05;
    public static final int Type_Trainings_course = 0x06;
    /**
     * This constant shares the value 5 with Type_gxTrainings, so an item built with either one
     * takes the same branch in UserCreditAdapter.
     */
    public static final int Type_Trainings_detail = 0x05; // 继续教育公需课学习记录

    /**
     * Callers cast this payload to the list type their item type expects; UserCreditAdapter treats
     * a null payload as an empty list.
     */
    public Object object;

    public Multipleitem(int itemType, Object object) {
        this.itemType = itemType;
        this.object = object;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getObject() {
        return object;
    }
}
