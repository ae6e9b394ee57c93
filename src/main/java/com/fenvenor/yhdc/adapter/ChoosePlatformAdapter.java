/*
 * Shows the area name of each entry in the item_choose_platform row, and sets no click listener of
 * its own.
 */
package com.fenvenor.yhdc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.ChoosePlatformBean;

import java.util.List;

public class ChoosePlatformAdapter extends BaseQuickAdapter<ChoosePlatformBean.AreasBean, BaseViewHolder> {

    public ChoosePlatformAdapter(List<ChoosePlatformBean.AreasBean> data) {
        super(R.layout.item_choose_platform, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoosePlatformBean.AreasBean item) {
        helper.setText(R.id.tv_name, item.area);
    }
}
