/*
 * Binds the single RecyclerView of RegisterAreaActivity, which has no click bindings and so no
 * saved listener views. unbind() nulls that field and then calls the base unbind. A second call
 * throws because target is already null.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class RegisterAreaActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterAreaActivity target;

  @UiThread
  public RegisterAreaActivity_ViewBinding(RegisterAreaActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    // castView fails at bind time if the layout's view under this id is not a RecyclerView.
    target.recyclerView = Utils.castView(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RegisterAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
