/*
 * End-to-end Robolectric tests of the account screens: choosing a platform, logging in by
 * password, SMS code or ID card, registering, area picking, password reset, profile edits,
 * settings, the student centre and the version check. Every test drives real activities against
 * one StubServer started once for the class. The server and the PrefsManager singleton outlive
 * each test, so the @Before method resets both. The helpers type into fields, click and then run
 * the main looper, and poll until xUtils' background answers land. They also read the latest toast
 * or started intent.
 */
package com.fenvenor.yhdc;

import static com.fenvenor.yhdc.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.fenvenor.yhdc.bean.UserBean;
import com.fenvenor.yhdc.ui.BaseWebActivity;
import com.fenvenor.yhdc.ui.BuyCourseActivity;
import com.fenvenor.yhdc.ui.ChoosePlatformActivity;
import com.fenvenor.yhdc.ui.DownloadTrainingActivity;
import com.fenvenor.yhdc.ui.ForgotPasswordActivity;
import com.fenvenor.yhdc.ui.LoginActivity;
import com.fenvenor.yhdc.ui.MainActivity;
import com.fenvenor.yhdc.ui.MyInfoActivity;
import com.fenvenor.yhdc.ui.MyOrderActivity;
import com.fenvenor.yhdc.ui.RegisterAreaActivity;
import com.fenvenor.yhdc.ui.RegistrationActivity;
import com.fenvenor.yhdc.ui.SetActivity;
import com.fenvenor.yhdc.ui.StudentCenterActivity;
import com.fenvenor.yhdc.ui.UserCourseListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.http.AppUrls;
import app.ui.JsonUtils;
import app.util.PrefsManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Shared by all tests in the class; its per-user records are what the assertions compare
     * against.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Before
    public void loggedOut() {
        // Lets requests from the previous test finish first, so a late answer cannot write into
        // the state reset below.
        finishRequests();
        server.reset();
        PrefsManager.getInstance().logout();
        // Clears the chosen platform area, which decides the default login tab.
        PrefsManager.getInstance().saveString("login_area", "");
    }

    // ---- jobs ----

    @Test
    public void choosingAPlatformSavesItsUrlsAndOpensLogin() {
        ChoosePlatformActivity a = Robolectric.buildActivity(ChoosePlatformActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The platform list is filled asynchronously, so the test polls until all three rows exist
        // before tapping the third.
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(2).performClick();
        assertEquals("四川", PrefsManager.getInstance().getString("login_area", ""));
        // The saved URL set for the chosen platform points at the stub server, so later requests
        // in this test go there too.
        assertEquals(server.url() + "/portal/app_login.do", AppUrls.getAreaUrl().app_login);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void passwordLoginSavesUserAndTokenAndOpensMain() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The terms link must open the web screen with the area's user-protocol URL as its "url"
        // extra.
        clickText(page, page.getString(R.string.service_terms));
        Intent terms = nextStarted();
        assertEquals(BaseWebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(AppUrls.getAreaUrl().user_protocol, terms.getStringExtra("url"));
        login("13800000000", "123456");
        UserBean user = JsonUtils.getGson().fromJson(PrefsManager.getInstance().getString("userBean", ""), UserBean.class);
        assertEquals("张三", user.realname);
        // The token MyApplication hands out must be the one the server issued to this user.
        assertEquals(server.user("13800000000").get("token").getAsString(), MyApplication.getToken());
        assertTrue(PrefsManager.getInstance().isLoginOther());
    }

    @Test
    public void smsLoginUsesTheCodeTheServerSent() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        setText(a, R.id.et_phone, "13800000000");
        a.findViewById(R.id.tv_yzm).performClick();
        waitFor(() -> server.smsCode("13800000000") != null);
        // The send-code button is disabled once the server has issued a code.
        assertFalse(a.findViewById(R.id.tv_yzm).isEnabled());
        c.pause().stop().restart().start().resume();  // the user reads the SMS in another app and comes back
        // After the round trip the selected tab and the typed phone must survive; otherwise the
        // code would be typed into the wrong form.
        assertEquals(1, ((TabLayout) a.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        assertEquals("13800000000", text(a, R.id.et_phone));
        // The server's stored code for this number is the only value the login accepts.
        setText(a, R.id.et_pw, server.smsCode("13800000000"));
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        a.findViewById(R.id.tv_login).performClick();
        waitFor(() -> PrefsManager.getInstance().isLoginOther());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void idCardLoginIsTheDefaultInSichuan() {
        PrefsManager.getInstance().saveString("login_area", "四川");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the Sichuan area saved, tab 2, the ID-card login, starts selected.
        assertEquals(2, ((TabLayout) a.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        setText(a, R.id.et_phone, "110101199001011234");
        // In this mode the second field takes the user's real name rather than a password.
        setText(a, R.id.et_pw, "张三");
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        a.findViewById(R.id.tv_login).performClick();
        waitFor(() -> PrefsManager.getInstance().isLoginOther());
    }

    @Test
    public void aUserWithoutAreaBindsOneBeforeMain() {
        // This stub user has no area, so login must first open the area picker instead of Main.
        LoginActivity a = fillLogin("13900000000", "123456");
        a.findViewById(R.id.tv_login).performClick();
        Intent pick = waitForStarted();
        assertEquals(RegisterAreaActivity.class.getName(), pick.getComponent().getClassName());
        // Feeds the picker's result straight back to the login screen, as if a district had been
        // tapped.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("name", "武侯区").putExtra("host_name", "cdwh"));
        waitFor(() -> PrefsManager.getInstance().isLoginOther());
        UserBean user = JsonUtils.getGson().fromJson(PrefsManager.getInstance().getString("userBean", ""), UserBean.class);
        // After binding, the saved user carries the area and host name from the server's answer,
        // and the server record holds the new host name.
        assertEquals("5101", user.area_id);
        assertEquals("cdwh", user.host_name);
        assertEquals("cdwh", server.user("13900000000").get("host_name").getAsString());
    }

    @Test
    public void registerThenLogIn() {
        RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        setText(a, R.id.etPhone, "13700000001");
        a.findViewById(R.id.tvYzm).performClick();
        waitFor(() -> server.smsCode("13700000001") != null);
        setText(a, R.id.etYzm, server.smsCode("13700000001"));
        setText(a, R.id.etUsername, "王五");
        setText(a, R.id.etSfz, "510101199303033456");
        setText(a, R.id.etPw, "abcdef");
        // The area field opens the picker instead of taking typed text; its result is delivered
        // below.
        a.findViewById(R.id.etArea).performClick();
        Intent pick = nextStarted();
        assertEquals(RegisterAreaActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("name", "海淀区").putExtra("host_name", "bjhd"));
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        clickText(a, a.getString(R.string.register));
        // A successful registration closes the screen and shows the success toast, and the new
        // account then logs in with the typed password.
        waitFor(a::isFinishing);
        assertEquals("注册成功", toast());
        assertEquals("bjhd", server.user("13700000001").get("host_name").getAsString());
        login("13700000001", "abcdef");
    }

    @Test
    public void areaPickerReturnsTheTappedCity() {
        RegisterAreaActivity a = Robolectric.buildActivity(RegisterAreaActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The picker is two levels deep: two rows load first, and tapping the second row replaces
        // them with four.
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        waitFor(() -> list.getChildCount() == 4);
        // Only the title view is clickable; clicking the row itself would not return a result.
        list.getChildAt(2).findViewById(R.id.tv_title).performClick();
        waitFor(a::isFinishing);
        // The picked row comes back as RESULT_OK with the city name and its host name as extras.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("成都市", shadowOf(a).getResultIntent().getStringExtra("name"));
        assertEquals("cd", shadowOf(a).getResultIntent().getStringExtra("host_name"));
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        setText(a, R.id.etPhone, "13800000000");
        a.findViewById(R.id.tv_yzm).performClick();
        waitFor(() -> server.smsCode("13800000000") != null);
        setText(a, R.id.etYzm, server.smsCode("13800000000"));
        setText(a, R.id.et_new_pw, "654321");
        a.findViewById(R.id.tvLogin).performClick();
        waitFor(a::isFinishing);
        // After the reset the old password must be refused by the server and the new one accepted.
        fillLogin("13800000000", "123456").findViewById(R.id.tv_login).performClick();
        waitFor(() -> "用户名或密码错误".equals(toast()));
        login("13800000000", "654321");
    }

    @Test
    public void profileShowsAndUpdatesTheUser() {
        login("13800000000", "123456");
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        TextView mobile = a.findViewById(R.id.et_mobile);
        // Profile fields fill asynchronously, so the test waits for the mobile number before
        // reading the county.
        waitFor(() -> "13800000000".equals(mobile.getText().toString()));
        TextView county = a.findViewById(R.id.tv_county);
        assertEquals("海淀区", county.getText().toString());
        View content = a.findViewById(android.R.id.content);
        // Clicking is retried until a NumberPicker appears, because the county choices may still
        // be loading.
        waitFor(() -> {
            click(a, R.id.tv_county);
            return find(content, NumberPicker.class) != null;
        });
        // Value 1 selects the second county, which should replace the label once finish is tapped.
        find(content, NumberPicker.class).setValue(1);
        content.findViewById(R.id.tv_finish).performClick();
        assertEquals("朝阳区", county.getText().toString());
        setText(a, R.id.et_company, "示例公司");
        click(a, R.id.tv_user_update);
        // One update call must store the company, the new county and that county's host name on
        // the server.
        waitFor(() -> "示例公司".equals(server.user("13800000000").get("company").getAsString()));
        assertEquals("朝阳区", server.user("13800000000").get("county").getAsString());
        assertEquals("bjcy", server.user("13800000000").get("host_name").getAsString());
    }

    @Test
    public void profileChangesThePassword() {
        login("13800000000", "123456");
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        String next = "111111";
        setText(a, R.id.et_original, "123456");
        setText(a, R.id.et_passwd, next);
        // A repeat that differs by one character must be refused on the device with a toast,
        // before any request.
        setText(a, R.id.et_repasswd, next + "x");
        click(a, R.id.tv_user_passwd);
        assertEquals("两次新密码不一样", toast());
        setText(a, R.id.et_repasswd, next);
        click(a, R.id.tv_user_passwd);
        waitFor(a::isFinishing);
        // On success the server and the locally saved password both hold the new value.
        assertEquals(next, server.user("13800000000").get("passwd").getAsString());
        assertEquals(next, PrefsManager.getInstance().getString("user_password", ""));
    }

    @Test
    public void settingsSwitchesAndDefinition() {
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        ToggleButton mobile = a.findViewById(R.id.tb_mobile);
        // The mobile-network switch starts checked; after one click both mobile-download and
        // mobile-play preferences read true.
        assertTrue(mobile.isChecked());
        mobile.performClick();
        assertTrue(PrefsManager.getInstance().isMobileDownload());
        assertTrue(PrefsManager.getInstance().isMobilePlay());
        click(a, R.id.rl_defination);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The definition choice is a dialog sheet, so its buttons are searched in the dialog's own
        // window.
        clickText(sheet.getWindow().getDecorView(), a.getString(R.string.fine_definition));
        // Fine definition is stored as 3, its label replaces the current one, and the row's title
        // is left unchanged.
        assertEquals(3, (int) PrefsManager.getInstance().getDefinition());
        assertEquals(a.getString(R.string.fine_definition), ((TextView) a.findViewById(R.id.tv_qxd)).getText().toString());
        assertEquals(a.getString(R.string.video_definition), ((TextView) ((ViewGroup) a.findViewById(R.id.rl_defination)).getChildAt(0)).getText().toString());
    }

    @Test
    public void settingsClearCacheAndLogOutForAnotherUser() throws Exception {
        login("13800000000", "123456");
        assertEquals("张三", MyApplication.getUserInfo().realname);
        // A 30 KB file in the external cache gives the clear action something to delete.
        Files.write(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "app.apk").toPath(), new byte[30 * 1024]);
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        TextView size = a.findViewById(R.id.tv_clear);
        click(a, R.id.rl_clear);
        // Right after clearing, the label reads "0 M", while a freshly opened settings screen
        // formats the empty size as "0.00 B"; both forms are asserted.
        waitFor(() -> "0 M".equals(size.getText().toString()));
        assertEquals(a.getString(R.string.clear_succes), toast());
        assertEquals("0.00 B", text(Robolectric.buildActivity(SetActivity.class).setup().get(), R.id.tv_clear));
        click(a, R.id.btn_logout);
        assertFalse(PrefsManager.getInstance().isLoginOther());
        assertEquals("", MyApplication.getToken());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Logout restarts Main with CLEAR_TASK, so no logged-in screen stays behind it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logging in as a second user must replace the cached user info, not keep the first
        // user's.
        login("13700000000", "123456");
        assertEquals("王五", MyApplication.getUserInfo().realname);
    }

    @Test
    public void studentCentreOpensEachEntry() {
        StudentCenterActivity a = Robolectric.buildActivity(StudentCenterActivity.class).setup().get();
        int[] ids = {R.id.rl_myinfo, R.id.rl_buyCourse, R.id.rl_courseList, R.id.rl_download, R.id.rl_myorder, R.id.rl_set};
        Class<?>[] screens = {MyInfoActivity.class, BuyCourseActivity.class, UserCourseListActivity.class,
                DownloadTrainingActivity.class, MyOrderActivity.class, SetActivity.class};
        // Each entry id pairs by index with the screen it must start; the rows are clicked in
        // order and each started intent checked.
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        click(a, R.id.back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void olderVersionIsOfferedAnUpdate() {
        // 0.95 is old enough to be offered an update but not to be forced to take it.
        setVersion("0.95");
        // Any screen that runs the version check works; this one needs no login.
        Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，是否更新？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        clickText(dialog.getWindow().getDecorView(), "取消");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void muchOlderVersionMustUpdateAndDownloadsThePackage() throws Exception {
        // FileProvider keeps the roots of the first test's files dirs; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map of FileProvider, so it is reached by reflection; once
        // emptied, the next lookup rebuilds its roots from this test's directories.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // 0.8 triggers the forced update: the dialog cannot be cancelled and has no cancel button.
        setVersion("0.8");
        Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(withText(dialog.getWindow().getDecorView(), "取消"));
        clickText(dialog.getWindow().getDecorView(), "确定");
        // Confirming downloads the package and then starts an ACTION_VIEW intent with the APK MIME
        // type to install it.
        Intent install = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    // ---- rules and error paths ----

    @Test
    public void loginShowsWhatIsMissingOrWrong() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks run in a fixed order: empty username, empty password, unaccepted terms, and
        // only then a server call.
        a.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入用户名", toast());
        setText(a, R.id.et_phone, "13800000000");
        a.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入密码", toast());
        setText(a, R.id.et_pw, "wrong");
        a.findViewById(R.id.tv_login).performClick();
        assertEquals("请先同意服务条款", toast());
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        a.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "用户名或密码错误".equals(toast()));
        // Clears the earlier wrong-credentials toast so the next wait needs a fresh one, here for
        // an unknown number.
        ShadowToast.reset();
        setText(a, R.id.et_phone, "13000000000");
        setText(a, R.id.et_pw, "123456");
        a.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(PrefsManager.getInstance().isLoginOther());
        // A failed login saves no login state and opens no screen.
        assertNull(nextStarted());
    }

    @Test
    public void registrationChecksMobileFieldsAndArea() {
        RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        setText(a, R.id.etPhone, "13800000000");
        a.findViewById(R.id.tvYzm).performClick();
        // An already registered number is refused before any code is sent, and the send button
        // stays enabled.
        waitFor(() -> "该手机号已注册".equals(toast()));
        assertNull(server.smsCode("13800000000"));
        assertTrue(a.findViewById(R.id.tvYzm).isEnabled());
        // The remaining checks run on the device in order: phone format, missing code, missing
        // area. None of them creates a user on the server.
        setText(a, R.id.etPhone, "1380000");
        clickText(a, a.getString(R.string.register));
        assertEquals(a.getString(R.string.phone_format_error_tip), toast());
        setText(a, R.id.etPhone, "13700000002");
        clickText(a, a.getString(R.string.register));
        assertEquals(a.getString(R.string.code_check), toast());
        setText(a, R.id.etYzm, "123456");
        setText(a, R.id.etPw, "abcdef");
        clickText(a, a.getString(R.string.register));
        assertEquals("请选择地区", toast());
        assertNull(server.user("13700000002"));
    }

    @Test
    public void resetNeedsTheNewPasswordAndTheRightCode() {
        ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        setText(a, R.id.etPhone, "13800000000");
        setText(a, R.id.etYzm, "000000");
        a.findViewById(R.id.tvLogin).performClick();
        // The missing new password is reported before the code is sent to the server.
        assertEquals(a.getString(R.string.prompt_new_password), toast());
        setText(a, R.id.et_new_pw, "654321");
        a.findViewById(R.id.tvLogin).performClick();
        // A wrong code keeps the screen open and leaves the stored password unchanged.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("123456", server.user("13800000000").get("passwd").getAsString());
    }

    @Test
    public void anExpiredTokenLogsOut() {
        login("13800000000", "123456");
        server.expireToken(MyApplication.getToken());
        // Opening the profile sends a request with the expired token, and the app's reaction to
        // that answer is what is checked.
        Robolectric.buildActivity(MyInfoActivity.class).setup();
        waitFor(() -> !PrefsManager.getInstance().isLoginOther());
        // Other toasts may come after the expiry toast, so every shown toast is searched, not just
        // the latest.
        assertTrue(toasts().contains("登录已失效，请重新登录"));
        assertEquals("", MyApplication.getToken());
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    // ---- helpers ----

    /** Logs in through the login screen and waits until Main is opened. */
    static void login(String mobile, String password) {
        // Builds a fresh login screen, so it works whatever was open before.
        LoginActivity a = fillLogin(mobile, password);
        a.findViewById(R.id.tv_login).performClick();
        waitFor(() -> PrefsManager.getInstance().isLoginOther());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    static LoginActivity fillLogin(String mobile, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(a, R.id.et_phone, mobile);
        setText(a, R.id.et_pw, password);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        return a;
    }

    /** A bound click; ButterKnife drops a second click until the main looper has run. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void clickText(Activity a, String text) {
        clickText(a.getWindow().getDecorView(), text);
    }

    static void clickText(View root, String text) {
        // Searches for a clickable TextView with exactly this text; the assert message names the
        // missing label if none is found.
        View v = withText(root, text);
        assertNotNull(text, v);
        v.performClick();
        // Runs the looper for the same reason as click, so a following click is not dropped.
        ShadowLooper.idleMainLooper();
    }

    static View withText(View v, String text) {
        // Requires click listeners, so a plain label with the same text is skipped.
        return find(v, w -> w instanceof TextView && text.equals(((TextView) w).getText().toString()) && w.hasOnClickListeners());
    }

    /** The version this app reports to the version check. */
    static void setVersion(String version) {
        // Rewrites the version name in Robolectric's package-manager entry. The app reads it
        // during the version check, so it must be set before the checking activity is built.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = version;
    }


    static Intent waitForStarted() {
        // A one-element array holds the result because a lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds (xUtils answers on its own threads). */
    static void waitFor(BooleanSupplier condition) {
        TestSupport.waitFor(condition, 20000);
    }

    static String toast() {
        // Returns null when no toast was shown.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // Toasts with a custom view are read from their TextView; the rest fall back to
        // ShadowToast's text.
        TextView v = t.getView() == null ? null : firstText(t.getView());
        return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static java.util.List<String> toasts() {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView v = t.getView() == null ? null : firstText(t.getView());
            texts.add(v == null ? ShadowToast.getTextOfLatestToast() : v.getText().toString());
        }
        return texts;
    }

    static TextView firstText(View v) {
        return find(v, TextView.class);
    }

}
