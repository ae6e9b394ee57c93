/*
 * Wires a BuyCourseActivity to its layout: the constructor looks up a tab layout and two scroll
 * views into the activity's fields. It also attaches debounced click listeners to three views, and
 * each listener forwards to the activity's single onViewClicked handler, which tells the views
 * apart by id. The clicked views are kept in fields so that unbind can detach their listeners.
 * unbind may run only once after construction, and it clears the activity's fields and listeners
 * before handing off to the parent binding.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.fenvenor.yhdc.R;

public class BuyCourseActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind, which sets it to null to mark the binding as cleared.
   */
  private BuyCourseActivity target;

  private View viewIvBack;

  private View viewBtnWyBuy;

  private View viewBtnXxkBuy;

  @UiThread
  public BuyCourseActivity_ViewBinding(final BuyCourseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tabLyout = Utils.findRequiredViewAsType(source, R.id.tab_lyout, "field 'tabLyout'", TabLayout.class);
    target.wyScrollView = Utils.findRequiredViewAsType(source, R.id.wy_scroll_view, "field 'wyScrollView'", ScrollView.class);
    target.xxkScrollView = Utils.findRequiredViewAsType(source, R.id.xxk_scroll_view, "field 'xxkScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv, "method 'onViewClicked'");
    viewIvBack = view;
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wy_buy, "method 'onViewClicked'");
    viewBtnWyBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xxk_buy, "method 'onViewClicked'");
    viewBtnXxkBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BuyCourseActivity target = this.target;
    // A second unbind fails here, before any of the already nulled view fields is dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLyout = null;
    target.wyScrollView = null;
    target.xxkScrollView = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnWyBuy.setOnClickListener(null);
    viewBtnWyBuy = null;
    viewBtnXxkBuy.setOnClickListener(null);
    viewBtnXxkBuy = null;

    // The parent unbind runs last, after this class has released its own views and listeners.
    super.unbind();
  }
}
