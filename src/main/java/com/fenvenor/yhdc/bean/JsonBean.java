package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * A province of assets/province.json with its cities and their districts.
 */
public class JsonBean implements h0.a_2 {
    public String name;
    public List<CityBean> city;

    @Override
    public String getPickerViewText() {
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
