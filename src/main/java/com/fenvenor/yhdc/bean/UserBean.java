package com.fenvenor.yhdc.bean;

/**
 * The logged-in user, kept as JSON in the pref "userBean".
 */
public class UserBean {
    public String user_id;
    public String realname;
    public String idcard;
    public String mobile;
    public String email;
    public String company;
    public String city;
    public String county;
    public String area_id;
    public String area_name;
    public String host_name;
}
