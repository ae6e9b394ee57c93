package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * Years the area offers courses for.
 */
public class AreaYearsBean {
    public List<String> years;
}
