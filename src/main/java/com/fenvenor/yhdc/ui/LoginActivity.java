/*
 * Signs the user in with one of three credential pairs chosen by tab: username and password, phone
 * and SMS code, or ID number and name. The tab position becomes loginType, which drives the hints,
 * icons, input type and the request parameters that doLogin sends; the two edit texts feed phone
 * and password whatever the type. A successful login stores the credentials and token, then goes
 * to MainActivity, or, when the returned area id is 9999, opens RegisterAreaActivity and posts a
 * binding request with the chosen host name. The binding reply reuses loginBean from the login
 * reply, so the login must succeed first.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.AppLoginBean;
import com.fenvenor.yhdc.bean.BindingAreaBean;
import com.fenvenor.yhdc.bean.UserBean;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;
import app.ui.CountdownButton;
import app.ui.JsonUtils;
import app.ui.StringUtil;
import app.ui.ToastUtil;
import app.util.PrefsManager;

/**
 * 登录页面, 支持用户名密码、手机验证码和身份证号姓名三种登录方式.
 */
public class LoginActivity extends BaseActivity {
    /**
     * phone and password hold the first and second fields' text as read by validateInput or
     * validatePhone; for ID login they are the ID number and the name.
     */
    String phone;
    String password;
    AppLoginBean loginBean;  // 登录成功后返回的bean

    @BindView(R.id.iv_login_bg)
    ImageView ivLoginBg;
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.v_shouji)
    View vShouji;
    @BindView(R.id.iv_shouji)
    ImageView ivShouji;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.v_pw)
    View vPw;
    @BindView(R.id.iv_pw)
    ImageView ivPw;
    @BindView(R.id.et_pw)
    EditText etPw;
    @BindView(R.id.tv_change_pw)
    TextView tvChangePw;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_hintRegister)
    TextView tvHintRegister;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    int loginType = 0; // 登录类型(0: 普通密码;  1: 手机登录;  2: 身份证登录)
    boolean loginTypeChosen;  // 是否已选过默认登录方式
    @BindView(R.id.iv_0)
    ImageView iv0;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    CountdownButton countDown;
    String smsCode = "";

    /**
     * Set from RegisterAreaActivity's result and copied into the user after binding.
     */
    String hostName = "";  // 聚会场所名

    /**
     * Reads the first field into phone and accepts it only if it is non-empty and passes
     * StringUtil.isMobile; otherwise it shows the phone message and returns false.
     */
    boolean validatePhone() {
        phone = etPhone.getText().toString();
        if (StringUtil.isEmpty(phone) || !StringUtil.isMobile(phone)) {
            ToastUtil.showLong(MyApplication.getResString(R.string.validatePhoneMessage));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks the identifier, then the second field, then the terms checkbox, and stops at the
     * first failure with a toast worded for loginType. For example, loginType 2 with an empty name
     * shows 请输入姓名. It also refreshes phone and password for doLogin.
     */
    boolean validateInput() {
        phone = etPhone.getText().toString();
        password = etPw.getText().toString();

        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showLong(loginType==1 ? "请输入手机号" : loginType==2 ? "请输入身份证号": "请输入用户名");
            return false;
        } else if (StringUtil.isEmpty(password)) {
            ToastUtil.showLong(loginType==1 ? "请输入验证码" : loginType==2 ? "请输入姓名": "请输入密码");
            return false;
        } else if (!checkbox.isChecked()) {
            ToastUtil.showLong("请先同意服务条款");
            return false;
        } else {
            return true;
        }
    }

    // 登录
    void doLogin() {
        if (!validateInput()) {
            return;
        }

        // All three modes post with request code 65538, so onNetSuccess handles their replies in
        // one case; a loginType outside 0 to 2 sends nothing.
        if (loginType == 0) {
            RequestManager.getInstance().post(65538,
                    RequestParamsFactory.passwordLoginParams(phone, password), this);
        } else if (loginType == 1) {
            RequestManager.getInstance().post(65538,
                    RequestParamsFactory.smsLoginParams(phone, password), this);
        } else if (loginType == 2) {
            RequestManager.getInstance().post(65538,
                    RequestParamsFactory.idcardLoginParams(phone, password), this);
        }
    }

    /**
     * Applies loginType to the UI: icons, hints, the code button (shown only for phone login) and
     * the marker under the chosen tab. It also empties both fields, so switching modes discards
     * typed text.
     */
    void updateLoginTypeViews() {
        ivShouji.setImageResource(loginType==1 ? R.drawable.ic_shouji_selected :
                loginType==2 ? R.drawable.ic_idcard_selected : R.drawable.ic_shouji);
        ivPw.setImageResource(loginType==1 ? R.drawable.ic_yanzhengma_selected :
                loginType==2 ? R.drawable.ic_shouji : R.drawable.ic_password_selected);

        etPhone.setHint(loginType==1 ? "输入手机号码" : loginType==2 ? "输入身份证号" : "输入用户名");
        etPw.setHint(loginType==1 ? "输入验证码" : loginType==2 ? "输入姓名" : "输入密码");

        tvYzm.setVisibility(loginType == 1 ? View.VISIBLE : View.GONE);

        etPhone.setText("");
        etPw.setText("");

        // INVISIBLE rather than GONE keeps each marker's space, so the row doesn't reflow when the
        // mode changes.
        iv0.setVisibility(loginType == 0 ? View.VISIBLE : View.INVISIBLE);
        iv1.setVisibility(loginType == 1 ? View.VISIBLE : View.INVISIBLE);
        iv2.setVisibility(loginType == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Requests an SMS code for phone, which validatePhone must have filled first, then starts a
     * countdown on tvYzm; when the countdown ends, the label reverts to get_sms. onDestroy cancels
     * the latest countdown.
     */
    void startCountDown() {
        RequestManager.getInstance().post(65540, RequestParamsFactory.smsCodeParams(phone), this);

        countDown = new CountdownButton(tvYzm, "重新获取", 60, 1);
        countDown.setOnFinishListener(new CountdownButton.OnFinishListener() {
            @Override
            public void onFinish() {
                tvYzm.setText(getString(R.string.get_sms));
            }
        });
        countDown.start();
    }

    public void attemptLogin() {
        // Sets the loading message before the request is sent.
        getLoadingCustom().setMessage(getString(R.string.attemption_login));
        doLogin();
    }

    /**
     * Back, Forgot, getSms, Login, toRegister and the two policy methods take a single View, the
     * form that Android's onClick layout attribute calls.
     */
    public void Back(View view) {
        finish();
    }

    public void Forgot(View view) {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    // 获取验证码
    public void getSms(View view) {
        // Nothing is sent and no countdown starts unless the phone number passes validation.
        if (!validatePhone()) return;

        startCountDown();
    }

    public void Login(View view) {
        attemptLogin();
    }

    public void toRegister(View view) {
        startActivity(new Intent(this, RegistrationActivity.class));
    }


    // 保存用户数据, 并进主页.
    void saveUserAndGoMain(UserBean userBean) {
        // The user is stored as JSON under the key userBean.
        String userString = JsonUtils.getGson().toJson(userBean);
        sharedPreUtil.saveString("userBean", userString);

        sharedPreUtil.logoutOtherDevice();

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // 新建任务并清空原有任务栈
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Ties the status bar to top_view and uses light status-bar text.
        ImmersionBar.with(this)
                .statusBarView(R.id.top_view)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public void initViewData() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used as the login type, so the tabs must be ordered
                // password, phone, ID to match the codes 0, 1 and 2.
                loginType = tab.getPosition();

                switch (loginType){
                    case 0:
                        // Password mode masks the second field, phone mode gives a numeric
                        // keyboard for the code, and ID mode takes the name as plain text.
                        etPw.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                    case 1:
                        etPw.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 2:
                        etPw.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                }
                updateLoginTypeViews();
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) { }

            @Override public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code used when RegisterAreaActivity was started from the login reply.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // 返回场所信息
            data.getStringExtra("name").trim();
            // The trimmed host name is kept for the binding request and for the stored user.
            hostName = data.getStringExtra("host_name").trim();

            // 场所绑定
            RequestManager.getInstance().post(66341, RequestParamsFactory.bindingAreaParams(hostName), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // countDown exists only after a code has been requested.
        if (countDown != null) {
            countDown.cancel();
        }
    }

    @Override
    public void onNetError(ResultError ex) {
        super.onNetError(ex);
        ToastUtil.showLong(ex.message);
    }

    @Override
    public void onNetSuccess(NetSuccessEvent successEvent) {
        super.onNetSuccess(successEvent);

        // Replies are told apart by request code: 65538 for any login mode and 66341 for area
        // binding.
        switch (successEvent.requestCode) {
            case 65538:
                // Kept in a field because the later binding reply needs its user.
                loginBean = JsonUtils.getGson().fromJson(successEvent.result, AppLoginBean.class);

                // 保存用户名,密码
                sharedPreUtil.saveString("user_mobile", phone);
                sharedPreUtil.saveString("user_password", password);
                // 场所绑定请求已需要token
                sharedPreUtil.saveString("token", loginBean.token);

                UserBean userBean = loginBean.user;
                // area_id must be non-null here, because equals is called on it.
                String areaId = userBean.area_id;
                if (areaId.equals("9999")) {  // 需要绑定场所
                    Intent intent = new Intent();
                    intent.setClass(this, RegisterAreaActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 100 routes the picked area back through onActivityResult.
                    startActivityForResult(intent, 100);
                } else {
                    saveUserAndGoMain(userBean);  // 保存数据和进入主页.
                }

                break;
            case 66341:
                BindingAreaBean bindingAreaBean = JsonUtils.getGson().fromJson(successEvent.result, BindingAreaBean.class);
                // Copies the bound area and host name into the user from the earlier login reply,
                // then saves that user.
                UserBean user = loginBean.user;
                user.area_id = bindingAreaBean.area_id;
                user.area_name = bindingAreaBean.area_name;
                user.host_name = hostName;
                saveUserAndGoMain(user);  // 保存数据和进入主页.
                break;
        }
    }

    public void toPrivacyRegulations(View view) {
        BaseWebActivity.startWebActivity(this, "隐私条例", AppUrls.privacyRegulationsUrl);
    }

    public void toProtocol(View view) {
        BaseWebActivity.startWebActivity(this, "服务条款", AppUrls.getAreaUrl().user_protocol);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The prefs manager is refreshed on every start, before the guard below.
        sharedPreUtil = PrefsManager.getInstance();
        // 默认登录方式只在首次显示时选定, 从其他页面返回时保留所选方式和已输入内容
        if (loginTypeChosen) return;
        loginTypeChosen = true;

        // 登录地区为四川时默认选中身份证登录
        loginType = 0;
        // login_area defaults to empty, which leaves loginType at 0.
        String loginArea = sharedPreUtil.getString("login_area", "");
        if(loginArea.equals("四川")){
            loginType = 2;
        }

        // Selecting the tab may run the listener, which also sets the input type;
        // updateLoginTypeViews is also called directly, so the views follow loginType even when no
        // selection event fires.
        tabLayout.getTabAt(loginType).select();
        updateLoginTypeViews();
    }
}
