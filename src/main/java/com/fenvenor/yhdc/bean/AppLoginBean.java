package com.fenvenor.yhdc.bean;

/**
 * Login and user-info answer.
 */
public class AppLoginBean {
    public UserBean user;
    public String token;
}
