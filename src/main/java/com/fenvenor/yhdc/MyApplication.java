package com.fenvenor.yhdc;

import android.app.Application;
import android.content.Context;

import androidx.core.content.ContextCompat;

import org.xutils.x;

import app.ui.ActivityUtil;
import app.util.PrefsManager;

/**
 * The application: starts xUtils and LitePal, and hands the app context, resources and the
 * logged-in user's data to the rest of the code.
 */
public class MyApplication extends Application {
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(ActivityUtil.TRACKER);
        init();
    }

    /** Starts the libraries; safe to call again (LaunchPageActivity does on every launch). */
    public void init() {
        x.Ext.init(this);
    }

    public static Context getAppContext() {
        return instance;
    }

    public static String getResString(int id) {
        return instance.getString(id);
    }

    public static int getResColor(int id) {
        return ContextCompat.getColor(instance, id);
    }

    /** The token the server gave at login ("token" in prefs; PrefsManager.clearSession blanks it). */
    public static String getToken() {
        return PrefsManager.getInstance().getString("token", "");
    }
}
