/*
 * Binds LecturerDetailActivity's five detail views and its back-button click, then undoes both on
 * unbind. Each lookup fails if the id is missing from the layout, and the quoted description names
 * the field or method in that error. unbind clears the fields and the listener and may be called
 * only once.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class LecturerDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LecturerDetailActivity target;

  private View ivBackView;

  @UiThread
  public LecturerDetailActivity_ViewBinding(final LecturerDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.realname = Utils.findRequiredViewAsType(source, R.id.realname, "field 'realname'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.courses = Utils.findRequiredViewAsType(source, R.id.courses, "field 'courses'", TextView.class);
    target.introduction = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'introduction'", TextView.class);
    // iv_back has no field on the target; it is looked up only to attach the click handler, and it
    // is kept so unbind can detach that handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // A debounced click calls onViewClicked, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LecturerDetailActivity target = this.target;
    // Clearing target first makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.realname = null;
    target.title = null;
    target.courses = null;
    target.introduction = null;

    // Detaching the listener drops its captured reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    super.unbind();
  }
}
