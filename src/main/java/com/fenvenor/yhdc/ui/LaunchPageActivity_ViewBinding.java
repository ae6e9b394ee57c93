/*
 * Attaches LaunchPageActivity's consentPanel and click handlers for the agree, refuse, service
 * protocol and privacy views, then detaches them all in unbind. Every lookup is required, so a
 * layout missing any of these ids fails when binding rather than later.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

/**
 * Binds consentPanel and wires the four consent-panel buttons to onViewClicked, which tells them
 * apart by id.
 */
public class LaunchPageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LaunchPageActivity target;

  /**
   * Kept only so unbind can remove the listener; none of the four buttons has a field in the
   * activity.
   */
  private View agreeView;

  private View refuseView;

  private View serviceProtocolView;

  private View privacyView;

  @UiThread
  public LaunchPageActivity_ViewBinding(final LaunchPageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.consentPanel = Utils.findRequiredViewAsType(source, R.id.llp, "field 'consentPanel'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.agree, "method 'onViewClicked'");
    agreeView = view;
    // The debouncing listener ignores rapid repeated clicks, so a fast double tap on agree does
    // not schedule two jumps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse, "method 'onViewClicked'");
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_protocol, "method 'onViewClicked'");
    serviceProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'onViewClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LaunchPageActivity target = this.target;
    // A second unbind throws here instead of dereferencing the nulled button views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing this field and the four listeners below removes every reference from the bound
    // views back to the activity.
    target.consentPanel = null;

    agreeView.setOnClickListener(null);
    agreeView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
    serviceProtocolView.setOnClickListener(null);
    serviceProtocolView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;

    // The base binding releases its own views last, after this class's fields and listeners are
    // gone.
    super.unbind();
  }
}
