/*
 * Binds CFragment's header image, area text, real-name text, toolbar and RecyclerView from the
 * source view by resource id, and sends debounced clicks on the real-name view to onViewClicked.
 * The superclass binding runs first in the constructor and last in unbind. unbind can run only
 * once: it clears the stored target, so a second call throws IllegalStateException.
 */
package com.fenvenor.yhdc.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class CFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CFragment target;

  /**
   * Kept so that unbind can detach the click listener from the real-name view after the target's
   * field has been set to null.
   */
  private View viewTvRealname;

  @UiThread
  public CFragment_ViewBinding(final CFragment target, View source) {
    super(target, source);

    this.target = target;

    target.headerImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'headerImage'", ImageView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    View view;
    // Looked up as a plain View first because the same view is used both for the field cast and
    // for the click listener.
    view = Utils.findRequiredView(source, R.id.tv_realname, "field 'tvRealname' and method 'onViewClicked'");
    target.tvRealname = Utils.castView(view, R.id.tv_realname, "field 'tvRealname'", TextView.class);
    viewTvRealname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImage = null;
    target.tvArea = null;
    target.tvRealname = null;
    target.toolbar = null;
    target.recyclerView = null;

    viewTvRealname.setOnClickListener(null);
    viewTvRealname = null;

    super.unbind();
  }
}
