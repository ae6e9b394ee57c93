/*
 * Shows a tree of categories as a flat list, where each row is indented by its level and marked
 * "+" or "-" when it has child categories. Tapping a row with children does not expand it here: it
 * posts a CategoryToggleEvent with the category and its position, so an event-bus subscriber can
 * expand or collapse it. Tapping a row without children opens AccountingPrimaryCourseActivity and
 * passes the category's ucjs list as the "courses" extra.
 */
package com.fenvenor.yhdc.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CcjsBean;
import com.fenvenor.yhdc.ui.AccountingPrimaryCourseActivity;

import java.io.Serializable;
import java.util.List;

import event.CategoryToggleEvent;
import event.EventBusUtils;

public class AccountingPrimaryCategoryAdapter extends BaseQuickAdapter<CcjsBean, BaseViewHolder> {

    public AccountingPrimaryCategoryAdapter(List<CcjsBean> data) {
        super(R.layout.item_accounting_primary_category, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CcjsBean category = (CcjsBean) adapter.getItem(position);
                // A null ccjs list and an empty one both count as a leaf, so either case opens the
                // course screen.
                if(category.ccjs != null && category.ccjs.size()>0){
                    EventBusUtils.bus.post(new CategoryToggleEvent(category,position));
                }else{
                    Intent intent = new Intent(view.getContext(), AccountingPrimaryCourseActivity.class);
                    // The list is cast to Serializable to pick that putExtra overload, so a list
                    // type that is not Serializable throws ClassCastException here.
                    intent.putExtra("courses",(Serializable) category.ucjs);
                    view.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, CcjsBean item) {
        helper.setText(R.id.tv_text, item.category_name);
        helper.setVisible(R.id.tv_name, item.ccjs != null && item.ccjs.size() > 0);
        // The sign text is set even when the label is hidden: itemState true shows "-" and false
        // shows "+".
        helper.setText(R.id.tv_name, item.itemState?"-":"+");
        int level = item.level;
        // Level 3 rows get white text on a blue background, and every other level gets gray text
        // on white.
        helper.setTextColorRes(R.id.tv_text, item.level==3?R.color.white:R.color.gray_666);
        helper.setBackgroundResource(R.id.layout_item, item.level==3?R.color.blue_617da5:R.color.bg_white);

        TextView tv_text = helper.getView(R.id.tv_text);
        int value = 0;
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) tv_text.getLayoutParams();
        // Indentation starts above level 4, at 20 pixels per level, so level 6 gets (6 - 4) * 20 =
        // 40 and levels up to 4 get 0.
        if(level - 4 > 0){
            value = (level - 4) * 20;
        }
        // The margin is also written when it is 0, so a recycled row does not keep the indent of a
        // deeper category.
        constraintLayoutParams.leftMargin = value;
        tv_text.setLayoutParams(constraintLayoutParams);
    }
}
