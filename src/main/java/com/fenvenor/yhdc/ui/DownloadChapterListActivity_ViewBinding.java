/*
 * Binds the download chapter list screen's views into a DownloadChapterListActivity. It wires four
 * clickable views, tv_qx, tv_all_select, tv_delete and iv_back, to the activity's single
 * onViewClicked handler, which switches on the view id. unbind clears the fields and detaches the
 * four listeners, then lets the base class release its bindings. A second call to unbind throws.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class DownloadChapterListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DownloadChapterListActivity target;

  private View tvQxView;

  private View tvAllSelectView;

  private View tvDeleteView;

  /**
   * Holds the iv_back view, which has no field on the activity and is bound only for its click
   * listener, so unbind can still detach it.
   */
  private View backView;

  /**
   * Every lookup is required, so a missing id or a wrong view class throws during construction,
   * and any fields bound before that point stay set.
   */
  @UiThread
  public DownloadChapterListActivity_ViewBinding(DownloadChapterListActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_qx, "field 'tvQx' and method 'onViewClicked'");
    target.tvQx = Utils.castView(view, R.id.tv_qx, "field 'tvQx'", TextView.class);
    tvQxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_select, "field 'tvAllSelect' and method 'onViewClicked'");
    target.tvAllSelect = Utils.castView(view, R.id.tv_all_select, "field 'tvAllSelect'", TextView.class);
    tvAllSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadChapterListActivity target = this.target;
    // Clearing this.target before anything else makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQx = null;
    target.tvAllSelect = null;
    target.tvDelete = null;
    target.recyclerView = null;
    target.rlBottom = null;

    tvQxView.setOnClickListener(null);
    tvQxView = null;
    tvAllSelectView.setOnClickListener(null);
    tvAllSelectView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
