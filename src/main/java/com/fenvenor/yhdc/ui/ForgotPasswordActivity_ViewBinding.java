/*
 * Binds ForgotPasswordActivity's thirteen view fields to their ids after the base binding has run,
 * and clears them in unbind. No click listeners are set here, so unbind only nulls fields before
 * releasing the base bindings. A missing id or a view of the wrong type makes the constructor
 * throw.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class ForgotPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ForgotPasswordActivity target;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // vShouji, vYzm and vPw are plain View fields, so they use findRequiredView with no type
    // check.
    target.vShouji = Utils.findRequiredView(source, R.id.v_shouji, "field 'vShouji'");
    target.ivShouji = Utils.findRequiredViewAsType(source, R.id.iv_shouji, "field 'ivShouji'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.vYzm = Utils.findRequiredView(source, R.id.v_yzm, "field 'vYzm'");
    target.ivYzm = Utils.findRequiredViewAsType(source, R.id.iv_yzm, "field 'ivYzm'", ImageView.class);
    target.tvYzm = Utils.findRequiredViewAsType(source, R.id.tv_yzm, "field 'tvYzm'", TextView.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.etYzm, "field 'etYzm'", EditText.class);
    target.vPw = Utils.findRequiredView(source, R.id.v_pw, "field 'vPw'");
    target.ivPw = Utils.findRequiredViewAsType(source, R.id.iv_pw, "field 'ivPw'", ImageView.class);
    target.etNewPw = Utils.findRequiredViewAsType(source, R.id.et_new_pw, "field 'etNewPw'", EditText.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the activity holding no view references after unbind.
    target.tvTitle = null;
    target.toolbar = null;
    target.vShouji = null;
    target.ivShouji = null;
    target.etPhone = null;
    target.vYzm = null;
    target.ivYzm = null;
    target.tvYzm = null;
    target.etYzm = null;
    target.vPw = null;
    target.ivPw = null;
    target.etNewPw = null;
    target.tvLogin = null;

    super.unbind();
  }
}
