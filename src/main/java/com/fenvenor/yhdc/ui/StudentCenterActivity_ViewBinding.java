/*
 * Connects StudentCenterActivity's seven clickable views to its onViewClicked handler, with no
 * view fields to fill. The base binding is made first; each view is then found by id, stored in
 * its own field and given a debouncing listener that passes the clicked view on. Those fields
 * exist so that unbind can later remove each listener and drop the reference.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class StudentCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private StudentCenterActivity target;

  private View backView;

  private View myInfoView;

  private View buyCourseView;

  private View courseListView;

  private View downloadView;

  private View orderView;

  private View setView;

  @UiThread
  public StudentCenterActivity_ViewBinding(final StudentCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // Every listener forwards the clicked view itself, so onViewClicked tells the rows apart by
    // getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_myinfo, "method 'onViewClicked'");
    myInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_buyCourse, "method 'onViewClicked'");
    buyCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_courseList, "method 'onViewClicked'");
    courseListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download, "method 'onViewClicked'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_myorder, "method 'onViewClicked'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set, "method 'onViewClicked'");
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Throws on a second call. This class's listeners and references are cleared first, and
   * super.unbind() runs last.
   */
  @Override
  public void unbind() {
    StudentCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
    myInfoView.setOnClickListener(null);
    myInfoView = null;
    buyCourseView.setOnClickListener(null);
    buyCourseView = null;
    courseListView.setOnClickListener(null);
    courseListView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    setView.setOnClickListener(null);
    setView = null;

    super.unbind();
  }
}
