package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * The accounting course tree.
 */
public class AccountingPrimaryBean {
    public List<CcjsBean> firstCategorys;
}
