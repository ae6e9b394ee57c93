/*
 * Binds BaseWebActivity's web view, close icon and title on top of the base hint views, and sends
 * clicks on the icon to onViewClicked(). unbind undoes all of it before delegating to the base
 * binding.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class BaseWebActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept apart from the base binding's own reference. It is null after unbind, so a second unbind
   * throws IllegalStateException.
   */
  private BaseWebActivity targetActivity;

  private View viewIv;

  @UiThread
  public BaseWebActivity_ViewBinding(final BaseWebActivity target, View source) {
    super(target, source);

    this.targetActivity = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv, "field 'iv' and method 'onViewClicked'");
    target.iv = Utils.castView(view, R.id.iv, "field 'iv'", ImageView.class);
    viewIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseWebActivity target = this.targetActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.targetActivity = null;

    target.webView = null;
    target.iv = null;
    target.tv_title = null;

    // Detaching the listener drops its captured reference to the activity.
    viewIv.setOnClickListener(null);
    viewIv = null;

    super.unbind();
  }
}
