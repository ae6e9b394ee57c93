/*
 * Binds BFragment's views after the base class has bound the optional hint views, and routes taps
 * on both zckc_course and tv_realname to the single onViewClicked(View), passing the tapped view
 * so the handler can branch on its id. Each listener is a debouncing one, which ignores rapid
 * repeat taps. unbind reverses the work: it nulls every bound field, detaches both listeners and
 * then runs the base unbind; calling it twice throws IllegalStateException.
 */
package com.fenvenor.yhdc.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

public class BFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BFragment target;

  /**
   * The two clickable views are kept only so unbind can remove their listeners.
   */
  private View zckcCourseView;

  private View realnameView;

  @UiThread
  public BFragment_ViewBinding(final BFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if live_fragment lacks any of these ids, so every view bound here
    // must exist in that layout.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    view = Utils.findRequiredView(source, R.id.zckc_course, "field 'zckcCourse' and method 'onViewClicked'");
    target.zckcCourse = Utils.castView(view, R.id.zckc_course, "field 'zckcCourse'", TextView.class);
    zckcCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, which onViewClicked uses to tell the two sources apart.
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.llArea = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'llArea'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_realname, "field 'tvRealname' and method 'onViewClicked'");
    target.tvRealname = Utils.castView(view, R.id.tv_realname, "field 'tvRealname'", TextView.class);
    realnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.banner = null;
    target.indicator = null;
    target.zckcCourse = null;
    target.recyclerView = null;
    target.tvArea = null;
    target.llArea = null;
    target.tvRealname = null;

    zckcCourseView.setOnClickListener(null);
    zckcCourseView = null;
    realnameView.setOnClickListener(null);
    realnameView = null;

    super.unbind();
  }
}
