/*
 * Connects UserGxCourseListActivity's fields to the views of its layout and detaches them again.
 * The constructor does required lookups by id, so a missing id or a view of the wrong type stops
 * binding with an error naming the field. iv, tvlist and tvBtn each get a debouncing click
 * listener that forwards to the activity's single onClick, which branches on the view id. unbind
 * reverses the work: it clears every activity field, removes the three listeners and finally
 * releases the base binding.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.yhdc.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserGxCourseListActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind; a null here means the binding was already released.
   */
  private UserGxCourseListActivity target;

  /**
   * Own references to the three clickable views, kept because the matching activity fields are
   * nulled before the listeners are removed.
   */
  private View ivView;
  private View tvlistView;
  private View tvBtnView;

  @UiThread
  public UserGxCourseListActivity_ViewBinding(UserGxCourseListActivity target, View source) {
    // The base binding runs first, so views bound by the base class are ready before these.
    super(target, source);
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.iv, "field 'iv' and method 'onClick'");
    target.iv = Utils.castView(view, R.id.iv, "field 'iv'", ImageView.class);
    ivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvlist, "field 'tvlist' and method 'onClick'");
    target.tvlist = Utils.castView(view, R.id.tvlist, "field 'tvlist'", TextView.class);
    tvlistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.tvTrainingName = Utils.findRequiredViewAsType(source, R.id.tv_training_name, "field 'tvTrainingName'", TextView.class);
    target.tvCreditRequired = Utils.findRequiredViewAsType(source, R.id.tv_credit_required, "field 'tvCreditRequired'", TextView.class);
    target.llCreditRequired = Utils.findRequiredViewAsType(source, R.id.ll_credit_required, "field 'llCreditRequired'", LinearLayout.class);
    target.tvCreditCompleted = Utils.findRequiredViewAsType(source, R.id.tv_credit_completed, "field 'tvCreditCompleted'", TextView.class);
    target.llExam = Utils.findRequiredViewAsType(source, R.id.ll_exam, "field 'llExam'", LinearLayout.class);
    target.tvTrainingCompleted = Utils.findRequiredViewAsType(source, R.id.tv_training_completed, "field 'tvTrainingCompleted'", TextView.class);
    target.llTrainingCompleted = Utils.findRequiredViewAsType(source, R.id.ll_training_completed, "field 'llTrainingCompleted'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.tvBtn, "field 'tvBtn' and method 'onClick'");
    target.tvBtn = Utils.castView(view, R.id.tvBtn, "field 'tvBtn'", TextView.class);
    tvBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.llBtn, "field 'llBtn'", LinearLayout.class);
    target.ivTrainingCompletedBg = Utils.findRequiredViewAsType(source, R.id.iv_training_completed_bg, "field 'ivTrainingCompletedBg'", ImageView.class);
    // The activity's initViewData sets this view's layout manager and adapter, so those calls rely
    // on this binding having run.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserGxCourseListActivity target = this.target;
    // Calling unbind twice throws because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.title = null;
    target.tvlist = null;
    target.toolbar = null;
    target.tvTrainingName = null;
    target.tvCreditRequired = null;
    target.llCreditRequired = null;
    target.tvCreditCompleted = null;
    target.llExam = null;
    target.tvTrainingCompleted = null;
    target.llTrainingCompleted = null;
    target.viewLine = null;
    target.tvBtn = null;
    target.llBtn = null;
    target.ivTrainingCompletedBg = null;
    target.recyclerView = null;

    // Each listener is removed before its reference is dropped, so no view keeps a path back to
    // the activity's onClick.
    ivView.setOnClickListener(null);
    ivView = null;
    tvlistView.setOnClickListener(null);
    tvlistView = null;
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;

    super.unbind();
  }
}
