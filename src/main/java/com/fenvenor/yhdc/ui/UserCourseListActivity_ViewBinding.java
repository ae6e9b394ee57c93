/*
 * Looks up the views of a UserCourseListActivity layout by id, stores them in the activity's
 * fields, and undoes that on unbind. Every lookup is a required one, so a layout lacking any of
 * these ids makes construction fail with the id's description in the error. The three clickable
 * views are also kept in this object's own fields, because unbind needs them to detach listeners
 * after the activity's fields are cleared. The base binding runs first when binding and last when
 * unbinding, so base views exist before these and outlive them.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.yhdc.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of UserCourseListActivity and sends clicks on tv_personname, tv_btn and ll_left to
 * onViewClicked. unbind undoes both.
 */
public class UserCourseListActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private UserCourseListActivity target;

  /**
   * Held separately from the activity fields so unbind can still reach the view after
   * target.tvlist is nulled.
   */
  private View tvlistView;
  private View tvBtnView;
  private View ivBackView;

  @UiThread
  public UserCourseListActivity_ViewBinding(UserCourseListActivity target, View source) {
    super(target, source);
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_personname, "field 'tvlist' and method 'onViewClicked'");
    target.tvlist = Utils.castView(view, R.id.tv_personname, "field 'tvlist'", TextView.class);
    tvlistView = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive before the main thread's
    // next turn, then forwards the clicked view so onViewClicked can tell the three sources apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTrainingName = Utils.findRequiredViewAsType(source, R.id.tv_training_name, "field 'tvTrainingName'", TextView.class);
    target.tvCreditRequired = Utils.findRequiredViewAsType(source, R.id.tv_credit_required, "field 'tvCreditRequired'", TextView.class);
    target.tvCreditCompleted = Utils.findRequiredViewAsType(source, R.id.tv_credit_completed, "field 'tvCreditCompleted'", TextView.class);
    target.tvTrainingCompleted = Utils.findRequiredViewAsType(source, R.id.tv_training_completed, "field 'tvTrainingCompleted'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onViewClicked'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    tvBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.ivTrainingCompletedBg = Utils.findRequiredViewAsType(source, R.id.iv_training_completed_bg, "field 'ivTrainingCompletedBg'", ImageView.class);
    target.llCreditRequired = Utils.findRequiredViewAsType(source, R.id.ll_credit_required, "field 'llCreditRequired'", LinearLayout.class);
    target.llExam = Utils.findRequiredViewAsType(source, R.id.ll_exam, "field 'llExam'", LinearLayout.class);
    target.llTrainingCompleted = Utils.findRequiredViewAsType(source, R.id.ll_training_completed, "field 'llTrainingCompleted'", LinearLayout.class);
    // view_line is bound as a plain View, so no type cast is checked.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    // ll_left has only a click handler and no field, so the View is kept only in ivBackView for unbind.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserCourseListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was nulled by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvlist = null;
    target.recyclerView = null;
    target.tvTrainingName = null;
    target.tvCreditRequired = null;
    target.tvCreditCompleted = null;
    target.tvTrainingCompleted = null;
    target.tvBtn = null;
    target.llBtn = null;
    target.ivTrainingCompletedBg = null;
    target.llCreditRequired = null;
    target.llExam = null;
    target.llTrainingCompleted = null;
    target.viewLine = null;

    // Listeners are removed before the View references are dropped, so the views no longer hold a
    // callback into the activity.
    tvlistView.setOnClickListener(null);
    tvlistView = null;
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    super.unbind();
  }
}
