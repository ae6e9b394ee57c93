/*
 * Connects OrderDetailActivity's view fields and click handler to an inflated layout. The
 * constructor first lets the base binding run. It then looks up each id in source, casts the view
 * and stores it in the matching field of target; tv_btn and back both get listeners that forward
 * to onViewClicked. unbind reverses this, leaving target's fields null and the listeners detached.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class OrderDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private OrderDetailActivity target;

    private View tvBtnView;
    private View backView;

    @UiThread
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        target.orxderNo = Utils.findRequiredViewAsType(source, R.id.orxder_no, "field 'orxderNo'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.gmtCreate = Utils.findRequiredViewAsType(source, R.id.gmt_create, "field 'gmtCreate'", TextView.class);
        target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
        target.tvOrxderStatus = Utils.findRequiredViewAsType(source, R.id.tv_orxder_status, "field 'tvOrxderStatus'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        // tv_btn is both a field and a click target, so it is found once and then cast, and the
        // raw view is kept so unbind can detach its listener.
        View view0 = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onViewClicked'");
        target.tvBtn = Utils.castView(view0, R.id.tv_btn, "field 'tvBtn'", TextView.class);
        this.tvBtnView = view0;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap reaches onViewClicked only once.
        view0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // back is only a click target, so it is kept as a plain View and has no field on target.
        View view1 = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        this.backView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        OrderDetailActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.orxderNo = null;
            target.recyclerView = null;
            target.gmtCreate = null;
            target.totalPrice = null;
            target.tvOrxderStatus = null;
            target.tvTotalPrice = null;
            target.tvBtn = null;
            tvBtnView.setOnClickListener(null);
            this.tvBtnView = null;
            backView.setOnClickListener(null);
            this.backView = null;
            // Base cleanup runs last, after this class's own fields and listeners are cleared.
            super.unbind();
        }
    }
}
