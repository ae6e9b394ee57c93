/*
 * Face check response that adds two int flags, is_compare and is_records, to BaseBean; each reads
 * 0 when absent.
 */
package com.fenvenor.yhdc.bean;

/**
 * 人脸识别返回Bean
 */
public class FaceBean extends BaseBean{

    public int is_compare;
    public int is_records;
}
