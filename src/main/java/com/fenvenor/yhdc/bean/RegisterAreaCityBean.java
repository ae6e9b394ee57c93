/*
 * Models a city and its counties for a picker and for the node adapter; both types use their name
 * field as the picker label.
 */
package com.fenvenor.yhdc.bean;

import com.chad.library.adapter.base.entity.node.BaseNode;

import picker.PickerItem;

import java.util.List;

public class RegisterAreaCityBean extends BaseNode implements PickerItem {

    @Override
    public String getPickerViewText() {
        return name;
    }

    @Override
    public List<BaseNode> getChildNode() {
        // A null child list makes the city a leaf node for the adapter; its counties are reached
        // only through the county field.
        return null;
    }

    public String name;
    public String host_name;
    public List<CountyBean> county;

    /**
     * Stores the given county list reference as is. CountyBean has no explicit constructor, so its
     * fields are set by direct assignment.
     */
    public RegisterAreaCityBean(String name, String host_name, List<CountyBean> county) {
        this.name = name;
        this.host_name = host_name;
        this.county = county;
    }

    public static class CountyBean implements PickerItem{

        public String name;
        public String host_name;

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
