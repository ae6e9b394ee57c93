/*
 * Shows an order before payment and builds the payment hand-off. Each onStart posts a detail
 * request, and its reply fills order and the line items through bindOrderView. Tapping the points
 * row sends a points request, and its reply fills pointInfo and opens the clPoint panel. Taps
 * change payType, usePoint and the radio selections, and refreshTotalPrice recomputes the shown
 * total from order, usePoint and pointInfo. The pay button opens a browser chooser on a URL built
 * from that state, and onRestart also calls UpdatePresenter.startMainActivityWithType on every
 * restart.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.OrderDetailAdapter;
import com.fenvenor.yhdc.bean.OrderBean;
import com.fenvenor.yhdc.bean.PointBean;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import divider.DividerBuilder;
import divider.DividerSpec;
import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;
import app.http.UpdatePresenter;
import app.ui.JsonUtils;
import app.ui.ToastUtil;

public class OrderPayActivity extends BaseActivity {

    @BindView(R.id.orxder_no)
    TextView orxderNo;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.gmt_create)
    TextView gmtCreate;
    @BindView(R.id.good_num)
    TextView goodNum;
    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.tv_orxder_status)
    TextView tvOrxderStatus;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    OrderDetailAdapter adapter;
    List<OrderBean.OrxderDetailBean> orderDetails = new ArrayList<>();
    OrderBean order;
    @BindView(R.id.radio_wx)
    RadioButton radioWx;
    @BindView(R.id.radio_zfb)
    RadioButton radioZfb;
    @BindView(R.id.ll_pay_zfb)
    LinearLayout llPayZfb;
    @BindView(R.id.ll_pay_wx)
    LinearLayout llPayWx;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.ll_prize)
    LinearLayout llPrize;
    @BindView(R.id.tv_point_price)
    TextView tvPointPrice;
    @BindView(R.id.radio_use_point)
    RadioButton radioUsePoint;
    @BindView(R.id.radio_no_point)
    RadioButton radioNoPoint;
    @BindView(R.id.cl_point)
    ConstraintLayout clPoint;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.tv_pop_point_price)
    TextView tvPopPointPrice;
    @BindView(R.id.tv_prize)
    TextView tvPrize;
    @BindView(R.id.c_l_view)
    LinearLayout cLview;
    /**
     * Chooses the base URL for the pay link; it starts at 1 and is set by both the radio buttons
     * and their rows.
     */
    int payType = 1;//1 zfb ，2wx
    /**
     * Holds the confirmed point choice; the radios in the panel only stage a choice until
     * tv_use_point copies it here.
     */
    int usePoint = 0;//0不使用，1使用
    int useCard = 0;//0不使用，1使用
    String address = "";

    String orderId;
    /**
     * Null until the points reply arrives; refreshTotalPrice reads it whenever usePoint is 1.
     */
    PointBean pointInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    public void initViewData() {
        // usePoint starts at 0, so the discount line starts hidden but keeps its layout space
        // (INVISIBLE, not GONE).
        tvPointPrice.setVisibility(usePoint == 1 ? View.VISIBLE : View.INVISIBLE);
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
        switch (netSuccessEvent.requestCode) {
            case 66326://订单详情
                order = JsonUtils.getGson().fromJson(netSuccessEvent.result, OrderBean.class);
                bindOrderView();
                break;
            case 66339://获取积分
                pointInfo = JsonUtils.getGson().fromJson(netSuccessEvent.result, PointBean.class);
                // The discount is canUserPoint / 20, rounded down. For example, 250 points gives
                // 12, shown as ￥12.0 in the panel (a double) and as -￥12 on the discount line
                // (cast to int).
                double discount = pointInfo.canUserPoint / 20;

                tvPoint.setText("" + pointInfo.canUserPoint);
                tvPopPointPrice.setText("￥" + Math.floor(discount));
                tvPointPrice.setText("-￥" + (int) Math.floor(discount));
                // Only the points reply shows the panel; showing it does not change usePoint.
                clPoint.setVisibility(View.VISIBLE);
                break;
            case 66325://取消订单
                ToastUtil.showLong(netSuccessEvent.message);
                finish();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls this on each restart, just before onStart reloads the order.
        new UpdatePresenter(this).startMainActivityWithType();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so returning from the browser refetches the order and its
        // status.
        loadOrder();
    }

    void loadOrder() {
        RequestManager.getInstance().post(66326, RequestParamsFactory.orderDetailParams(orderId), this);
    }

    @OnClick({R.id.back, R.id.ll_pay_zfb, R.id.ll_pay_wx, R.id.ll_point, R.id.ll_prize, R.id.tv_btn, R.id.ll_point_use, R.id.ll_no_point, R.id.tv_exit_use, R.id.tv_use_point, R.id.cl_point, R.id.radio_no_point, R.id.radio_use_point, R.id.radio_zfb, R.id.radio_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_btn://支付
                // payType 1 picks avatar and any other value picks welcome. The query carries the
                // token, order id, usePoint, useCard and address as they stand at the tap, e.g.
                // is_use_point=1 once points have been confirmed.
                String url = (payType == 1 ? AppUrls.getAreaUrl().avatar : AppUrls.getAreaUrl().welcome) + "?token=" + MyApplication.getToken() + "&orxder_id=" + orderId + "&is_use_point=" + usePoint + "&is_use_card=" + useCard + "&address=" + address;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // The chooser lets the user pick which app opens the link, and the link opens
                // outside this activity.
                startActivity(Intent.createChooser(intent, "请选择浏览器"));
                break;
            case R.id.radio_zfb:
                // The radio has already toggled by the time onClick runs, so this acts only when
                // the tap left it checked; it then unchecks the other option, because the two
                // radios are kept exclusive here by hand.
                if (radioZfb.isChecked()) {
                    radioWx.setChecked(false);
                    radioZfb.setChecked(true);
                    payType = 1;
                }
                break;
            case R.id.radio_wx:
                if (radioWx.isChecked()) {
                    radioWx.setChecked(true);
                    radioZfb.setChecked(false);
                    payType = 2;
                }
                break;
            case R.id.ll_pay_zfb:
                // Tapping the row checks its radio unconditionally, unlike the radio branch above.
                radioZfb.setChecked(true);
                radioWx.setChecked(false);
                payType = 1;
                break;
            case R.id.ll_pay_wx:
                radioWx.setChecked(true);
                radioZfb.setChecked(false);
                payType = 2;
                break;
            case R.id.ll_point://积分
                // The reply comes back with code 66339 and opens the points panel.
                RequestManager.getInstance().post(66339, RequestParamsFactory.uriOnlyParams(AppUrls.getAreaUrl().userpoint_list), this);
                break;
            case R.id.ll_prize://获取抽奖机会
                RequestManager.getInstance().post(66340, RequestParamsFactory.uriOnlyParams(AppUrls.getAreaUrl().user_prize), this);
                break;
            case R.id.tv_use_point://确认是否使用积分
                // Confirms the staged radio choice, closes the panel, and updates both the
                // discount line and the total.
                if (radioUsePoint.isChecked()) {
                    usePoint = 1;
                } else {
                    usePoint = 0;
                }
                clPoint.setVisibility(View.GONE);
                tvPointPrice.setVisibility(usePoint == 1 ? View.VISIBLE : View.INVISIBLE);
                refreshTotalPrice();
                break;
            case R.id.tv_exit_use://关闭积分弹窗
                // Closes the panel without confirming, so the staged radio choice is dropped and
                // usePoint keeps its earlier value for the price.
                tvPointPrice.setVisibility(usePoint == 1 ? View.VISIBLE : View.INVISIBLE);
                clPoint.setVisibility(View.GONE);
                refreshTotalPrice();
                break;
            case R.id.radio_use_point:
                // The point radios and their rows only move the selection; nothing in these
                // branches touches usePoint.
                boolean isCheck = radioUsePoint.isChecked();
                if (isCheck) {
                    radioUsePoint.setChecked(true);
                    radioNoPoint.setChecked(false);
                }
                break;
            case R.id.ll_point_use:
                radioUsePoint.setChecked(true);
                radioNoPoint.setChecked(false);
                break;
            case R.id.ll_no_point:
                radioUsePoint.setChecked(false);
                radioNoPoint.setChecked(true);
                break;
            case R.id.radio_no_point:
                boolean isCheckNo = radioNoPoint.isChecked();
                if (isCheckNo) {
                    radioUsePoint.setChecked(false);
                    radioNoPoint.setChecked(true);
                }
                break;
        }
    }

    void refreshTotalPrice() {
        // Needs order loaded, and with usePoint 1 it also needs pointInfo. The discount is the
        // same rounded-down value the panel shows: a total of 100 with 250 points shows ￥88, and
        // with usePoint 0 the total is shown unchanged.
        BigDecimal total = new BigDecimal(order.orxder.total_pri);

        String result = total.toString();
        if (usePoint == 1) {
            double discount = pointInfo.canUserPoint / 20;
            BigDecimal pointDiscount = new BigDecimal((int) Math.floor(discount));
            result = total.subtract(pointDiscount).toString();
        }
        tvTotalPrice.setText("￥" + result);
    }

    void bindOrderView() {
        orxderNo.setText("订单编号：" + order.orxder.orxder_no);
        gmtCreate.setText("下单时间" + order.orxder.gmt_create);
        tvOrxderStatus.setText("支付状态："
                + (order.orxder.status == 1 ? "等待支付" : order.orxder.status == 3 ? "已过期" : "已支付"));

        // tvTotalPrice gets the point-adjusted total, while totalPrice below keeps the raw order
        // total.
        refreshTotalPrice();
        totalPrice.setText("￥" + order.orxder.total_pri);


        orderDetails.removeAll(orderDetails);
        orderDetails.clear();
        // Refilled in place so the adapter keeps the same list instance.
        orderDetails.addAll(order.orxder_detail);
        adapter.setList(orderDetails);
    }
}
