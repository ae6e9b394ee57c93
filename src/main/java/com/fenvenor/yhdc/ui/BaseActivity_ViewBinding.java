/*
 * Binds the two optional hint views that BaseActivity declares and clears them again on unbind;
 * the per-screen bindings shown here extend it and call its unbind last.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity targetActivity;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.targetActivity = target;

    // findOptionalViewAsType yields null when the id is absent from the layout, which is why
    // BaseActivity null-checks tvHint before use.
    target.tvHint = Utils.findOptionalViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.rlHintView = Utils.findOptionalViewAsType(source, R.id.rl_hint_view, "field 'rlHintView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.targetActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.targetActivity = null;

    target.tvHint = null;
    target.rlHintView = null;
  }
}
