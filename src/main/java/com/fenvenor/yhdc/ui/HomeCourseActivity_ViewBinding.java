/*
 * Connects HomeCourseActivity's ivBack and recyclerView fields to views in the layout and sends
 * back-button clicks to onViewClicked; unbind undoes all of it.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class HomeCourseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HomeCourseActivity target;

  private View backView;

  @UiThread
  public HomeCourseActivity_ViewBinding(final HomeCourseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout has no iv_back, so a layout that loses it fails here
    // rather than later on a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeCourseActivity target = this.target;
    // A second unbind fails fast here instead of dereferencing the already nulled backView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.recyclerView = null;

    // Removing the listener drops the anonymous listener's hold on the activity through the
    // captured target.
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
