/*
 * Province record read from JSON for the picker. getPickerViewText gives the province label,
 * getCityList its cities, and each CityBean's getArea the districts of that city.
 */
package com.fenvenor.yhdc.bean;

import java.util.List;

import picker.PickerItem;

/**
 * A province of assets/province.json with its cities and their districts.
 */
public class JsonBean implements PickerItem {
    public String name;
    public List<CityBean> city;

    @Override
    public String getPickerViewText() {
        // The province name is the text the picker shows for this item.
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {
        public String name;
        public List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
