/*
 * Collects a new account's details and posts them to the server: username, ID number, phone, SMS
 * code, password and area. The area comes from RegisterAreaActivity, started with request code 100
 * and read back in onActivityResult. getSms checks the phone and sends request 65539. Only the
 * success of that request starts the countdown on tvYzm, which also posts request 65540 with the
 * phone. Register validates the inputs into fields and sends request 65537, whose success shows
 * the server message and closes the screen.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;

import app.ui.CountdownButton;
import app.ui.StringUtil;
import app.ui.ToastUtil;

public class RegistrationActivity extends BaseActivity {
    @BindView(R.id.etUsername)
    EditText etUsername;
    @BindView(R.id.etSfz)
    EditText etSfz;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvYzm)
    TextView tvYzm;
    @BindView(R.id.etYzm)
    EditText etYzm;
    @BindView(R.id.etPw)
    EditText etPw;
    /**
     * These fields are filled from the inputs by validateInput or validatePhone and read later by
     * the request methods. A request sent before validation would use stale or null values.
     */
    String username;
    String idCard;
    String phone;
    String smsCode;
    String password;
    @BindView(R.id.etArea)
    TextView etArea;
    /**
     * Stays empty until a result with RESULT_OK arrives from the area picker, and validateInput
     * rejects an empty name.
     */
    String areaName = "";
    String areaHostName = "";
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    /**
     * Nothing is sent unless every check in validateInput passes.
     */
    public void Register(View view) {
        if (validateInput()) {
            submitRegister();
        }
    }

    /**
     * Copies all five text inputs into fields first, so submitRegister sends exactly what was just
     * read. The checks then run in order (phone, code, password, area, agreement checkbox) and
     * stop at the first failure with a toast.
     */
    boolean validateInput() {
        password = etPw.getText().toString();
        smsCode = etYzm.getText().toString();
        username = etUsername.getText().toString();
        idCard = etSfz.getText().toString();
        phone = etPhone.getText().toString();

        // The phone is rejected if it is empty or fails StringUtil.isMobile.
        if (StringUtil.isEmpty(phone) || !StringUtil.isMobile(phone)) {
            ToastUtil.showLong(MyApplication.getResString(R.string.phone_format_error_tip));
            return false;
        }


        if (StringUtil.isEmpty(smsCode)) {
            ToastUtil.showLong(MyApplication.getResString(R.string.code_check));
            return false;
        }

        if (StringUtil.isEmpty(password)) {
            ToastUtil.showLong(MyApplication.getResString(R.string.password_check));
            return false;
        }
        if (StringUtil.isEmpty(areaName)) {
            ToastUtil.showLong("请选择地区");
            return false;
        }

        if (!checkbox.isChecked()) {
            ToastUtil.showLong("请先同意服务条款");
            return false;
        }

        return true;
    }

    /**
     * 验证手机号
     */
    boolean validatePhone() {
        phone = etPhone.getText().toString();
        if (StringUtil.isEmpty(phone) || !StringUtil.isMobile(phone)) {
            ToastUtil.showLong(MyApplication.getResString(R.string.phone_format_error_tip));
            return false;
        }
        return true;
    }

    CountdownButton countDownTimer;

    void startCountDown() {
        // A new CountdownButton is created for each call and replaces the reference in
        // countDownTimer. onDestroy cancels only the most recent one.
        countDownTimer = new CountdownButton(tvYzm, "重新获取", 60, 1);
        countDownTimer.setOnFinishListener(new CountdownButton.OnFinishListener() {
            @Override
            public void onFinish() {
                tvYzm.setText(getString(R.string.getcode));
            }
        });
        countDownTimer.start();
        // Follows request 65539. onNetSuccess has no branch for 65540, so a success here only goes
        // through the base handler.
        RequestManager.getInstance().post(65540, RequestParamsFactory.smsCodeParams(phone), this);
    }

    public void getSms(View view) {
        if (validatePhone())
            requestSmsCode();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_registration;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.registration_bar).keyboardEnable(true).init();
    }

    @Override
    public void initViewData() {
        bindAreaClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code used in bindAreaClick. data is read only on RESULT_OK,
        // which RegisterAreaActivity sets together with both extras.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                areaName = data.getStringExtra("name").trim();
                areaHostName = data.getStringExtra("host_name").trim();
                etArea.setText(areaName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so it no longer updates tvYzm once the activity is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onNetError(ResultError event) {
        super.onNetError(event);
        ToastUtil.showLong(event.message);
    }

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);
        // 65537 is the registration request. Its success closes this screen, and 65539 is the
        // phone check that triggers the code request.
        if (event.requestCode == 65537) {
            ToastUtil.showLong(event.message);
            finish();
        } else if (event.requestCode == 65539) {
            startCountDown();
        }
    }

    public void Back(View view) {
        finish();
    }

    public void toLogin(View view) {
        finish();
    }


    void bindAreaClick() {
        etArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(RegistrationActivity.this, RegisterAreaActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                // RegisterAreaActivity in the task instead of stacking a new copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(i, 100);
            }
        });
    }


    /**
     * 提交注册
     */
    void submitRegister() {
        // Sends the fields as last set by validateInput. The argument order must match
        // registerParams.
        RequestManager.getInstance().post(65537,
                RequestParamsFactory.registerParams(phone,
                        smsCode,
                        password,
                        areaName,
                        username, idCard
                ), this);
    }

    /**
     * 获取验证码
     */
    void requestSmsCode() {
        RequestManager.getInstance().post(65539,
                RequestParamsFactory.valiMobileParams(phone),
                this);
    }

    public void toProtocol(View view) {
        // The terms URL comes from the area configuration, while the privacy URL is a fixed field
        // on AppUrls.
        BaseWebActivity.startWebActivity(this, "服务条款", AppUrls.getAreaUrl().user_protocol);
    }
    public void toPrivacyRegulations(View view) {
        BaseWebActivity.startWebActivity(this, "隐私条例", AppUrls.privacyRegulationsUrl);
    }
}
