/*
 * Wires SetActivity's layout to its fields and click handler. The base binding runs first; then
 * four views are cast into fields and four clickable views forward their clicks to onViewClicked.
 * Each clickable view is kept in a field so that unbind can detach its listener. unbind clears
 * this class's references before it hands off to the base class.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class SetActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which makes a second unbind call fail.
   */
  private SetActivity target;

  private View rlClearView;

  private View backView;

  private View logoutView;

  private View definitionView;

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is missing or the view is
    // not a ToggleButton.
    target.tbMobile = Utils.findRequiredViewAsType(source, R.id.tb_mobile, "field 'tbMobile'", ToggleButton.class);
    target.tvQxd = Utils.findRequiredViewAsType(source, R.id.tv_qxd, "field 'tvQxd'", TextView.class);
    View view;
    // rl_clear is both a field and a click target, so it is looked up once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_clear, "field 'rlClear' and method 'onViewClicked'");
    target.rlClear = Utils.castView(view, R.id.rl_clear, "field 'rlClear'", RelativeLayout.class);
    rlClearView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_defination, "method 'onViewClicked'");
    definitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called once only. Listeners are removed before the view references are dropped, and
   * super.unbind() runs last.
   */
  @Override
  public void unbind() {
    SetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbMobile = null;
    target.tvQxd = null;
    target.rlClear = null;
    target.tvClear = null;

    rlClearView.setOnClickListener(null);
    rlClearView = null;
    backView.setOnClickListener(null);
    backView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    definitionView.setOnClickListener(null);
    definitionView = null;

    super.unbind();
  }
}
