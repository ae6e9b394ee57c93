/*
 * Attaches InvoiceApplyActivity's ten view fields to views in the layout and sends clicks on
 * send_type, city, iv_back and tv_ok to its single onViewClicked, which tells them apart by view
 * id. Every lookup is required, so a layout missing any of these ids fails at bind time instead of
 * leaving a null field. unbind reverses all of this and may run only once.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.fenvenor.yhdc.R;

public class InvoiceApplyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InvoiceApplyActivity target;

  /**
   * The click-target views are kept so unbind can detach their listeners; iv_back and tv_ok have
   * no field in the activity, so these are the only references to them here.
   */
  private View sendTypeView;

  private View cityView;

  private View backView;

  private View okView;

  @UiThread
  public InvoiceApplyActivity_ViewBinding(final InvoiceApplyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // send_type is both a field and a click target, so one lookup serves both and the description
    // names both.
    view = Utils.findRequiredView(source, R.id.send_type, "field 'sendType' and method 'onViewClicked'");
    target.sendType = Utils.castView(view, R.id.send_type, "field 'sendType'", TextView.class);
    sendTypeView = view;
    // The debouncing listener ignores rapid repeated clicks, so a quick double tap does not open
    // two pickers or post the application twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.invoiceName = Utils.findRequiredViewAsType(source, R.id.invoice_name, "field 'invoiceName'", EditText.class);
    target.invoiceNumber = Utils.findRequiredViewAsType(source, R.id.invoice_number, "field 'invoiceNumber'", EditText.class);
    target.llInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.ll_invoice_number, "field 'llInvoiceNumber'", LinearLayout.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.city, "field 'city' and method 'onViewClicked'");
    target.city = Utils.castView(view, R.id.city, "field 'city'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.deliveryAddress = Utils.findRequiredViewAsType(source, R.id.delivery_address, "field 'deliveryAddress'", EditText.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    // Bound only as a click target, which is why the description names just the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvoiceApplyActivity target = this.target;
    // A second unbind throws here rather than failing on the nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.sendType = null;
    target.invoiceName = null;
    target.invoiceNumber = null;
    target.llInvoiceNumber = null;
    target.mobile = null;
    target.email = null;
    target.city = null;
    target.deliveryAddress = null;
    target.llAddress = null;

    // Detaching each listener drops its hold on the activity through the captured target.
    sendTypeView.setOnClickListener(null);
    sendTypeView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    backView.setOnClickListener(null);
    backView = null;
    okView.setOnClickListener(null);
    okView = null;

    super.unbind();
  }
}
