/*
 * Lists orders with their number, total price and a single action button. The button's text,
 * background, color and tap behavior depend on status and invoice_status: status 1 leads to
 * payment, status 3 to cancelling through the event bus, and any other status to invoice handling,
 * where only invoice_status 0 allows applying. Tapping the row itself opens the order detail page
 * with the order id.
 */
package com.fenvenor.yhdc.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.OrderBean;
import com.fenvenor.yhdc.ui.InvoiceApplyActivity;
import com.fenvenor.yhdc.ui.OrderDetailActivity;
import com.fenvenor.yhdc.ui.OrderPayActivity;

import java.util.List;

import event.CancelOrderEvent;
import event.EventBusUtils;

public class OrderAdapter extends BaseQuickAdapter<OrderBean.OrxdersBean, BaseViewHolder> {

    public OrderAdapter(int layoutResId, List<OrderBean.OrxdersBean> data) {
        super(layoutResId, data);
        // Set once for all rows; the tapped order is looked up by position at click time.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                OrderBean.OrxdersBean bean = (OrderBean.OrxdersBean) adapter.getItem(position);
                Intent intent = new Intent(view.getContext(), OrderDetailActivity.class);
                // The same "orxder_id" key is used by the pay and invoice intents below.
                intent.putExtra("orxder_id", bean.id);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.OrxdersBean item) {
        helper.setText(R.id.order_num, "订单编号：" + item.orxder_no);
        helper.setText(R.id.pri_money, "￥" + item.total_pri);
        // Label choice: status 1 gives 去支付, status 3 gives 取消订单, and otherwise invoice_status
        // decides: 0 gives 申请发票, 1 gives 已申请, and any other value gives 已开票. For example, status 2
        // with invoice_status 5 shows 已开票.
        String statusStr = "";
        if (item.status == 1) {
            statusStr = "去支付";
        } else if (item.status == 3) {
            statusStr = "取消订单";
        } else {

            switch (item.invoice_status) {
                case 0:
                    statusStr = "申请发票";
                    break;
                case 1:
                    statusStr = "已申请";
                    break;
                default:
                    statusStr = "已开票";
                    break;
            }
        }
        helper.setText(R.id.tv_statu, statusStr);
        // The greyed-out style is used only when status is 2 and an invoice exists. Status 4 with
        // invoice_status 1 reads 已申请 but keeps the active style, because the check tests for
        // status 2 exactly.
        helper.setBackgroundResource(R.id.tv_statu, item.status == 2 && item.invoice_status != 0 ? R.drawable.cross_button_off : R.drawable.cross_button_on);
        helper.setTextColorRes(R.id.tv_statu, item.status == 2 && item.invoice_status != 0 ? R.color.gray : R.color.colorPrimary);

        // This listener replaces the one from any earlier bind, so it always acts on the order now
        // bound to the row.
        helper.getView(R.id.tv_statu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.status == 1) {
                    // Starting an activity from the application context needs
                    // FLAG_ACTIVITY_NEW_TASK, which is why both intents here set it.
                    Intent intent = new Intent(MyApplication.getAppContext(), OrderPayActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("orxder_id", item.id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getAppContext().startActivity(intent);
                } else if (item.status == 3) {
                    // The adapter does not cancel anything itself or change its list; it only
                    // posts CancelOrderEvent carrying the order for bus subscribers.
                    EventBusUtils.bus.post(new CancelOrderEvent(item));
                } else if (item.invoice_status == 0){
                    Intent intent = new Intent(MyApplication.getAppContext(), InvoiceApplyActivity.class);
                    intent.putExtra("orxder_id", item.id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getAppContext().startActivity(intent);
                }
            }
        });

    }

}
