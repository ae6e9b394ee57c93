/*
 * Lets the user pick a registration area from a two-level list of provinces and their cities.
 * initViewData registers for events, attaches the adapter and requests the area list. onNetSuccess
 * parses the reply into RegisterAreaListBean, and showAreaList turns it into collapsed province
 * nodes with city children. A selection arrives as an AreaSelectEvent. Its name and host name go
 * back to the caller as "name" and "host_name" extras with RESULT_OK, and the screen closes.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.RegisterAreaAdapter;
import com.fenvenor.yhdc.bean.RegisterAreaCityBean;
import com.fenvenor.yhdc.bean.RegisterAreaListBean;
import com.fenvenor.yhdc.bean.RegisterAreaProvinceBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import event.AreaSelectEvent;
import event.EventBusUtils;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;

import org.greenrobot.eventbus.Subscribe;

import app.ui.JsonUtils;
import app.ui.ToastUtil;

public class RegisterAreaActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created with the activity and attached in initViewData. showAreaList replaces its whole list
     * on every call.
     */
    private RegisterAreaAdapter adapter = new RegisterAreaAdapter();
    /**
     * Builds new bean objects instead of handing the parsed ones to the adapter. Each city is
     * rebuilt from name, host_name and county, and each province gets only its name plus the
     * rebuilt city list as childNode. For example, a province with two cities becomes one
     * top-level node whose childNode holds two city nodes.
     */
    void showAreaList(RegisterAreaListBean list){
        List<BaseNode> nodes = new ArrayList<>();
        for (RegisterAreaProvinceBean province  : list.register_area) {
            List<RegisterAreaCityBean> cities=  province.city;
            List<BaseNode> cityNodes = new ArrayList<>();
            for (RegisterAreaCityBean city  :cities){
                RegisterAreaCityBean c = new RegisterAreaCityBean(city.name,city.host_name,city.county);
                cityNodes.add(c);
            }
            RegisterAreaProvinceBean p = new RegisterAreaProvinceBean();
            p.province=province.province;
            p.childNode=cityNodes;
            nodes.add(p);
            // Every province starts collapsed, so cities appear only after the user expands a
            // province.
            p.setExpanded(false);
        }
        adapter.setList(nodes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_area;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initViewData() {
        // Needed for onEvsAreaData to receive AreaSelectEvent on the main thread.
        EventBusUtils.register(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // This is the only request the activity sends. onNetSuccess therefore parses any success
        // result as the area list without checking the request code.
        RequestManager.getInstance().get(66820, RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().register_area), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvsAreaData(AreaSelectEvent evs) {
        String name=evs.name;
        String hostName=evs.hostName;

        // Reuses the launching intent as the result intent, with the two selection extras added.
        Intent intent=getIntent();
        intent.putExtra("name", name);
        intent.putExtra("host_name", hostName);
        setResult(RESULT_OK,intent);
        finish();
    }
    @Override
    public void onNetError(ResultError event) {
        super.onNetError(event);
        ToastUtil.showLong(event.message);
        showDataOrNet();
    }

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);
        showAreaList(JsonUtils.getGson().fromJson(event.result,RegisterAreaListBean.class));
    }

    /**
     * Finishes without calling setResult. The caller then gets RESULT_CANCELED and no area.
     */
    public void Back(View view) {
        finish();
    }
}
