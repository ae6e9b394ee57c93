/*
 * A province row of the area tree. The node adapter expands it into whatever childNode holds.
 */
package com.fenvenor.yhdc.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * A province node; its child nodes are its cities.
 */
public class RegisterAreaProvinceBean extends BaseExpandNode {
    public String province;
    public List<RegisterAreaCityBean> city;
    public List<BaseNode> childNode;

    @Override
    public List<BaseNode> getChildNode() {
        // Returns childNode, not city, so the row has no children to show until childNode is
        // filled.
        return childNode;
    }
}
