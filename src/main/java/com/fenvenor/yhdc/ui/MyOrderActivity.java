/*
 * Shows the user's orders in a list filtered by the selected tab: the full order list is fetched
 * from the server and filtered locally. loadOrders runs from initViewData and again on every
 * onStart, posting request 66323. Its response is parsed into orderBean, and filterByStatus copies
 * the orders whose status matches the current tab into the orders list that the adapter displays.
 * A CancelOrderEvent posts request 66325 with the order id, and a successful result reloads the
 * whole list from the server.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.OrderAdapter;
import com.fenvenor.yhdc.bean.OrderBean;
import com.fenvenor.yhdc.bean.OrderBean.OrxdersBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import app.ui.JsonUtils;
import app.ui.ToastUtil;

import event.CancelOrderEvent;
import event.EventBusUtils;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;

public class MyOrderActivity extends BaseActivity {


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    OrderAdapter adapter;
    /**
     * Backing list passed to the adapter at setup; filterByStatus empties and refills this same
     * instance rather than assigning a new one.
     */
    List<OrxdersBean>  orders=new ArrayList<>();
    /**
     * Status currently shown, equal to the selected tab position plus one, so it starts at 1 to
     * match the first tab.
     */
    int orderStatus=1;
    /**
     * Last full server response, kept so tab changes can refilter without a new request; null
     * until the first 66323 response arrives.
     */
    OrderBean orderBean;


    @OnClick(R.id.backView)
    public void onViewClicked() {
    finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        loadOrders();
    }

    @Override
    public void initViewData() {

        EventBusUtils.register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(MyApplication.getAppContext(), DividerItemDecoration.VERTICAL));

        adapter = new OrderAdapter(R.layout.activity_myorder_item_layout,orders);

        recyclerView.setAdapter(adapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs map to statuses by position: the first tab (position 0) shows status 1, the
                // third (position 2) shows status 3.
                orderStatus =tab.getPosition()+1;
                filterByStatus(orderStatus);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        loadOrders();
    }

    /**
     * Runs on the main thread; it only sends the removal request and leaves the displayed list
     * alone until the server answers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvsOrxderBean(CancelOrderEvent evs) {
        OrxdersBean orxdersBean = evs.order;
        RequestManager.getInstance().post(66325, RequestParamsFactory.orderRemoveParams(orxdersBean.id), this);
    }

    @Override
    public void onNetError(ResultError err) {
        super.onNetError(err);
        ToastUtil.showLong(err.message);
    }

    @Override
    public void onNetSuccess(NetSuccessEvent res) {
        super.onNetSuccess(res);
        // Results are told apart by the request code each call was posted with.
        switch (res.requestCode) {
            case 66325:
                ToastUtil.showLong(res.message);
                // After a successful removal the list is fetched again instead of dropping the
                // order locally.
                loadOrders();
                break;
            case 66323:
                orderBean = JsonUtils.getGson().fromJson(res.result, OrderBean.class);

               // Refilters with the tab still selected, so a reload keeps the user on the same
               // status.
               filterByStatus(orderStatus);

                break;
        }

    }

    void loadOrders(){
        RequestManager.getInstance().post(66323, RequestParamsFactory.uriOnlyParams(AppUrls.getAreaUrl().orxder), this);
    }

    /**
     * Rebuilds orders from orderBean, keeping only entries whose status equals the argument; with
     * no response yet or an empty order list the adapter receives an empty list. Example: status 2
     * over orders with statuses 1, 2, 2 leaves the two status-2 orders.
     */
    void filterByStatus(int status){
        orders.removeAll(orders);
        orders.clear();
        if (orderBean!=null && orderBean.orxders!=null && orderBean.orxders.size()>0){
            for(OrxdersBean orxdersBean:orderBean.orxders){
                if (orxdersBean.status==status)
                    orders.add(orxdersBean);
            }
        }
        adapter.setList(orders);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myorder_layout;
    }
}
