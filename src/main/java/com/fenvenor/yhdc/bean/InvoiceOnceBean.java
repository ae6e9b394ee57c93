package com.fenvenor.yhdc.bean;

/**
 * The invoice data the user gave last time.
 */
public class InvoiceOnceBean {
    public InvoiceBean invoice;

    public static class InvoiceBean {
        public String invoice_name;
        public String invoice_number;
        public String mobile;
        public String email;
    }
}
