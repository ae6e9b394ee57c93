/*
 * Connects DownloadTrainingActivity's view fields and click handling to the inflated layout, and
 * undoes this in unbind. The constructor looks up each view by id and stores it in the matching
 * activity field. For the five clickable text views and iv_back, it installs a listener that
 * forwards to onViewClicked, which switches on the view id. References to those six views are kept
 * here so unbind can remove their listeners after clearing the activity's fields. unbind may run
 * once per instance.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class DownloadTrainingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private DownloadTrainingActivity target;

  /**
   * These six views are held only so unbind can remove their click listeners. iv_back has no
   * activity field, so backView is its only reference.
   */
  private View tvlistView;

  private View tvQxView;

  private View tvAllSelectView;

  private View tvDeleteView;

  private View tvDownloadManageView;

  private View backView;

  @UiThread
  public DownloadTrainingActivity_ViewBinding(final DownloadTrainingActivity target, View source) {
    // The base binding runs first, then this class binds the views declared by
    // DownloadTrainingActivity.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, with the description string in
    // its message. castView then checks the type, so a layout that does not match fails here.
    view = Utils.findRequiredView(source, R.id.tvlist, "field 'tvlist' and method 'onViewClicked'");
    target.tvlist = Utils.castView(view, R.id.tvlist, "field 'tvlist'", TextView.class);
    tvlistView = view;
    // DebouncingOnClickListener drops rapid repeat clicks until the main thread has handled the
    // pending one. doClick passes on the clicked view so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qx, "field 'tvQx' and method 'onViewClicked'");
    target.tvQx = Utils.castView(view, R.id.tv_qx, "field 'tvQx'", TextView.class);
    tvQxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_select, "field 'tvAllSelect' and method 'onViewClicked'");
    target.tvAllSelect = Utils.castView(view, R.id.tv_all_select, "field 'tvAllSelect'", TextView.class);
    tvAllSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download_manage, "field 'tvDownloadManage' and method 'onViewClicked'");
    target.tvDownloadManage = Utils.castView(view, R.id.tv_download_manage, "field 'tvDownloadManage'", TextView.class);
    tvDownloadManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are bound with findRequiredViewAsType, which does the lookup
    // and the type check in one call.
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvTrainingName = Utils.findRequiredViewAsType(source, R.id.tvTrainingName, "field 'tvTrainingName'", TextView.class);
    target.tvCreditRequired = Utils.findRequiredViewAsType(source, R.id.tvCreditRequired, "field 'tvCreditRequired'", TextView.class);
    target.llCreditRequired = Utils.findRequiredViewAsType(source, R.id.llCreditRequired, "field 'llCreditRequired'", LinearLayout.class);
    target.tvCreditCompleted = Utils.findRequiredViewAsType(source, R.id.tvCreditCompleted, "field 'tvCreditCompleted'", TextView.class);
    target.llExam = Utils.findRequiredViewAsType(source, R.id.llExam, "field 'llExam'", LinearLayout.class);
    target.tvTrainingCompleted = Utils.findRequiredViewAsType(source, R.id.tvTrainingCompleted, "field 'tvTrainingCompleted'", TextView.class);
    target.llTrainingCompleted = Utils.findRequiredViewAsType(source, R.id.llTrainingCompleted, "field 'llTrainingCompleted'", LinearLayout.class);
    target.ivTrainingCompletedBg = Utils.findRequiredViewAsType(source, R.id.ivTrainingCompletedBg, "field 'ivTrainingCompletedBg'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ConstraintLayout.class);
    // iv_back is bound only for its click, so the description names the method and no field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadTrainingActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes the check above fail on any later call.
    this.target = null;

    // Nulling every field leaves the activity holding no view references after unbind.
    target.tvlist = null;
    target.tvQx = null;
    target.tvAllSelect = null;
    target.tvDelete = null;
    target.tvDownloadManage = null;
    target.rlBottom = null;
    target.tvTrainingName = null;
    target.tvCreditRequired = null;
    target.llCreditRequired = null;
    target.tvCreditCompleted = null;
    target.llExam = null;
    target.tvTrainingCompleted = null;
    target.llTrainingCompleted = null;
    target.ivTrainingCompletedBg = null;
    target.recyclerView = null;
    target.cl_top = null;

    // Removing the listeners stops these views from calling onViewClicked on the activity.
    tvlistView.setOnClickListener(null);
    tvlistView = null;
    tvQxView.setOnClickListener(null);
    tvQxView = null;
    tvAllSelectView.setOnClickListener(null);
    tvAllSelectView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvDownloadManageView.setOnClickListener(null);
    tvDownloadManageView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The base bindings are released last, after this class has released its own.
    super.unbind();
  }
}
