/*
 * Lists trainings, each with a radio button that only mirrors the item's isSelected flag. A tap
 * posts a CardGoodsEditEvent carrying the training and changes no selection itself.
 */
package com.fenvenor.yhdc.adapter;

import android.view.View;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CardBean;

import java.util.List;

import event.CardGoodsEditEvent;
import event.EventBusUtils;

public class CardTraingingAdapter extends BaseQuickAdapter<CardBean.TrainingsBean, BaseViewHolder> {

    public CardTraingingAdapter(List<CardBean.TrainingsBean> data) {
        super(R.layout.item_card_training, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CardBean.TrainingsBean training = (CardBean.TrainingsBean) adapter.getItem(position);

                // The radio button changes only after a subscriber updates isSelected and the rows
                // are bound again.
                EventBusUtils.bus.post(new CardGoodsEditEvent(training));
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, CardBean.TrainingsBean item) {
        helper.setText(R.id.tv_text, item.training_name);
        ((RadioButton)helper.getView(R.id.btn_choose)).setChecked(item.isSelected);
    }
}
