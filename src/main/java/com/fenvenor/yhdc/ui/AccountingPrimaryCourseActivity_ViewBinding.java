/*
 * Connects the course list screen to its layout: the constructor stores the recycler view in the
 * target's field and makes the back button call the target's no-argument onViewClicked. unbind
 * clears both, and a second call throws.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class AccountingPrimaryCourseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AccountingPrimaryCourseActivity target;

  private View viewBackButton;

  @UiThread
  public AccountingPrimaryCourseActivity_ViewBinding(AccountingPrimaryCourseActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if recycler_view is missing from the layout or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The back button has no field on the target; it is kept here only so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onViewClicked'");
    this.viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AccountingPrimaryCourseActivity target = this.target;
    // Guards against unbinding twice; the target reference is cleared before any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewBackButton.setOnClickListener(null);
    viewBackButton = null;

    // The base class's bindings are released last.
    super.unbind();
  }
}
