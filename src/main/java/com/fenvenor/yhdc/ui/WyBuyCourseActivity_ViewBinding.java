/*
 * Binds WyBuyCourseActivity's view fields and click handlers to the inflated layout. The
 * constructor looks up each required view by id and assigns it to the activity's field. It also
 * gives tv_list, iv_back and report_bt_submit a debouncing listener that forwards to
 * onViewClicked. unbind reverses this: it nulls the fields, detaches the listeners, then lets the
 * base binding unbind. Calling unbind twice throws.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.fenvenor.yhdc.R;

public class WyBuyCourseActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null in unbind, which marks the binding as cleared.
     */
    private WyBuyCourseActivity target;

    /**
     * The clicked views are kept here so unbind can remove their listeners.
     */
    private View tvlistView;

    private View backView;

    private View submitView;

    @UiThread
    public WyBuyCourseActivity_ViewBinding(final WyBuyCourseActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // tv_list is both a bound field and a click source, so the same view is stored for unbind.
        view = Utils.findRequiredView(source, R.id.tv_list, "field 'tvlist' and method 'onViewClicked'");
        target.tvlist = Utils.castView(view, R.id.tv_list, "field 'tvlist'", TextView.class);
        tvlistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        // The back and submit views are click-only and are not stored on the activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.report_bt_submit, "method 'onViewClicked'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        WyBuyCourseActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvlist = null;
        target.tabLayout = null;
        target.recyclerView = null;
        target.tvNumber = null;
        target.tvPrice = null;

        tvlistView.setOnClickListener(null);
        tvlistView = null;
        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        super.unbind();
    }
}
