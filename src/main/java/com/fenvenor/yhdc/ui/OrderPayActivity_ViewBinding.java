/*
 * Connects the views of an order-payment layout to fields on OrderPayActivity and sends clicks on
 * fifteen of them to the activity's one onViewClicked(View) handler. The constructor runs the base
 * binding first. It then looks up each id in source, casts the view to the field's declared type,
 * and assigns it. For clickable views it also installs a debounced listener and keeps the view in
 * a private field. unbind() undoes this in order: it nulls the 22 target fields, detaches and
 * drops every stored listener view, and then lets the base binding clean up. A second unbind()
 * call throws.
 */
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

public class OrderPayActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept so unbind() can reach the activity's fields. It is set to null on the first unbind(), and
   * a null here is how a repeated call is detected.
   */
  private OrderPayActivity target;

  /**
   * Each View field from here down keeps one view that was given a click listener. unbind() can
   * then detach the listener even after the matching target field has been nulled.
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

  private View backView;

  private View llPointUseView;

  private View llNoPointView;

  private View tvExitUseView;

  private View tvUsePointView;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target, View source) {
    // Binds the views declared by the base activity before this class binds its own. unbind()
    // reverses the order and calls the base last.
    super(target, source);

    this.target = target;

    // A single scratch variable, reassigned for every lookup. It is then captured by cast, field
    // and listener setup before the next id overwrites it.
    View view;
    // findRequiredView throws if source has no view with this id. The quoted description only
    // serves to name the field in that error.
    view = Utils.findRequiredView(source, R.id.c_l_view, "field 'cLview'");
    // castView throws if the view found is not a LinearLayout, so the layout and the field type
    // must stay in agreement.
    target.cLview = Utils.castView(view, R.id.c_l_view, "field 'cLview'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.orxder_no, "field 'orxderNo'");
    target.orxderNo = Utils.castView(view, R.id.orxder_no, "field 'orxderNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = Utils.castView(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.gmt_create, "field 'gmtCreate'");
    target.gmtCreate = Utils.castView(view, R.id.gmt_create, "field 'gmtCreate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.total_price, "field 'totalPrice'");
    target.totalPrice = Utils.castView(view, R.id.total_price, "field 'totalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_orxder_status, "field 'tvOrxderStatus'");
    target.tvOrxderStatus = Utils.castView(view, R.id.tv_orxder_status, "field 'tvOrxderStatus'", TextView.class);
    // The description names both the field and the method, so a missing view is reported against
    // both uses.
    view = Utils.findRequiredView(source, R.id.radio_zfb, "field 'radioZfb' and method 'onViewClicked'");
    target.radioZfb = Utils.castView(view, R.id.radio_zfb, "field 'radioZfb'", RadioButton.class);
    radioZfbView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous click has
    // been handled on the main thread. A quick double tap therefore reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Every listener calls the same method with the clicked view. The activity has to tell the
        // sources apart by view id, so a new clickable id needs a matching case there.
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_zfb, "field 'llPayZfb' and method 'onViewClicked'");
    target.llPayZfb = Utils.castView(view, R.id.ll_pay_zfb, "field 'llPayZfb'", LinearLayout.class);
    llPayZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_wx, "field 'radioWx' and method 'onViewClicked'");
    target.radioWx = Utils.castView(view, R.id.radio_wx, "field 'radioWx'", RadioButton.class);
    radioWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_wx, "field 'llPayWx' and method 'onViewClicked'");
    target.llPayWx = Utils.castView(view, R.id.ll_pay_wx, "field 'llPayWx'", LinearLayout.class);
    llPayWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Display-only views such as this one get no listener and no saved View field. Only their
    // target field is set, and only that field is cleared.
    view = Utils.findRequiredView(source, R.id.tv_point_price, "field 'tvPointPrice'");
    target.tvPointPrice = Utils.castView(view, R.id.tv_point_price, "field 'tvPointPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_point, "field 'llPoint' and method 'onViewClicked'");
    target.llPoint = Utils.castView(view, R.id.ll_point, "field 'llPoint'", LinearLayout.class);
    llPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_prize, "field 'tvPrize'");
    target.tvPrize = Utils.castView(view, R.id.tv_prize, "field 'tvPrize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_prize, "field 'llPrize' and method 'onViewClicked'");
    target.llPrize = Utils.castView(view, R.id.ll_prize, "field 'llPrize'", LinearLayout.class);
    llPrizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.good_num, "field 'goodNum'");
    target.goodNum = Utils.castView(view, R.id.good_num, "field 'goodNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'");
    target.tvTotalPrice = Utils.castView(view, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    // The bound TextView is used as a clickable button. Its listener follows the same pattern as
    // the other clickable views.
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
    view = Utils.findRequiredView(source, R.id.radio_use_point, "field 'radioUsePoint' and method 'onViewClicked'");
    target.radioUsePoint = Utils.castView(view, R.id.radio_use_point, "field 'radioUsePoint'", RadioButton.class);
    radioUsePointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_no_point, "field 'radioNoPoint' and method 'onViewClicked'");
    target.radioNoPoint = Utils.castView(view, R.id.radio_no_point, "field 'radioNoPoint'", RadioButton.class);
    radioNoPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Cast as a ConstraintLayout. If the layout type changes, this cast fails at bind time rather
    // than at first use.
    view = Utils.findRequiredView(source, R.id.cl_point, "field 'clPoint' and method 'onViewClicked'");
    target.clPoint = Utils.castView(view, R.id.cl_point, "field 'clPoint'", ConstraintLayout.class);
    clPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // back, ll_point_use, ll_no_point, tv_exit_use and tv_use_point have no field on the target. Only their
    // listener is bound, and this saved reference is the only handle unbind() has to remove it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    // Kept only for unbind(). The target has no field for this view.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Click-only binding, the same as back: there is no target field, only the saved view and its
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_point_use, "method 'onViewClicked'");
    llPointUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_no_point, "method 'onViewClicked'");
    llNoPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Click-only binding. A click forwards this view to onViewClicked like all the others.
    view = Utils.findRequiredView(source, R.id.tv_exit_use, "method 'onViewClicked'");
    tvExitUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_point, "method 'onViewClicked'");
    tvUsePointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Must be called once, on the thread that bound the views. It clears what the constructor set,
   * in the same grouping: target fields, then listeners, then the base binding.
   */
  @Override
  public void unbind() {
    OrderPayActivity target = this.target;
    // A second unbind() finds target already null and fails here, before any view reference is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets below, so the binding counts as released even if a later
    // step throws.
    this.target = null;

    // Nulling the fields stops the activity from holding on to the view hierarchy after unbinding.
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

    // Each anonymous listener captured the activity through target. Removing it breaks the link
    // from the view back to the activity, and nulling the field then releases the view itself.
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
    backView.setOnClickListener(null);
    backView = null;
    llPointUseView.setOnClickListener(null);
    llPointUseView = null;
    llNoPointView.setOnClickListener(null);
    llNoPointView = null;
    tvExitUseView.setOnClickListener(null);
    tvExitUseView = null;
    tvUsePointView.setOnClickListener(null);
    tvUsePointView = null;

    // Runs last so the base binding clears its own views only after this subclass has finished.
    super.unbind();
  }
}
