/*
 * Resets a forgotten password with an SMS code. getSms runs requestSmsCode, which checks only the
 * phone number, starts a countdown on tvYzm and posts request 65540. ToForgotPassword runs
 * submitReset, which checks phone, code and new password before posting them as request 65541.
 * Replies arrive through onNetSuccess and onNetError: a 65541 success shows the server message and
 * closes the screen, and any error message is shown as a toast.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;

import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;
import app.ui.CountdownButton;
import app.ui.StringUtil;
import app.ui.ToastUtil;

public class ForgotPasswordActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.v_shouji)
    View vShouji;
    @BindView(R.id.iv_shouji)
    ImageView ivShouji;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.v_yzm)
    View vYzm;
    @BindView(R.id.iv_yzm)
    ImageView ivYzm;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.etYzm)
    EditText etYzm;
    @BindView(R.id.v_pw)
    View vPw;
    @BindView(R.id.iv_pw)
    ImageView ivPw;
    @BindView(R.id.et_new_pw)
    EditText etNewPw;
    @BindView(R.id.tvLogin)
    TextView tvLogin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // titleBar keeps the toolbar below the status bar, and keyboardEnable lets the layout
        // adjust when the soft keyboard opens.
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();

    }

    /**
     * Nothing is set up here; all work starts from the click handlers.
     */
    @Override
    public void initViewData() {

    }

    @Override
    public void onNetError(ResultError error) {
        super.onNetError(error);
        // The base handling runs first, then the error's message is shown.
        ToastUtil.showLong(error.message);
    }

    /**
     * validateResetInput and validatePhone fill these fields, and submitReset and requestSmsCode
     * read them, so each request uses the values just read from the inputs.
     */
    String phone;
    String smsCode;
    String newPassword;

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        // A 65540 success gets no extra handling here beyond the base class.
        super.onNetSuccess(event);
        // 65541: password reset request
        if (event.requestCode == 65541) {
            ToastUtil.showLong(event.message);
            finish();
        }
    }

    /**
     * Back, ToForgotPassword and getSms are public and take a View, the form a layout click
     * handler needs; nothing in this class attaches them.
     */
    public void Back(View view) {
        this.finish();
    }

    public void ToForgotPassword(View view) {
        submitReset();
    }


    /**
     * Checks run in the order phone, code, password and stop at the first failure, showing its
     * prompt. For example, a valid phone with an empty code shows prompt_sms and never checks the
     * password.
     */
    boolean validateResetInput() {
        phone = etPhone.getText().toString();
        smsCode = etYzm.getText().toString();
        newPassword = etNewPw.getText().toString();
        if (StringUtil.isEmpty(phone) || !StringUtil.isMobile(phone)) {
            ToastUtil.showLong(MyApplication.getResString(R.string.prompt_phone));
            return false;
        }
        if (StringUtil.isEmpty(smsCode)) {
            ToastUtil.showLong(MyApplication.getResString(R.string.prompt_sms));
            return false;
        }
        if (StringUtil.isEmpty(newPassword)) {
            ToastUtil.showLong(MyApplication.getResString(R.string.prompt_new_password));
            return false;
        }
        return true;
    }

    boolean validatePhone() {
        phone = etPhone.getText().toString();
        if (StringUtil.isEmpty(phone) || !StringUtil.isMobile(phone)) {
            ToastUtil.showLong(MyApplication.getResString(R.string.prompt_phone));
            return false;
        }
        return true;
    }

    void submitReset() {
        if (validateResetInput()) {
            RequestManager.getInstance().post(65541, RequestParamsFactory.forgotPasswordParams(phone, smsCode, newPassword), this);
        }
    }

    void requestSmsCode() {
        if (validatePhone()) {
            // A new CountdownButton is created for each request; when it finishes, the label
            // returns to get_sms_code.
            smsCountdown = new CountdownButton(tvYzm, "重新获取", 60, 1);
            smsCountdown.setOnFinishListener(new CountdownButton.OnFinishListener() {
                @Override
                public void onFinish() {
                    tvYzm.setText(getString(R.string.get_sms_code));
                }
            });
            // The countdown starts before the request is posted, whatever the request's result.
            smsCountdown.start();
            // 65540: send SMS verification code
            RequestManager.getInstance().post(65540, RequestParamsFactory.smsCodeParams(phone), this);
        }
    }

    public void getSms(View view) {
        requestSmsCode();
    }

    CountdownButton smsCountdown;
}
