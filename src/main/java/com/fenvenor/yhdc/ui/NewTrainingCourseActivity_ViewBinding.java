/*
 * Binds NewTrainingCourseActivity's annotated fields to views found under the source view and
 * sends clicks on six views to onViewClicked, which tells them apart by view id. A view that is
 * both a field and a click target is looked up once, cast to the field's type and kept for unbind.
 * unbind nulls the fields, removes every listener set here and then lets the parent binding
 * finish; a second call throws.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class NewTrainingCourseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewTrainingCourseActivity target;

  /**
   * Kept only so unbind can remove the click listeners; backView and userCourseView have no
   * matching field in the activity.
   */
  private View tvAView;

  private View rlTabAView;

  private View tvBView;

  private View rlTabBView;

  private View backView;

  private View userCourseView;

  @UiThread
  public NewTrainingCourseActivity_ViewBinding(final NewTrainingCourseActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The lookup fails if the id is missing from the layout, and castView fails if the view is not
    // of the field's class; either error quotes the description given here.
    view = Utils.findRequiredView(source, R.id.tv_a, "field 'tvA' and method 'onViewClicked'");
    target.tvA = Utils.castView(view, R.id.tv_a, "field 'tvA'", TextView.class);
    tvAView = view;
    // Each listener passes the clicked view through, since onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_a, "field 'rlTabA' and method 'onViewClicked'");
    target.rlTabA = Utils.castView(view, R.id.rl_tab_a, "field 'rlTabA'", RelativeLayout.class);
    rlTabAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_b, "field 'tvB' and method 'onViewClicked'");
    target.tvB = Utils.castView(view, R.id.tv_b, "field 'tvB'", TextView.class);
    tvBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_b, "field 'rlTabB' and method 'onViewClicked'");
    target.rlTabB = Utils.castView(view, R.id.rl_tab_b, "field 'rlTabB'", RelativeLayout.class);
    rlTabBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain field lookups with no click handling attached.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", LinearLayout.class);
    target.tvCreditRequired = Utils.findRequiredViewAsType(source, R.id.tv_creditRequired, "field 'tvCreditRequired'", TextView.class);
    target.tvCreditSelected = Utils.findRequiredViewAsType(source, R.id.tv_creditSelected, "field 'tvCreditSelected'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The back and user-course views are only click targets, so they are found but never cast.
    view = Utils.findRequiredView(source, R.id.backView, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userCourseView, "method 'onViewClicked'");
    userCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewTrainingCourseActivity target = this.target;
    // Guards against a second unbind once target has been cleared.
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

    // Removing the listeners stops these views from calling into the activity after unbinding.
    tvAView.setOnClickListener(null);
    tvAView = null;
    rlTabAView.setOnClickListener(null);
    rlTabAView = null;
    tvBView.setOnClickListener(null);
    tvBView = null;
    rlTabBView.setOnClickListener(null);
    rlTabBView = null;
    backView.setOnClickListener(null);
    backView = null;
    userCourseView.setOnClickListener(null);
    userCourseView = null;

    // The parent binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
