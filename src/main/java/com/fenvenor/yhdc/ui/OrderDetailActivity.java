/*
 * Shows one order's details. The order id arrives as an intent extra, and each onStart posts a
 * detail request. onNetSuccess parses the reply into order and hands it to bindOrderView, which
 * fills the labels and the line-item list. The single action button reads the same order, so both
 * its label and what a tap does depend on status and invoice_status. A cancel reply shows the
 * server message and closes the screen, and a network error only shows a toast.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.OrderDetailAdapter;
import com.fenvenor.yhdc.bean.OrderBean;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import divider.DividerBuilder;
import divider.DividerSpec;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;
import app.ui.JsonUtils;
import app.ui.ToastUtil;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.orxder_no)
    TextView orxderNo;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.gmt_create)
    TextView gmtCreate;
    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.tv_orxder_status)
    TextView tvOrxderStatus;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    OrderDetailAdapter adapter;
    /**
     * Backing list handed to the adapter once in initViewData; bindOrderView refills this same
     * instance rather than replacing it, so the adapter and the activity keep sharing one list.
     */
    List<OrderBean.OrxderDetailBean> orderDetails = new ArrayList<>();
    /**
     * Replaced on every detail reply; bindOrderView reads it without a null check, so it must run
     * only after this is assigned.
     */
    OrderBean order;
    /**
     * Read once in initViewData and reused for the detail, cancel and invoice requests.
     */
    String orderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initViewData() {
        // The key must match what the launching screen puts; a missing extra leaves orderId null.
        orderId = getIntent().getStringExtra("orxder_id");

        new Y_DividerItemDecoration(this) {
            @Override
            public DividerSpec getDivider(int position) {
                DividerBuilder builder = new DividerBuilder();
                builder.setBottomSideLine(true, Color.TRANSPARENT, 15, 0, 0);
                return builder.create();
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(MyApplication.getAppContext(), DividerItemDecoration.VERTICAL));
        adapter = new OrderDetailAdapter(orderDetails);
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void onNetError(ResultError resultError) {
        super.onNetError(resultError);
        ToastUtil.showLong(resultError.message);
    }

    @Override
    public void onNetSuccess(NetSuccessEvent netSuccessEvent) {
        super.onNetSuccess(netSuccessEvent);
        // Request codes tie each reply to the post that made it: 66326 comes from loadOrderDetail
        // and 66325 from the cancel branch of the button.
        switch (netSuccessEvent.requestCode) {
            case 66326://订单详情
                order = JsonUtils.getGson().fromJson(netSuccessEvent.result, OrderBean.class);
                bindOrderView();
                break;
            case 66325://取消订单
                ToastUtil.showLong(netSuccessEvent.message);
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen comes back to the foreground, so returning from the invoice
        // screen refetches the order and the button label shows the new invoice_status.
        loadOrderDetail();
    }

    void loadOrderDetail() {
        RequestManager.getInstance().post(66326, RequestParamsFactory.orderDetailParams(orderId), this);
    }

    @OnClick({R.id.back, R.id.tv_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_btn:
                // Does nothing until the detail has loaded. Status 2 is the only state that leads
                // to an invoice; every other status posts a cancel. With status 2 and a nonzero
                // invoice_status the tap does nothing.
                if (order == null) {
                    break;
                }
                if (order.orxder.status != 2) {
                    RequestManager.getInstance().post(66325, RequestParamsFactory.orderRemoveParams(orderId), this);
                } else {
                    if (order.orxder.invoice_status == 0) {
                        Intent intent = new Intent(view.getContext(), InvoiceApplyActivity.class);
                        intent.putExtra("orxder_id", orderId);
                        view.getContext().startActivity(intent);
                    }
                }
                break;
        }
    }

    void bindOrderView() {
        orxderNo.setText("订单编号：" + order.orxder.orxder_no);
        gmtCreate.setText("下单时间" + order.orxder.gmt_create);
        // Status 1 and status 3 each get their own label; every other value, including 2, shows
        // the paid label.
        tvOrxderStatus.setText("支付状态："
                + (order.orxder.status == 1 ? "等待支付" : order.orxder.status == 3 ? "已过期" : "已支付"));

        tvTotalPrice.setText("￥" + order.orxder.total_pri);
        totalPrice.setText("￥" + order.orxder.total_pri);

        // Follows the same rules as the click handler: any status other than 2 gets the cancel
        // label; with status 2, invoice_status 0 offers an invoice, 1 shows applied, and any other
        // value shows issued. For example, status 2 with invoice_status 1 shows applied, and
        // tapping the button does nothing.
        tvBtn.setText(order.orxder.status != 2 ? "取消订单" : order.orxder.invoice_status == 0 ? "申请发票" : order.orxder.invoice_status == 1 ? "已申请" : "已开票");

        orderDetails.removeAll(orderDetails);
        orderDetails.clear();
        // Copying into the shared list keeps the adapter's reference valid before the list is
        // passed to setList.
        orderDetails.addAll(order.orxder_detail);
        adapter.setList(orderDetails);
    }
}
