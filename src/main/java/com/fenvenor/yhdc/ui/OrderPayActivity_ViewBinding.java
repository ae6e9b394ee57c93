package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

/**
 * Binds OrderPayActivity's views by id and sends every listed click to the one
 * onViewClicked(View), so that method has to branch on the clicked view's id.
 */
public class OrderPayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrderPayActivity target;

  /**
   * Each *View field keeps a view that got a click listener so unbind() can detach it later. The
   * target's own fields are nulled first, so they cannot be used for that.
   */
  private View radioZfbView;

  private View llPayZfbView;

  private View radioWxView;

  private View llPayWxView;

  private View llPointView;

  private View llPrizeView;

  private View tvBtnView;

  private View radioUsePointView;

  private View radioNoPointView;

  private View clPointView;

  private View ivBackView;

  private View llTimesView;

  private View llOrderNumView;

  private View proTvPriceView;

  private View closeView;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target, View source) {
    // The base binding is set up first. unbind() runs in the opposite order, clearing this class's
    // references before calling super.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and castView throws
    // if the view is not of the given class. Every id here must exist, with that type, in the
    // activity's layout.
    view = Utils.findRequiredView(source, R.id.cLview, "field 'cLview'");
    target.cLview = Utils.castView(view, R.id.cLview, "field 'cLview'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.orxder_no, "field 'orxderNo'");
    target.orxderNo = Utils.castView(view, R.id.orxder_no, "field 'orxderNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = Utils.castView(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.gmt_create, "field 'gmtCreate'");
    target.gmtCreate = Utils.castView(view, R.id.gmt_create, "field 'gmtCreate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.totalPrice, "field 'totalPrice'");
    target.totalPrice = Utils.castView(view, R.id.totalPrice, "field 'totalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_orxder_status, "field 'tvOrxderStatus'");
    target.tvOrxderStatus = Utils.castView(view, R.id.tv_orxder_status, "field 'tvOrxderStatus'", TextView.class);
    // When a view is bound to both a field and the click method, the description names both, but
    // only for the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.radioZfb, "field 'radioZfb' and method 'onViewClicked'");
    target.radioZfb = Utils.castView(view, R.id.radioZfb, "field 'radioZfb'", RadioButton.class);
    radioZfbView = view;
    // DebouncingOnClickListener ignores a click that comes before the main thread has handled the
    // previous debounced click. This applies across all such views, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPayZfb, "field 'llPayZfb' and method 'onViewClicked'");
    target.llPayZfb = Utils.castView(view, R.id.llPayZfb, "field 'llPayZfb'", LinearLayout.class);
    llPayZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioWx, "field 'radioWx' and method 'onViewClicked'");
    target.radioWx = Utils.castView(view, R.id.radioWx, "field 'radioWx'", RadioButton.class);
    radioWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPayWx, "field 'llPayWx' and method 'onViewClicked'");
    target.llPayWx = Utils.castView(view, R.id.llPayWx, "field 'llPayWx'", LinearLayout.class);
    llPayWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_point_price, "field 'tvPointPrice'");
    target.tvPointPrice = Utils.castView(view, R.id.tv_point_price, "field 'tvPointPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPoint, "field 'llPoint' and method 'onViewClicked'");
    target.llPoint = Utils.castView(view, R.id.llPoint, "field 'llPoint'", LinearLayout.class);
    llPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrize, "field 'tvPrize'");
    target.tvPrize = Utils.castView(view, R.id.tvPrize, "field 'tvPrize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPrize, "field 'llPrize' and method 'onViewClicked'");
    target.llPrize = Utils.castView(view, R.id.llPrize, "field 'llPrize'", LinearLayout.class);
    llPrizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.goodNum, "field 'goodNum'");
    target.goodNum = Utils.castView(view, R.id.goodNum, "field 'goodNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvTotalPrice, "field 'tvTotalPrice'");
    target.tvTotalPrice = Utils.castView(view, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onViewClicked'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    tvBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = Utils.castView(view, R.id.tv_point, "field 'tvPoint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pop_point_price, "field 'tvPopPointPrice'");
    target.tvPopPointPrice = Utils.castView(view, R.id.tv_pop_point_price, "field 'tvPopPointPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.radioUsePoint, "field 'radioUsePoint' and method 'onViewClicked'");
    target.radioUsePoint = Utils.castView(view, R.id.radioUsePoint, "field 'radioUsePoint'", RadioButton.class);
    radioUsePointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioNoPoint, "field 'radioNoPoint' and method 'onViewClicked'");
    target.radioNoPoint = Utils.castView(view, R.id.radioNoPoint, "field 'radioNoPoint'", RadioButton.class);
    radioNoPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.clPoint, "field 'clPoint' and method 'onViewClicked'");
    target.clPoint = Utils.castView(view, R.id.clPoint, "field 'clPoint'", ConstraintLayout.class);
    clPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // ivBack, llTimes, ll_order_num, proTvPrice and close have no field on the target. Only their
    // listener is bound, and this saved reference is the only handle unbind() has to remove it.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTimes, "method 'onViewClicked'");
    llTimesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_num, "method 'onViewClicked'");
    llOrderNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.proTvPrice, "method 'onViewClicked'");
    proTvPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    OrderPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cLview = null;
    target.orxderNo = null;
    target.recyclerView = null;
    target.gmtCreate = null;
    target.totalPrice = null;
    target.tvOrxderStatus = null;
    target.radioZfb = null;
    target.llPayZfb = null;
    target.radioWx = null;
    target.llPayWx = null;
    target.tvPointPrice = null;
    target.llPoint = null;
    target.tvPrize = null;
    target.llPrize = null;
    target.goodNum = null;
    target.tvTotalPrice = null;
    target.tvBtn = null;
    target.tvPoint = null;
    target.tvPopPointPrice = null;
    target.radioUsePoint = null;
    target.radioNoPoint = null;
    target.clPoint = null;

    // The anonymous listeners capture target. Removing them stops the views from keeping the
    // activity reachable after unbinding.
    radioZfbView.setOnClickListener(null);
    radioZfbView = null;
    llPayZfbView.setOnClickListener(null);
    llPayZfbView = null;
    radioWxView.setOnClickListener(null);
    radioWxView = null;
    llPayWxView.setOnClickListener(null);
    llPayWxView = null;
    llPointView.setOnClickListener(null);
    llPointView = null;
    llPrizeView.setOnClickListener(null);
    llPrizeView = null;
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
    radioUsePointView.setOnClickListener(null);
    radioUsePointView = null;
    radioNoPointView.setOnClickListener(null);
    radioNoPointView = null;
    clPointView.setOnClickListener(null);
    clPointView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llTimesView.setOnClickListener(null);
    llTimesView = null;
    llOrderNumView.setOnClickListener(null);
    llOrderNumView = null;
    proTvPriceView.setOnClickListener(null);
    proTvPriceView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    // Runs last, after this class has released everything it added.
    super.unbind();
  }
}
