package com.fenvenor.yhdc;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.content.Context;

import androidx.core.content.ContextCompat;

import org.litepal.LitePal;
import org.xutils.x;

import com.fenvenor.yhdc.download.DownloadService;
import com.fenvenor.yhdc.bean.TrainingCoursesBean;
import com.fenvenor.yhdc.bean.UserBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.ActivityUtil;
import app.ui.JsonUtils;
import app.util.PrefsManager;

/**
 * The application: starts xUtils and LitePal, and hands the app context, resources and the
 * logged-in user's data to the rest of the code.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    /** The courses picked on the course-choice screens, shared while choosing. */
    public static List<TrainingCoursesBean> selectedCourses = new ArrayList<>();
    private static UserBean user;
    private static DownloadService.DownloadBinder downloadBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActivityUtil.track(this);
        init();
        // The download service runs for the whole app; its binder takes the download queues.
        Intent service = new Intent(this, DownloadService.class);
        startService(service);
        bindService(service, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                downloadBinder = (DownloadService.DownloadBinder) binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                downloadBinder = null;
            }
        }, BIND_AUTO_CREATE);
    }

    public static DownloadService.DownloadBinder getDownloadBinder() {
        return downloadBinder;
    }

    /** Starts the libraries; safe to call again (LaunchPageActivity does on every launch). */
    public void init() {
        x.Ext.init(this);
        LitePal.initialize(this);
        initLocalData();
    }

    /** Reads the logged-in user that LoginActivity saved as "userBean". */
    public static void initLocalData() {
        user = JsonUtils.getGson().fromJson(PrefsManager.getInstance().getString("userBean", ""), UserBean.class);
    }

    /** The logged-in user as last saved, so a user who logs in after another is read (an empty one when nobody has logged in). */
    public static UserBean getUserInfo() {
        initLocalData();
        return user == null ? new UserBean() : user;
    }

    /** Where the chapter videos of a course are downloaded to. */
    public static File getCourseDir(String courseNo) {
        return new File(instance.getExternalFilesDir("course"), courseNo);
    }

    public static String getHostName() {
        return getUserInfo().host_name;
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
