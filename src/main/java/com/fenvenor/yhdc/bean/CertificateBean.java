package com.fenvenor.yhdc.bean;

/**
 * A training's certificate.
 */
public class CertificateBean {
    public String url;
}
