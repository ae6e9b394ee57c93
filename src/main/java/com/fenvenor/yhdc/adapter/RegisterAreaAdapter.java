package com.fenvenor.yhdc.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.fenvenor.yhdc.bean.RegisterAreaProvinceBean;

import java.util.List;

import app.provider.CityTagProvider;
import app.provider.ProvinceProvider;

/**
 * Area picker tree: province rows (type 1) that expand into city rows with county tags (type 2).
 */
public class RegisterAreaAdapter extends BaseNodeAdapter {

    public RegisterAreaAdapter() {
        super(null);
        addFullSpanNodeProvider(new ProvinceProvider());
        addNodeProvider(new CityTagProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        return data.get(position) instanceof RegisterAreaProvinceBean ? 1 : 2;
    }
}
