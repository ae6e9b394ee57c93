/*
 * Binds ReaderActivity's back icon, title and toolbar from the layout and routes debounced
 * back-icon clicks to onViewClicked(). unbind() clears the three fields, detaches the one listener
 * and then lets the base binding release its views.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class ReaderActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ReaderActivity target;

  /**
   * Holds ivBack separately so unbind() can remove its listener after target.ivBack has been
   * nulled.
   */
  private View backView;

  @UiThread
  public ReaderActivity_ViewBinding(ReaderActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // onViewClicked() takes no arguments, so the clicked view is not forwarded.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReaderActivity target = this.target;
    // A repeated unbind() fails here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.toolbar = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
