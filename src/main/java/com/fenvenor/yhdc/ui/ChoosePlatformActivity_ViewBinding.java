/*
 * Binds ChoosePlatformActivity's RecyclerView from the layout into its field, and unbind nulls
 * that field and the target before delegating to the parent binding; no click listeners are
 * involved.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.yhdc.R;

import butterknife.internal.Utils;

public class ChoosePlatformActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChoosePlatformActivity target;

  @UiThread
  public ChoosePlatformActivity_ViewBinding(ChoosePlatformActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChoosePlatformActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
