/*
 * Binds the eight input and display views of RegistrationActivity, covering the text fields, the
 * code button text, the area field and the agreement checkbox. No click listener is bound here, so
 * there are no saved views to detach. The activity sets the area click listener itself, and its
 * other click methods are not wired by this class. unbind() nulls the eight fields and then calls
 * the base unbind, and a repeated call throws.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class RegistrationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegistrationActivity target;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.etUsername, "field 'etUsername'");
    target.etUsername = Utils.castView(view, R.id.etUsername, "field 'etUsername'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etSfz, "field 'etSfz'");
    target.etSfz = Utils.castView(view, R.id.etSfz, "field 'etSfz'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = Utils.castView(view, R.id.etPhone, "field 'etPhone'", EditText.class);
    // Bound as a plain TextView. The countdown and the label reset both write to this same view.
    view = Utils.findRequiredView(source, R.id.tvYzm, "field 'tvYzm'");
    target.tvYzm = Utils.castView(view, R.id.tvYzm, "field 'tvYzm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.etYzm, "field 'etYzm'");
    target.etYzm = Utils.castView(view, R.id.etYzm, "field 'etYzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etPw, "field 'etPw'");
    target.etPw = Utils.castView(view, R.id.etPw, "field 'etPw'", EditText.class);
    // Cast as a TextView, not an EditText. The area is shown as text picked from another screen
    // rather than typed.
    view = Utils.findRequiredView(source, R.id.etArea, "field 'etArea'");
    target.etArea = Utils.castView(view, R.id.etArea, "field 'etArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = Utils.castView(view, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind() call fails at the check above.
    this.target = null;

    target.etUsername = null;
    target.etSfz = null;
    target.etPhone = null;
    target.tvYzm = null;
    target.etYzm = null;
    target.etPw = null;
    target.etArea = null;
    target.checkbox = null;

    super.unbind();
  }
}
