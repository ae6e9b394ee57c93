package com.fenvenor.yhdc.bean;

/**
 * Version check answer: version_status 1 offers an update, 2 forces it.
 */
public class VersionBean extends BaseBean {
    public int version_status;
    public String update_url;
}
