package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.fenvenor.yhdc.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * App version, the live activities, and opening or installing a downloaded file.
 */
public class ActivityUtil {
    private static final List<Activity> activities = new ArrayList<>();

    /** Starts keeping the list of live activities of this (new) application. */
    public static void track(Application app) {
        activities.clear();
        app.registerActivityLifecycleCallbacks(TRACKER);
    }

    private static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity a, Bundle b) { activities.add(a); }
        public void onActivityDestroyed(Activity a) { activities.remove(a); }
        public void onActivityStarted(Activity a) { }
        public void onActivityResumed(Activity a) { }
        public void onActivityPaused(Activity a) { }
        public void onActivityStopped(Activity a) { }
        public void onActivitySaveInstanceState(Activity a, Bundle b) { }
    };

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether an activity of that simple class name is alive (not yet destroyed) in this app. */
    public static boolean isActivityInStack(Activity self, String simpleName) {
        for (Activity a : activities) {
            if (a.getClass().getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }

    public static void installApk(Context context, File apk) {
        start(context, apk, "application/vnd.android.package-archive");
    }

    /** Opens the file in the app the system picks for its type. */
    public static void openFile(File file) {
        String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        start(MyApplication.getAppContext(), file, type == null ? "*/*" : type);
    }

    static void start(Context context, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.getUri(file), type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
