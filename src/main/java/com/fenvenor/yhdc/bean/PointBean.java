package com.fenvenor.yhdc.bean;

/**
 * The points the user can spend on an order.
 */
public class PointBean {
    public int canUserPoint;
}
