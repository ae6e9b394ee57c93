package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * Provinces with the cities users can register in.
 */
public class RegisterAreaListBean {
    public List<RegisterAreaProvinceBean> register_area;
}
