/*
 * Checks for a newer app version and walks the user through downloading and installing it. It also
 * offers session helpers that log out and restart MainActivity. checkVersion sends a GET with
 * request code 66561 and registers this object as the listener. onNetSuccess then parses a
 * VersionBean, and for status 1 or 2 shows one update prompt. Confirming the prompt calls
 * downloadApk, which saves the file into the external cache, shows progress, and hands the file to
 * the installer. The context field is shared by all of these steps, and release nulls it.
 */
package app.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.VersionBean;
import com.fenvenor.yhdc.ui.MainActivity;

import event.EventBusUtils;
import app.ui.ActivityUtil;
import app.ui.JsonUtils;
import app.ui.StringUtil;
import app.ui.ToastUtil;
import app.util.FileUtils;
import app.util.PrefsManager;

import ui.CustomDialog;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class UpdatePresenter implements BaseView {
    /**
     * This context backs the prompt, the progress dialog and the installer. After release nulls
     * it, only clearSession checks for that.
     */
    private Context context;
    CustomDialog.Builder builder;
    /**
     * Non-null while an update prompt exists. Each button sets it back to null, so a later check
     * can show a new prompt.
     */
    CustomDialog dialog;

    public UpdatePresenter(Context context) {
        this.context = context;
    }

    public void release() {
        this.context = null;
    }

    /**
     * The view-side BaseView methods do nothing here, because this class implements BaseView only
     * to receive network callbacks.
     */
    @Override
    public void showWaitingDialog() {

    }

    @Override
    public void dismWaitingDialog() {
    }

    @Override
    public boolean isCallDestroy() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViewData() {
    }

    /**
     * Failures are ignored, so a failed version check shows nothing to the user.
     */
    @Override
    public void onNetError(ResultError resultError) {

    }

    @Override
    public void onNetSuccess(NetSuccessEvent netSuccessEvent) {
        // 根据请求码来判断请求
        if (netSuccessEvent.requestCode == 66561 && StringUtil.isNotEmpty(netSuccessEvent.result)) {
            VersionBean versionBean = JsonUtils.getGson().fromJson(netSuccessEvent.result, VersionBean.class);
            // Any status other than 1 or 2 produces no prompt.
            if (versionBean.version_status == 1 || versionBean.version_status == 2) {
                showUpdateDialog(versionBean);
            }
        }
    }

    private void showUpdateDialog(final VersionBean versionBean) {
        // This guard keeps a second response from stacking another prompt on top of one that is
        // still open.
        if (dialog != null) {
            return;
        }
        builder = new CustomDialog.Builder(context);
        // Status 1 gets both a confirm and a cancel button. The else branch, reached only with
        // status 2, offers confirm alone.
        if (versionBean.version_status == 1) {
            dialog = builder.setTitle("提示").setMessage(versionBean.return_msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    UpdatePresenter.this.dialog = null;
                    downloadApk(versionBean.update_url);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    UpdatePresenter.this.dialog = null;
                }
            }).create();
        } else {
            dialog = builder.setTitle("提示").setMessage(versionBean.return_msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    UpdatePresenter.this.dialog = null;
                    downloadApk(versionBean.update_url);
                }
            }).create();
        }
        // The prompt cannot be dismissed with back or an outside tap, so a button is the only way
        // out, and that keeps the dialog field in step.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void clearSession() {
        if(context == null) return;
        // Sticky events are dropped before the preferences logout, so no stale event outlives the
        // session.
        EventBusUtils.bus.removeAllStickyEvents();
        PrefsManager.getInstance().logout();
    }

    public void startMainActivity() {
        Intent intent = new Intent(MyApplication.getAppContext(), MainActivity.class);
        // NEW_TASK is needed because the start goes through the application context, not an
        // activity. CLEAR_TASK finishes the activities already in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MyApplication.getAppContext().startActivity(intent);
    }

    public void startMainActivityWithType() {
        Intent intent = new Intent(MyApplication.getAppContext(), MainActivity.class);
        // This is the same restart with the extra type set to 1 for MainActivity to read.
        intent.putExtra("type", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MyApplication.getAppContext().startActivity(intent);
    }

    protected void downloadApk(String url) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setTitle(R.string.update);
        pd.setMessage(MyApplication.getResString(R.string.start_download));
        pd.setProgress(0);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // Any earlier app.apk is deleted first, so the download always writes a fresh file at the
        // same path.
        File apk = new File(FileUtils.getExternalCacheDir(), "app.apk");
        if (apk.exists()) {
            apk.delete();
        }
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(apk.getAbsolutePath());
        // On success the file goes to the installer. onError cancels the progress dialog and shows
        // a toast, and onFinished cancels the dialog in every case.
        RequestManager.getInstance().getHttpManager().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                ActivityUtil.installApk(context, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                pd.cancel();
                ToastUtil.show(MyApplication.getResString(R.string.download_error), Toast.LENGTH_LONG);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                pd.cancel();
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The maximum is reset only when the reported total differs. Example: a total of
                // 5000000 with 1250000 loaded fills a quarter of the bar.
                if (pd.getMax() != total) {
                    pd.setMax((int) total);
                }
                pd.setProgress((int) current);
            }
        });
    }

    /**
     * Logs out first, then restarts MainActivity in a cleared task.
     */
    public void clearAndRestart() {
        clearSession();
        startMainActivity();
    }

    public void checkVersion() {
        // Without a network the check returns silently, and no callback follows.
        if (!RequestManager.isNetworkAvailable()) {
            return;
        }
        try {
            // The result comes back through onNetSuccess, tagged with 66561, which is the code
            // that method tests for.
            RequestManager.getInstance().sendRequest(
                    HttpMethod.GET,
                    66561, RequestParamsFactory.appVersionParams("2", ActivityUtil.getVersionName(MyApplication.getAppContext())),
                    UpdatePresenter.this);
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed, so the
            // check fails quietly.
            e.printStackTrace();
        }
    }
}
