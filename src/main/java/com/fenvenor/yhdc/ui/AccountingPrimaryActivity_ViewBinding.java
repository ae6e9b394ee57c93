/*
 * Connects an accounting screen to its layout, with five clickable views and three display-only
 * ones. The constructor looks up each view by id and stores it in the target activity's fields. It
 * attaches a debounced click listener to the five clickable views, and every one of them calls the
 * target's onViewClicked(View). The clickable views are also kept here so that unbind can detach
 * their listeners. unbind then clears the target's fields and works only once per binding.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class AccountingPrimaryActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which uses it to detect a second call.
   */
  private AccountingPrimaryActivity target;

  /**
   * Holds the clickable views so that unbind can remove their listeners after the target's fields
   * are already null.
   */
  private View viewTvA;

  private View viewRlTabA;

  private View viewTvB;

  private View viewRlTabB;

  /**
   * The back view has a click handler but no field on the target, so this is its only reference.
   */
  private View viewBackButton;

  @UiThread
  public AccountingPrimaryActivity_ViewBinding(AccountingPrimaryActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup fails with an exception if the id is missing from the layout or the view has the
    // wrong type; the quoted text names the member in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvA, "field 'tvA' and method 'onViewClicked'");
    target.tvA = Utils.castView(view, R.id.tvA, "field 'tvA'", TextView.class);
    viewTvA = view;
    // All five listeners pass the clicked view to the same onViewClicked, so the activity must
    // tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTabA, "field 'rlTabA' and method 'onViewClicked'");
    target.rlTabA = Utils.castView(view, R.id.rlTabA, "field 'rlTabA'", RelativeLayout.class);
    viewRlTabA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.tvB, "field 'tvB' and method 'onViewClicked'");
    target.tvB = Utils.castView(view, R.id.tvB, "field 'tvB'", TextView.class);
    viewTvB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTabB, "field 'rlTabB' and method 'onViewClicked'");
    target.rlTabB = Utils.castView(view, R.id.rlTabB, "field 'rlTabB'", RelativeLayout.class);
    viewRlTabB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.rlHintView = Utils.findRequiredViewAsType(source, R.id.rl_hint_view, "field 'rlHintView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    this.viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountingPrimaryActivity target = this.target;
    // A second unbind throws here instead of acting on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tvA = null;
    target.rlTabA = null;
    target.viewLine = null;
    target.tvB = null;
    target.rlTabB = null;
    target.recyclerView = null;
    target.rlHintView = null;

    // Removing the listeners drops the anonymous listeners' hold on the target activity.
    viewTvA.setOnClickListener(null);
    viewTvA = null;
    viewRlTabA.setOnClickListener(null);
    viewRlTabA = null;
    viewTvB.setOnClickListener(null);
    viewTvB = null;
    viewRlTabB.setOnClickListener(null);
    viewRlTabB = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;

    // The base class unbinds after this class has cleared its own bindings.
    super.unbind();
  }
}
