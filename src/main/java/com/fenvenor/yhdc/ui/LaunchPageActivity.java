/*
 * Chooses the app's first screen. MyApplication.instance.init() runs on every start; then the
 * stored "ys" flag either schedules the delayed jump at once or reveals the consent panel, whose
 * agree button stores the flag and schedules the same jump. The jump runs jumpToNextPage from a
 * Timer, and that method picks the guide or the main screen from the stored guide flag and app
 * version.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;

import java.util.Timer;
import java.util.TimerTask;

import app.ui.ActivityUtil;

import app.util.PrefsManager;

import app.http.AppUrls;

/**
 * Splash screen. Until "ys" is stored as true, it shows the consent panel; after that, it
 * waits 3 s and opens the guide or the main screen.
 */
public class LaunchPageActivity extends BaseActivity {


    @BindView(R.id.llp)
    ConstraintLayout consentPanel;
    /**
     * Set only by scheduleJump; it stays null while the consent panel is waiting for an answer,
     * and onDestroy allows for that.
     */
    Timer timer;

    void scheduleJump() {
        TimerTask task = new TimerTask() {
            public void run() {
                // Runs on the Timer's own background thread, not on the main thread.
                jumpToNextPage();
            }
        };
        timer = new Timer();
        timer.schedule(task, 3000);
    }

    void jumpToNextPage() {

        // The main screen opens only when guide_show is stored as false and the stored app_version
        // equals the current version name. A first launch (guide_show defaults to true) or a
        // changed version name goes to the guide.
        Boolean guide_show = PrefsManager.getInstance().getBoolean("guide_show", true);
        String appVersion = PrefsManager.getInstance().getString("app_version", "");
        String currentVersion = ActivityUtil.getVersionName(this);
        if (!guide_show && appVersion.equals(currentVersion)) {
            Intent intent = new Intent(LaunchPageActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(LaunchPageActivity.this, GuidePageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void initViewData() {
        // Hidden first, so the panel shows only when no consent is stored.
        consentPanel.setVisibility(View.GONE);
        MyApplication.instance.init();
        Boolean consentGiven = PrefsManager.getInstance().getBoolean("ys", false);
        if (consentGiven) {
            scheduleJump();
        } else {
            consentPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash within the 3 s drops the pending jump.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_launch_page;
    }

    @OnClick({R.id.agree, R.id.refuse, R.id.service_protocol, R.id.privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agree:
                consentPanel.setVisibility(View.GONE);
                // Stored before the jump is scheduled, so the next launch skips the panel even if
                // this one is left before the 3 s pass.
                PrefsManager.getInstance().saveBoolean("ys", true);
                scheduleJump();
                break;
            case R.id.refuse:
                // Refusing stores nothing, so the panel appears again on the next launch.
                finish();
                break;
            case R.id.service_protocol:
                // Both links open in BaseWebActivity without finishing this screen, so the panel
                // is still showing on return.
                BaseWebActivity.startWebActivity(this, "服务条款", AppUrls.getAreaUrl().user_protocol);
                break;
            case R.id.privacy:
                BaseWebActivity.startWebActivity(this, "隐私条例", AppUrls.privacyRegulationsUrl);
                break;
        }
    }
}
