package com.fenvenor.yhdc.bean;

/**
 * Every server answer: return_code 0 is success, return_msg the server's message.
 */
public class BaseBean {
    public int return_code;
    public String return_msg;
}
