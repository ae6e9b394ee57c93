/*
 * Binds CourseInfoFragment's seven text views by resource id after the superclass binding, and
 * sets the same seven fields to null in unbind. Each required lookup fails with the field's
 * description if its id is absent. unbind clears the stored target first, so a repeated call
 * throws IllegalStateException. The superclass unbind runs after the fields are cleared.
 */
package com.fenvenor.yhdc.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class CourseInfoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CourseInfoFragment target;

  @UiThread
  public CourseInfoFragment_ViewBinding(CourseInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvLecturer = Utils.findRequiredViewAsType(source, R.id.tv_lecturer, "field 'tvLecturer'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.tvCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'tvCredit'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.tv_course_outlines = Utils.findRequiredViewAsType(source, R.id.tv_course_outlines, "field 'tv_course_outlines'", TextView.class);
    target.tv_course_outlines_hint = Utils.findRequiredViewAsType(source, R.id.tv_course_outlines_hint, "field 'tv_course_outlines_hint'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets the null check above catch a second unbind.
    this.target = null;

    target.tvCourseName = null;
    target.tvLecturer = null;
    target.tvOther = null;
    target.tvCredit = null;
    target.tvIntroduction = null;
    target.tv_course_outlines = null;
    target.tv_course_outlines_hint = null;

    super.unbind();
  }
}
