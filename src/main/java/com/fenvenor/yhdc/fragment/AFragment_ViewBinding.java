/*
 * Binds AFragment's views by id after the base class has bound the hint views, and forwards taps
 * on the realname text to onViewClicked through a debouncing listener that ignores rapid repeat
 * taps. unbind clears every field it set and the listener, then lets the base class clear its own;
 * a second unbind throws IllegalStateException.
 */
package com.fenvenor.yhdc.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

public class AFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AFragment target;

  /**
   * Kept only so unbind can remove the click listener from the same view.
   */
  private View realnameView;

  @UiThread
  public AFragment_ViewBinding(final AFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if index_fragment lacks the id, so every view bound here must exist
    // in that layout.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_realname, "field 'tvRealname' and method 'onViewClicked'");
    target.tvRealname = Utils.castView(view, R.id.tv_realname, "field 'tvRealname'", TextView.class);
    realnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    AFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvTitle = null;
    target.tvRealname = null;
    target.recyclerView = null;
    target.banner = null;
    target.indicator = null;

    realnameView.setOnClickListener(null);
    realnameView = null;

    super.unbind();
  }
}
