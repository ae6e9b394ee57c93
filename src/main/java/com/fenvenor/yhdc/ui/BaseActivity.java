/*
 * Shared base for the app's screens. onCreate inflates the layout from getLayoutId() when no
 * content view exists, binds the annotated views, and creates the loading dialog, the preferences
 * helper and the update presenter. It then calls the subclass hook initViewData before setting up
 * the immersive status bar. The optional hint view doubles as a retry button that hides itself and
 * calls initRetrievingData. onDestroy funnels into callDestroy, which subclasses extend, and
 * onStop reaches subclasses only through callStop.
 */
package com.fenvenor.yhdc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvenor.yhdc.R;

import app.util.PrefsManager;
import app.image.ImageLoader;
import event.EventBusUtils;
import app.http.BaseView;
import app.http.NetSuccessEvent;
import app.http.ResultError;
import app.http.RequestManager;
import app.http.UpdatePresenter;
import app.ui.ActivityUtil;
import ui.LoadingDialog;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    public PrefsManager sharedPreUtil;
    private LoadingDialog loadingCustom;
    private UpdatePresenter updatePresenter;
    public View mContentView;
    private Unbinder unbinder;

    @BindView(R.id.tv_hint)
    @Nullable
    TextView tvHint;
    @BindView(R.id.rl_hint_view)
    @Nullable
    RelativeLayout rlHintView;

    /**
     * 请求真实的数据
     */
    public void initRetrievingData() {
    }

    /**
     * 请求网络成功
     */
    @Override
    public void onNetSuccess(NetSuccessEvent event) {
    }

    /**
     * 请求网络失败
     */
    @Override
    public void onNetError(ResultError error) {
    }

    /**
     * Runs after super.onDestroy() and relies on onCreate having set loadingCustom and unbinder.
     * It cancels requests for this activity, clears image caches, dismisses the dialog, releases
     * the presenter, leaves the event bus and unbinds views. Overrides call super first, as
     * BaseWebActivity does.
     */
    public void callDestroy() {
        RequestManager.cancelRequests(this);
        ImageLoader.clearCaches();
        loadingCustom.forceDismiss();
        if (updatePresenter != null) {
            updatePresenter.release();
            updatePresenter = null;
        }
        EventBusUtils.unregister(this);
        unbinder.unbind();
    }

    @Override
    public boolean isCallDestroy() {
        // Reports isFinishing(), so it turns true once finish() has been called, not on a plain
        // stop.
        return isFinishing();
    }

    public void callStop() {
    }

    /**
     * 显示等待框
     */
    @Override
    public void showWaitingDialog() {
        loadingCustom.acquire();
    }

    /**
     * 取消等待框
     */
    @Override
    public void dismWaitingDialog() {
        if (loadingCustom.isShowing()) {
            loadingCustom.release();
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public LoadingDialog getLoadingCustom() {
        return loadingCustom;
    }

    /**
     * Final so subclasses cannot replace onStop; they override callStop, which runs after the
     * platform stop.
     */
    @Deprecated
    @Override
    protected final void onStop() {
        super.onStop();
        callStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before any content exists, FLAG_SECURE keeps screenshots and screen recordings of
        // every screen built on this base from showing its content.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        mContentView = getContentView();
        // Inflates only when getLayoutId() returns a positive id and no view is already present.
        if (mContentView == null && getLayoutId() > 0)
            mContentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(mContentView);
        // Must follow setContentView because ButterKnife finds the @BindView ids in the activity's
        // window. The returned Unbinder is the one callDestroy releases.
        unbinder = ButterKnife.bind(this);
        loadingCustom = new LoadingDialog(this);
        loadingCustom.setMessage(getString(R.string.loading));
        sharedPreUtil = PrefsManager.getInstance();
        updatePresenter = new UpdatePresenter(this);
        // initViewData runs after binding and after the dialog and presenter exist, so subclasses
        // can use bound views and these helpers there.
        initViewData();
        initImmersionBar();
        // tvHint and rlHintView are optional, so layouts without them skip the retry listener.
        if (tvHint != null) {
            tvHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlHintView.setVisibility(View.GONE);
                    initRetrievingData();
                }
            });
        }
        //是否使用已有的闪屏页
        if (!ActivityUtil.isActivityInStack(this, "LaunchPageActivity") && !ActivityUtil.isActivityInStack(this, "GuidePageActivity")) {
            // checkVersion runs only when ActivityUtil reports neither LaunchPageActivity nor
            // GuidePageActivity in the stack.
            updatePresenter.checkVersion();
        }
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.view_bar)
                .keyboardEnable(true)
                .statusBarDarkFont(false)
                .init();
    }

    public void dismissDataOrNet() {
        // Does nothing on layouts without the hint view or when that view is already hidden.
        if (rlHintView != null && rlHintView.getVisibility() == View.VISIBLE) {
            rlHintView.setVisibility(View.GONE);
        }
    }

    void showDataOrNet() {
        rlHintView.setVisibility(View.VISIBLE);
    }

}
