package com.fenvenor.yhdc.bean;

import h0.a_2;

public class SendTypeBean implements a_2 {
    public String name;
    public int send_type;

    /**
     * Only name is shown; send_type is not part of the label.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
