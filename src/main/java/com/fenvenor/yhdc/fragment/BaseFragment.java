/*
 * Provides the shared lifecycle of the app's tab fragments: onCreateView builds or reuses the root
 * view, binds it with ButterKnife and sets activity and userManager before calling the subclass's
 * initViewData. Network callbacks hide an optional retry hint, subclasses show it on failure, and
 * a tap on the hint hides it again and calls loadData. onDestroy unregisters from EventBus and
 * unbinds the views.
 */
package com.fenvenor.yhdc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.components.ImmersionFragment;
import com.fenvenor.yhdc.R;

import event.EventBusUtils;

import app.http.BaseView;
import app.http.NetSuccessEvent;
import app.http.ResultError;
import app.util.PrefsManager;
import ui.LoadingDialog;

public abstract class BaseFragment extends ImmersionFragment implements BaseView {
    public LayoutInflater inflater;

    @BindView(R.id.tv_hint)
    @Nullable
    TextView tvHint;
    @BindView(R.id.rl_hint_view)
    @Nullable
    RelativeLayout rlHintView;
    private View rootView;
    private LoadingDialog waitingDialog;
    public Activity activity;
    public Unbinder unbinder;
    public PrefsManager userManager;

    /**
     * Called from onDestroy; unbinder is null only if onCreateView never ran.
     */
    public void releaseBinding() {
        EventBusUtils.unregister(this);
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    @Override
    public boolean isCallDestroy() {
        boolean isDestroy = false;
        Activity act = getActivity();
        if (act != null)
            isDestroy = act.isFinishing();
        // A missing activity counts as not finishing, so the result then depends only on
        // isDetached().
        return (isDestroy || isDetached());
    }

    public void hideHint() {
        if (rlHintView != null && rlHintView.getVisibility() == View.VISIBLE)
            rlHintView.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState){
        this.inflater = inflater;
        // A cached root view is detached from its old parent before it is reused
        if (rootView != null){
            ViewParent parent = rootView.getParent();
            if (parent != null) ((ViewGroup) parent).removeView(rootView);
        }

        // createContentView returns the cached view by default, so a recreated view reuses it, and
        // the layout is inflated only when no view exists yet and getLayoutId() is positive.
        rootView = createContentView();
        if (rootView == null && getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        // Views, activity and userManager must be set before initViewData, which subclasses use to
        // touch all three.
        unbinder = ButterKnife.bind(this, rootView);
        waitingDialog = new LoadingDialog(getContext());
        activity = getActivity();
        userManager = PrefsManager.getInstance();
        initViewData();

        // The hint views are optional bindings; when the layout lacks them no retry tap is wired.
        if (tvHint!=null){
            tvHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlHintView.setVisibility(View.GONE);
                    loadData();
                }
            });
        }
        return rootView;
    }

    @Override
    @Deprecated
    public final void onDestroy() {
        super.onDestroy();
        releaseBinding();
    }

    @Deprecated
    @Override
    public final void onStop() {
        super.onStop();
        // onHidden runs on a plain stop, not when the activity is finishing or the fragment is
        // detached.
        if (!isCallDestroy()){
            onHidden();
        }
    }

    @Deprecated
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    public void onHidden() {
    }

    @Override
    public void showWaitingDialog() {
        waitingDialog.acquire();
    }

    @Override
    public void dismWaitingDialog() {
        waitingDialog.release();
    }

    public View createContentView() {
        return rootView;
    }

    public void loadData(){
    }

    /**
     * Requires rl_hint_view in the layout, since rlHintView is null otherwise.
     */
    void showHint(){
        rlHintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetError(ResultError error) {
        hideHint();
    }

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        hideHint();
    }
}
