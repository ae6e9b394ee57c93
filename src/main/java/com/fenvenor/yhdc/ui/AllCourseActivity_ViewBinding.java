/*
 * Connects AllCourseActivity to its layout. The constructor first lets BaseActivity_ViewBinding
 * bind the optional hint views. It then looks up each required view in source and stores it in the
 * activity's field. Clicks from the three tabs, their labels, the year label and the back button
 * all go to the single target.onViewClicked(View), which tells them apart by the view passed in.
 * unbind reverses this: it clears the fields, detaches every listener it set, and then hands over
 * to the base unbind.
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

public class AllCourseActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * This binding's own reference to the activity, kept apart from the base binding's reference. It
   * is null after unbind, which is how a second unbind is detected.
   */
  private AllCourseActivity targetActivity;

  /**
   * Each view* field keeps a clicked view so unbind can remove its listener even after the
   * matching activity field has been cleared.
   */
  private View viewTvA;

  private View viewRlTabA;

  private View viewTvB;

  private View viewRlTabB;

  private View viewTvC;

  private View viewRlTabC;

  private View viewTvYear;

  private View viewBackButton;

  /**
   * Runs on the main thread because it touches views. Each findRequiredView throws, with its
   * description string in the message, when the id is missing from source, so a layout without
   * tv_year, for example, cannot bind at all.
   */
  @UiThread
  public AllCourseActivity_ViewBinding(final AllCourseActivity target, View source) {
    super(target, source);

    this.targetActivity = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_a, "field 'tvA' and method 'onViewClicked'");
    target.tvA = Utils.castView(view, R.id.tv_a, "field 'tvA'", TextView.class);
    viewTvA = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until a re-enable task
    // posted to the main thread has run, so a fast double tap on a tab reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_a, "field 'rlTabA' and method 'onViewClicked'");
    target.rlTabA = Utils.castView(view, R.id.rl_tab_a, "field 'rlTabA'", RelativeLayout.class);
    viewRlTabA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_b, "field 'tvB' and method 'onViewClicked'");
    target.tvB = Utils.castView(view, R.id.tv_b, "field 'tvB'", TextView.class);
    viewTvB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_b, "field 'rlTabB' and method 'onViewClicked'");
    target.rlTabB = Utils.castView(view, R.id.rl_tab_b, "field 'rlTabB'", RelativeLayout.class);
    viewRlTabB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_c, "field 'tvC' and method 'onViewClicked'");
    target.tvC = Utils.castView(view, R.id.tv_c, "field 'tvC'", TextView.class);
    viewTvC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_c, "field 'rlTabC' and method 'onViewClicked'");
    target.rlTabC = Utils.castView(view, R.id.rl_tab_c, "field 'rlTabC'", RelativeLayout.class);
    viewRlTabC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tabLayout and recyclerView are only stored; they get no listener and therefore no view*
    // field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_year, "field 'tvYear' and method 'onViewClicked'");
    target.tvYear = Utils.castView(view, R.id.tv_year, "field 'tvYear'", TextView.class);
    viewTvYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button gets a click handler but no field on the target. viewBackButton is its
    // only reference, and unbind uses it to detach the listener.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onViewClicked'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and then nulling targetActivity before anything else makes a second call fail with
    // IllegalStateException instead of touching the views twice.
    AllCourseActivity target = this.targetActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.targetActivity = null;

    target.tvA = null;
    target.rlTabA = null;
    target.tvB = null;
    target.rlTabB = null;
    target.tvC = null;
    target.rlTabC = null;
    target.tabLayout = null;
    target.recyclerView = null;
    target.tvYear = null;

    // The anonymous listeners capture target, so removing them stops the views from holding on to
    // the activity after unbind.
    viewTvA.setOnClickListener(null);
    viewTvA = null;
    viewRlTabA.setOnClickListener(null);
    viewRlTabA = null;
    viewTvB.setOnClickListener(null);
    viewTvB = null;
    viewRlTabB.setOnClickListener(null);
    viewRlTabB = null;
    viewTvC.setOnClickListener(null);
    viewTvC = null;
    viewRlTabC.setOnClickListener(null);
    viewRlTabC = null;
    viewTvYear.setOnClickListener(null);
    viewTvYear = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;

    // Runs last so the base binding clears tvHint and rlHintView; the base method is marked
    // @CallSuper, so overrides must reach it.
    super.unbind();
  }
}
