/*
 * Pairs a display name with a numeric send_type code and shows the name as its picker label.
 */
package com.fenvenor.yhdc.bean;

import picker.PickerItem;

public class SendTypeBean implements PickerItem {
    public String name;
    public int send_type;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
