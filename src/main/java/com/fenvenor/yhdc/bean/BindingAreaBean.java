package com.fenvenor.yhdc.bean;

/**
 * Answer to binding the user to an area.
 */
public class BindingAreaBean {
    public String area_id;
    public String area_name;
}
