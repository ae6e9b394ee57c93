/*
 * Binds the textbook fragment's list and hint text to views in its layout and clears them again.
 * The constructor runs the base binding first, then looks up both views as required; unbind nulls
 * them, throws if called twice, and clears the base bindings last.
 */
package com.fenvenor.yhdc.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class CourseTextbookFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CourseTextbookFragment target;

  @UiThread
  public CourseTextbookFragment_ViewBinding(CourseTextbookFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTextbookHint = Utils.findRequiredViewAsType(source, R.id.tv_textbook_hint, "field 'tvTextbookHint'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseTextbookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTextbookHint = null;

    super.unbind();
  }
}
