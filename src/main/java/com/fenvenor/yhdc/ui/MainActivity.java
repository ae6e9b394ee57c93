/*
 * Shows the three-tab home screen. For users logged into another platform, it also switches
 * LitePal to a per-user database and runs a face-record check. The check posts request 66357; if
 * the reply says no record exists, an error dialog leads to requestFacePhoto, which gets camera
 * permission (through a rationale or settings dialog when needed) and then starts the camera. The
 * photo comes back in onActivityResult, is base64-encoded and posted as request 66358, and a
 * failure there reopens the error dialog, so the loop repeats until an upload goes through or the
 * user leaves. jumpToSettings and imageUri carry state across the camera and settings round trips.
 */
package com.fenvenor.yhdc.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTabHost;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CourseChaptersBean;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.DownloadChapter;
import com.fenvenor.yhdc.bean.DownloadSortBean;
import com.fenvenor.yhdc.bean.FaceBean;
import com.fenvenor.yhdc.bean.StudyDataBean;
import com.fenvenor.yhdc.bean.UserCreditBean;
import com.fenvenor.yhdc.download.DownloadInfo;
import com.fenvenor.yhdc.fragment.AFragment;
import com.fenvenor.yhdc.fragment.BFragment;
import com.fenvenor.yhdc.fragment.CFragment;

import java.io.IOException;
import java.io.InputStream;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

import app.ui.ActivityUtil;
import app.ui.FileUtils;
import app.ui.JsonUtils;
import app.ui.Logger;
import app.ui.StudyRecord;

import event.EventBusUtils;
import event.LoginEvent;

import app.util.PrefsManager;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;

import ui.CustomDialog;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    public FragmentTabHost tabHost;
    /**
     * Parallel to tabIconResIds and tabTitles: index i of each builds tab i, so all three must
     * keep the same length. setupTabs also reaches for child 2, so at least three tabs are
     * assumed.
     */
    private Class[] fragmentClasses = {AFragment.class, BFragment.class, CFragment.class};
    private int[] tabIconResIds = {R.drawable.selector_home_tab_a, R.drawable.selector_home_tab_b, R.drawable.selector_home_tab_c};
    private String[] tabTitles;
    /**
     * Shared by the permission request and the camera launch. Their replies arrive in different
     * callbacks (onRequestPermissionsResult and onActivityResult), so reusing the value does not
     * clash.
     */
    public final int cameraRequestCode = 101;
    /**
     * Set just before leaving for system settings, and cleared when the camera opens. onStart
     * reads it to decide whether to re-run the face check on return.
     */
    public boolean jumpToSettings = false;
    /**
     * Output location handed to the camera. onActivityResult reads the photo back from it, so
     * openCamera must have set it before a RESULT_OK reply arrives.
     */
    private Uri imageUri = null;

    /**
     * position indexes both tabIconResIds and tabTitles, so tabTitles must be filled first, which
     * initTabs does before calling setupTabs.
     */
    private View getTabView(int position) {
        View view = getLayoutInflater().inflate(R.layout.tab_indicator, null);
        ImageView imageView = view.findViewById(R.id.tab_icon);
        TextView textView = view.findViewById(R.id.tab_text);
        imageView.setImageResource(tabIconResIds[position]);
        textView.setText(tabTitles[position]);
        return view;
    }

    /**
     * Confirm on the rationale dialog asks the system for the camera permission, and the answer
     * lands in onRequestPermissionsResult.
     */
    private void onRationaleConfirmClicked(DialogInterface dialog, int i) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
    }

    /**
     * Confirm on the face error dialog restarts the capture flow instead of only closing, because
     * the dialog cannot be cancelled and the face record is still missing.
     */
    private void onErrorDialogConfirmClicked(DialogInterface dialog, int i) {
        dialog.dismiss();
        requestFacePhoto();
    }

    private void onSettingsDialogConfirmClicked(DialogInterface dialog, int i) {
        dialog.dismiss();
        // 打开设置页面让用户手动开启权限
        jumpToSettings = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's own details page.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }


    private void setupTabs(String[] tabTitles) {
        tabHost.removeAllViews();
        tabHost.setup(this, getSupportFragmentManager(), R.id.fragment_content);
        tabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < tabTitles.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(getTabView(i));
            // fragmentClasses[i] is the content of tab i, so a title array longer than
            // fragmentClasses would run past its end here.
            tabHost.addTab(tabSpec, fragmentClasses[i], null);
        }
        //未登录其他平台时，点击第三个标签进入平台选择页
        if (!PrefsManager.getInstance().isLoginOther()) {
            // Replacing the third indicator's click listener means a tap opens the platform
            // chooser instead of switching to that tab.
            tabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, ChoosePlatformActivity.class));
                }
            });
        }
        // The launching intent's "type" extra picks the start tab: 0 or absent selects tab 0 and
        // any other value selects tab 2, e.g. type 1 opens on tab 2.
        int type = getIntent().getIntExtra("type", 0);
        tabHost.setCurrentTab(type == 0 ? 0 : 2);
    }

    private void showCameraRationaleDialog() {
        Dialog dialog = new CustomDialog.Builder(MainActivity.this).setTitle("权限请求")
                .setMessage("该应用需要摄像头权限来进行人脸识别功能。").setPositiveButton("确定",
                        (dialog1, i) -> onRationaleConfirmClicked(dialog1, i)).create();
        // Not cancelable, so confirm is the only way out, and it continues to the permission
        // request.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showPermissionDeniedDialog() {
        Dialog dialog = new CustomDialog.Builder(MainActivity.this).setTitle("权限请求")
                .setMessage("应用需要摄像头权限才能正常工作。请在设置中手动打开。").setPositiveButton("确定",
                        (dialog1, i) -> onSettingsDialogConfirmClicked(dialog1, i)).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    void openCamera() {
        // Cleared here so the onStart that follows the camera's return does not run a second face
        // check on top of onActivityResult.
        jumpToSettings = false;
        imageUri = FileUtils.createTempFileUri("output_image.jpg");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full photo to imageUri instead of returning it
        // in the result intent, which is why onActivityResult reads the URI.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    /**
     * If the permission is already granted, the camera opens directly. If the system says a
     * rationale should be shown, the rationale dialog comes first. Otherwise the permission is
     * requested straight away.
     */
    void requestFacePhoto() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {//没有权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.CAMERA)) {
                Logger.info("权限未被授予");
                showCameraRationaleDialog();
            } else {
                Logger.info("授权权限");
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
            }
        } else {
            openCamera();
        }
    }


    void initTabs() {
        // Stores the current version name under app_version before building the tabs.
        PrefsManager.getInstance().saveString("app_version", ActivityUtil.getVersionName(this));
        tabTitles = new String[]{
                getResources().getString(R.string.home),
                getResources().getString(R.string.asset),
                getResources().getString(R.string.me),
        };
        setupTabs(this.tabTitles);
    }

    /**
     * Does nothing unless the user is logged into another platform and the area config has a
     * non-empty is_records_face_image value.
     */
    void checkFaceRecords() {
        if (sharedPreUtil.isLoginOther()
                && !TextUtils.isEmpty(AppUrls.getAreaUrl().is_records_face_image)) {
            requestFaceCheck();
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
        jumpToSettings = false;
        tabHost = findViewById(R.id.tab_host);
        initTabs();
        if (PrefsManager.getInstance().isLoginOther()) {
            //每个用户使用自己的数据库
            LitePalDB litePalDB = new LitePalDB(MyApplication.getUserInfo().user_id + "_DB", 6);
            litePalDB.addClassName(DownloadChapter.class.getName());
            litePalDB.addClassName(StudyDataBean.class.getName());
            litePalDB.addClassName(UserCreditBean.TrainingsBean.class.getName());
            litePalDB.addClassName(CoursesBean.class.getName());
            litePalDB.addClassName(CourseChaptersBean.CourseChapterBean.class.getName());
            litePalDB.addClassName(DownloadInfo.class.getName());
            litePalDB.addClassName(DownloadSortBean.class.getName());
            // LitePal.use points every later LitePal call at this database, so the loads below
            // read this user's data. getDatabase opens it and creates the mapped tables right
            // away.
            LitePal.use(litePalDB);
            LitePal.getDatabase();
            // The download service loaded its queue from the default database at app start; the
            // user's unfinished downloads are in this one.
            if (MyApplication.getDownloadBinder() != null) {
                MyApplication.getDownloadBinder().loadTasks();
            }
            // Local data loading and study sync run only after the switch, so they see the
            // per-user database.
            MyApplication.initLocalData();
            StudyRecord.syncCourseStudy();
            checkFaceRecords();
        }

    }

    void requestFaceCheck() {
        RequestManager.getInstance().post(66357,
                RequestParamsFactory.trainingFaceStatusParams(""), this);
    }

    void handleFaceResult(String json) {
        FaceBean faceBean = JsonUtils.getGson().fromJson(json, FaceBean.class);
        // Only is_records equal to 0 counts as missing. Any other value is taken as recorded, and
        // nothing is shown.
        if (faceBean.is_records == 0) {
            showErrorDialog(faceBean.return_msg);
        }
    }

    void uploadFaceImage(String image_string) {
        RequestManager.getInstance().post(66358,
                RequestParamsFactory.faceImageRecordParams(image_string), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == cameraRequestCode) {
            if (resultCode == RESULT_OK) {
                // The stream is closed after decoding. The whole image is decoded, encoded to
                // base64 and posted as one request.
                try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    String image_string = FileUtils.bitmapToBase64(bitmap);
                    uploadFaceImage(image_string);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A cancelled or failed capture goes back to the face check, which reopens the
                // error dialog if the record is still missing.
                checkFaceRecords();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onStart.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onNetError(ResultError error) {
        super.onNetError(error);
        // Only a failed photo upload reopens the error dialog so the user can retake. A failed
        // status check (66357) gets only the base class handling.
        if (error.requestCode == 66358) {
            showErrorDialog(error.message);
        }
    }


    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);
        if (event.requestCode == 66357) {
            handleFaceResult(event.result);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == cameraRequestCode) {
            // An empty grantResults, which the system gives when the request is interrupted, is
            // treated like a denial and sends the user toward settings.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.info("权限被授予");
                onCameraPermissionGranted();
            } else {
                Logger.info("权限被拒绝，可以引导用户去设置页面手动打开");
                showPermissionDeniedDialog();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start so a LoginEvent reaches onEvsLogin.
        EventBusUtils.register(this);
        Logger.info("开始==" + jumpToSettings);
        if (jumpToSettings) {
            //从设置页返回后重新检查人脸记录
            checkFaceRecords();
        }
    }

    /**
     * Not cancelable: confirming is the only way out and it restarts capture, so a missing face
     * record keeps the user in this loop.
     */
    void showErrorDialog(String msg) {
        Dialog dialog = new CustomDialog.Builder(MainActivity.this)
                .setTitle(R.string.hint)
                .setMessage(msg)
                .setPositiveButton("确定", (dialogInterface, i) -> onErrorDialogConfirmClicked(dialogInterface, i))
                .create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onCameraPermissionGranted() {
        openCamera();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Subscribe
    public void onEvsLogin(LoginEvent event) {
        // A login event always brings the first tab forward.
        tabHost.setCurrentTab(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * index must be a valid tab position, 0 to 2 with the three tabs built in setupTabs.
     */
    public void switchTab(int index) {
        tabHost.setCurrentTab(index);
    }
}
