/*
 * One answer type for two shapes. The order list arrives in orxders, and a single order's page
 * arrives in orxder with its goods in orxder_detail. Gson matches the fields by the server's
 * names.
 */
package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * Orders: status 1 unpaid, 2 paid, 3 cancellable.
 */
public class OrderBean {
    public List<OrxdersBean> orxders;
    public OrxdersBean orxder;
    public List<OrxderDetailBean> orxder_detail;

    public static class OrxdersBean {
        public String id;
        public String orxder_no;
        public String total_pri;
        public int status;
        public int invoice_status;
        public String gmt_create;
    }

    public static class OrxderDetailBean {
        public String goods_name;
    }
}
