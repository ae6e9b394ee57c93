/*
 * Binds the training course screen's views from a source view into the activity's fields and sends
 * clicks on six of those views to the activity's single onViewClicked handler. The constructor
 * runs first: it looks up each view by id, casts it where a typed field is needed, and keeps its
 * own reference to every clickable view. unbind reverses this by nulling the activity's fields,
 * removing each stored listener and then calling the base class, so it may run at most once per
 * instance.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.yhdc.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TrainingCourseActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private TrainingCourseActivity target;

  /**
   * These view references exist only so unbind can later detach the click listeners it attached
   * here.
   */
  private View viewTvA;

  private View viewRlTabA;

  private View viewTvB;

  private View viewRlTabB;

  private View viewBack;

  private View viewGoMyCourse;

  @UiThread
  public TrainingCourseActivity_ViewBinding(final TrainingCourseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout has no view with this id, and the
    // description string goes into that failure message.
    view = Utils.findRequiredView(source, R.id.tv_A, "field 'tvA' and method 'onViewClicked'");
    target.tvA = Utils.castView(view, R.id.tv_A, "field 'tvA'", TextView.class);
    viewTvA = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap reaches
    // onViewClicked once; the activity tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tupian_tab, "field 'rlTabA' and method 'onViewClicked'");
    target.rlTabA = Utils.castView(view, R.id.rl_tupian_tab, "field 'rlTabA'", RelativeLayout.class);
    viewRlTabA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_B, "field 'tvB' and method 'onViewClicked'");
    target.tvB = Utils.castView(view, R.id.tv_B, "field 'tvB'", TextView.class);
    viewTvB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_chgyun_tab, "field 'rlTabB' and method 'onViewClicked'");
    target.rlTabB = Utils.castView(view, R.id.rl_chgyun_tab, "field 'rlTabB'", RelativeLayout.class);
    viewRlTabB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These five views are bound as fields only and get no click listener.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", LinearLayout.class);
    target.tvCreditRequired = Utils.findRequiredViewAsType(source, R.id.tv_credit_required, "field 'tvCreditRequired'", TextView.class);
    target.tvCreditSelected = Utils.findRequiredViewAsType(source, R.id.tv_course_credit, "field 'tvCreditSelected'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_second, "field 'recyclerView'", RecyclerView.class);
    // Back is bound for clicks only, so no activity field is set and unbind has only its listener
    // to clear.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound for clicks only, exactly like the view above.
    view = Utils.findRequiredView(source, R.id.tv_go_mycourse, "method 'onViewClicked'");
    viewGoMyCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TrainingCourseActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvA = null;
    target.rlTabA = null;
    target.tvB = null;
    target.rlTabB = null;
    target.viewLine = null;
    target.tabLayout = null;
    target.tvCreditRequired = null;
    target.tvCreditSelected = null;
    target.recyclerView = null;

    // Each anonymous listener captures the activity, so removing it stops the views from keeping
    // the activity alive after unbind.
    viewTvA.setOnClickListener(null);
    viewTvA = null;
    viewRlTabA.setOnClickListener(null);
    viewRlTabA = null;
    viewTvB.setOnClickListener(null);
    viewTvB = null;
    viewRlTabB.setOnClickListener(null);
    viewRlTabB = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGoMyCourse.setOnClickListener(null);
    viewGoMyCourse = null;

    // The base class unbinds after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
