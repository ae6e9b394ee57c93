/*
 * Asks the server for the platforms a user can log in to, and lists them once the reply arrives.
 * The reply is parsed into ChoosePlatformBean, and its areas feed a ChoosePlatformAdapter. Tapping
 * an area stores that area in PrefsManager, opens LoginActivity and finishes this screen, so going
 * back does not return here. A failed request only shows the error message as a toast.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.ChoosePlatformAdapter;
import com.fenvenor.yhdc.bean.ChoosePlatformBean;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;

import app.ui.JsonUtils;
import app.ui.ToastUtil;

import app.util.PrefsManager;

/**
 * @描述 选择登录的平台
 */

public class ChoosePlatformActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_platform;
    }

    @Override
    public void initViewData() {
        // A GET under request id 66820 to choosePlatformUrl; the result comes back through
        // onNetSuccess or onNetError on this activity.
        RequestManager.getInstance().get(66820, RequestParamsFactory.plainUriParams(AppUrls.choosePlatformUrl),this);
    }

    @Override
    public void onNetError(ResultError error) {
        super.onNetError(error);
        ToastUtil.showLong(error.message);
    }

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);
        ChoosePlatformBean choosePlatformBean = JsonUtils.getGson().fromJson(event.result, ChoosePlatformBean.class);
        // The layout manager and adapter are set only when the reply arrives, so the list stays
        // empty until then.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ChoosePlatformAdapter platformAdapter = new ChoosePlatformAdapter(choosePlatformBean.areas);
        recyclerView.setAdapter( platformAdapter );
        platformAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ChoosePlatformBean.AreasBean item = (ChoosePlatformBean.AreasBean) adapter.getItem(position);
                // The whole area object is stored as Gson JSON under "platform_url_string", and
                // its area field is stored separately under "login_area".
                String json = JsonUtils.getGson().toJson(item);
                PrefsManager.getInstance().saveString("platform_url_string",json);
                PrefsManager.getInstance().saveString("login_area", item.area);
                startActivity(new Intent(ChoosePlatformActivity.this, LoginActivity.class));
                // Finishing removes this screen from the back stack once login starts.
                finish();
            }
        });
    }


}
