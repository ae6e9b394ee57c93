/*
 * Shows each line of an order as its goods name in an item_order_detail row, with no click
 * handling.
 */
package com.fenvenor.yhdc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.OrderBean;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter<OrderBean.OrxderDetailBean, BaseViewHolder> {

    public OrderDetailAdapter(List<OrderBean.OrxderDetailBean> data) {
        super(R.layout.item_order_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.OrxderDetailBean item) {
        helper.setText(R.id.course_name,item.goods_name);
    }
}
