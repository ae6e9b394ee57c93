/*
 * Binds goods rows of two kinds. Type 1 goods show a price and a checkbox: tapping an unbought one
 * (row or checkbox) posts GoodsBuyEvent, and tapping a bought one shows a toast. Any other type
 * shows a credit input and a tip instead, and typing into the input on a type 2 row posts
 * CreditInputEvent with the text. Each EditText keeps its current watcher in its tag, so the next
 * bind can detach it before loading new text.
 */
package com.fenvenor.yhdc.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.GoodsListBean;

import java.util.List;

import app.ui.ToastUtil;

import event.CreditInputEvent;
import event.EventBusUtils;
import event.GoodsBuyEvent;

public class GoodAdapter extends BaseQuickAdapter<GoodsListBean.GoodsBean, BaseViewHolder> {

    public GoodAdapter(List<GoodsListBean.GoodsBean> data) {
        super(R.layout.item_good, data);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsListBean.GoodsBean goods = (GoodsListBean.GoodsBean) adapter.getItem(position);
                // A row tap does nothing for goods of any other type or buy_status.
                if(goods.buy_status == 0 && goods.goods_type ==1){
                    EventBusUtils.bus.post(new GoodsBuyEvent(goods));
                }else if(goods.buy_status==1 && goods.goods_type == 1){
                    ToastUtil.showLong("该商品已购买，不可取消");
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsListBean.GoodsBean item) {
        helper.setText(R.id.tv_text,item.goods_name);
        helper.setText(R.id.tv_price,"￥"+item.price);
        CheckBox cb_choose = helper.getView(R.id.btn_choose);
        // && binds tighter than ||, so the box is checked when the goods are type 1 and bought, or
        // when isSelected is true.
        cb_choose.setChecked(item.buy_status == 1 && item.goods_type == 1 || item.isSelected);

        // Price and credit input are mutually exclusive: type 1 shows the price, and every other
        // type shows the input and tip.
        helper.getView(R.id.tv_price).setVisibility(item.goods_type == 1 ? View.VISIBLE : View.GONE );
        helper.getView(R.id.layout_credit_input).setVisibility(item.goods_type == 1 ? View.GONE:View.VISIBLE);
        helper.getView(R.id.tv_tip).setVisibility(item.goods_type == 1 ? View.GONE:View.VISIBLE);

        EditText et_credit = helper.getView(R.id.et_input);
        // The row's watcher from its last bind goes first, so setting the text posts no event.
        et_credit.removeTextChangedListener((TextWatcher) et_credit.getTag());
        et_credit.setText(item.inputCredit);

        cb_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two ifs are independent, so an unbought type 1 item posts the event and
                // falls through to the checks below, where neither branch matches.
                if(item.buy_status == 0 && item.goods_type ==1){
                    EventBusUtils.bus.post(new GoodsBuyEvent(item));
                }
                if(item.goods_type == 2){
                    ToastUtil.showLong("请输入要购买的学分");
                }else if(item.buy_status == 1 && item.goods_type == 1){
                    ToastUtil.showLong("该商品已购买，不可取消");
                    // The click has already flipped the box, so a bought item is forced back to
                    // checked.
                    cb_choose.setChecked(true);
                }
            }
        });

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(item.goods_type == 2) {
                    // The field's current text is sent, which is the same text as s at this point.
                    EventBusUtils.bus.post(new CreditInputEvent(item,et_credit.getText().toString()));
                }
                // The cursor goes to the end after each change, so it is not left inside the text
                // when that is rewritten.
                et_credit.setSelection(s.toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The tag holds the watcher so that the next bind of this recycled view can remove it.
        // Without that, old watchers would stay attached and post events for items the view no
        // longer shows.
        et_credit.setTag(watcher);
        et_credit.addTextChangedListener(watcher);
    }
}
