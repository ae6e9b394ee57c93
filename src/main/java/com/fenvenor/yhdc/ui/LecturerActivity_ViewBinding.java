/*
 * Connects LecturerActivity's bound fields and its back-button click to views in the inflated
 * layout, and releases them on unbind. The constructor finds each required view by id, casts it to
 * the field's type and stores it on the target. unbind may run once; after it, the target's view
 * fields are null and the click listener is gone.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.fenvenor.yhdc.R;

public class LecturerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LecturerActivity target;

  private View ivBackView;

  @UiThread
  public LecturerActivity_ViewBinding(final LecturerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // iv_back serves as both the ivBack field and the click target, so the view is also kept in
    // ivBackView for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Rapid repeated clicks are debounced before onViewClicked runs, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.tabLyout = Utils.findRequiredViewAsType(source, R.id.tab_lyout, "field 'tabLyout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LecturerActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.tabLyout = null;
    target.recyclerView = null;

    // Removing the listener drops its captured reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    super.unbind();
  }
}
