/*
 * Year list response: each tsBean pairs a year, kept as a String, with an open flag.
 */
package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * 学年列表
 */
public class IndexYearListBean extends BaseBean {

    public List<tsBean> ts;

    public class tsBean {

        public boolean open;
        public String year;
    }
}
