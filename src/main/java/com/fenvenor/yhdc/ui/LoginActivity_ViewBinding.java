/*
 * Assigns each of LoginActivity's bound view fields from the inflated layout and clears them again
 * on unbind. No click listeners are attached here, unlike the lecturer bindings. Fields declared
 * as plain View (vShouji, vPw, vLine) are fetched without a cast, and each of the others is
 * checked against its field type. unbind may run only once; a second call throws.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.fenvenor.yhdc.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from the layout, and the quoted text names the field
    // in that error.
    target.ivLoginBg = Utils.findRequiredViewAsType(source, R.id.iv_login_bg, "field 'ivLoginBg'", ImageView.class);
    target.ivFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
    // vShouji is a plain View field, so the lookup requires only that the view exists, not that it
    // has a particular type.
    target.vShouji = Utils.findRequiredView(source, R.id.v_shouji, "field 'vShouji'");
    target.ivShouji = Utils.findRequiredViewAsType(source, R.id.iv_shouji, "field 'ivShouji'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.vPw = Utils.findRequiredView(source, R.id.v_pw, "field 'vPw'");
    target.ivPw = Utils.findRequiredViewAsType(source, R.id.iv_pw, "field 'ivPw'", ImageView.class);
    target.etPw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'etPw'", EditText.class);
    target.tvChangePw = Utils.findRequiredViewAsType(source, R.id.tv_change_pw, "field 'tvChangePw'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvHintRegister = Utils.findRequiredViewAsType(source, R.id.tv_hintRegister, "field 'tvHintRegister'", TextView.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // These are the three tab markers whose visibility updateLoginTypeViews toggles.
    target.iv0 = Utils.findRequiredViewAsType(source, R.id.iv_0, "field 'iv0'", ImageView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    // tvYzm is also the view that the SMS countdown writes into.
    target.tvYzm = Utils.findRequiredViewAsType(source, R.id.tv_yzm, "field 'tvYzm'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled, so the activity no longer holds the old views.
    target.ivLoginBg = null;
    target.ivFinish = null;
    target.vShouji = null;
    target.ivShouji = null;
    target.etPhone = null;
    target.vPw = null;
    target.ivPw = null;
    target.etPw = null;
    target.tvChangePw = null;
    target.tvLogin = null;
    target.tvHintRegister = null;
    target.vLine = null;
    target.tvRegister = null;
    target.checkbox = null;
    target.tabLayout = null;
    target.iv0 = null;
    target.iv1 = null;
    target.iv2 = null;
    target.tvYzm = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
