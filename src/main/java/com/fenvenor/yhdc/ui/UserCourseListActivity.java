/*
 * Shows the user's trainings and the course list of the one selected, and drives certificate
 * download and exam entry, with optional face recognition first. initViewData registers for events
 * and requests user credits; onNetSuccess and onNetError dispatch every server reply by its
 * numeric request code, and the credit reply feeds refreshAllData, which picks a training, updates
 * the header and button, and loads its courses. The action button either requests a certificate,
 * then gets storage permission and downloads it, or checks exam attempts and face status. Face
 * flows go dialog, camera permission, photo capture (request 10 records a face, 11 verifies for an
 * exam), upload, then another dialog or the exam web page. selectedTraining, the status flags,
 * userCredit and imageUri are shared across these steps.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.UserCourseListAdapter;
import com.fenvenor.yhdc.bean.CertificateBean;
import com.fenvenor.yhdc.bean.ChoosePlatformBean;
import com.fenvenor.yhdc.bean.CourseListBean;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.FaceBean;
import com.fenvenor.yhdc.bean.UserCreditBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;
import app.ui.ActivityUtil;
import app.ui.FileUtils;
import app.ui.JsonUtils;
import app.ui.Logger;
import app.ui.StringUtil;
import app.ui.ToastUtil;

import app.util.PrefsManager;

import event.CourseUpdateEvent;
import event.EventBusUtils;

import ui.CustomDialog;
import ui.ListPopup;

import org.greenrobot.eventbus.Subscribe;

public class UserCourseListActivity extends BaseActivity {
    /**
     * This text view also acts as the training selector: its text, a training's year joined to its
     * level name, is the key selectTraining matches on.
     */
    @BindView(R.id.tv_personname)
    TextView tvlist;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.iv_training_completed_bg)
    ImageView ivTrainingCompletedBg;
    @BindView(R.id.tv_training_name)
    TextView tvTrainingName;
    @BindView(R.id.tv_credit_completed)
    TextView tvCreditCompleted;
    @BindView(R.id.tv_credit_required)
    TextView tvCreditRequired;
    @BindView(R.id.ll_credit_required)
    LinearLayout llCreditRequired;
    @BindView(R.id.tv_training_completed)
    TextView tvTrainingCompleted;
    @BindView(R.id.ll_training_completed)
    LinearLayout llTrainingCompleted;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.ll_exam)
    LinearLayout llExam;

    /**
     * Replaced with a new list on each course reply or error and handed to the adapter through
     * setList.
     */
    List<CoursesBean> courses = new ArrayList<>();
    private UserCourseListAdapter courseAdapter;
    /**
     * Stays null until the credit request succeeds; refreshAllData and everything it calls read
     * it.
     */
    UserCreditBean userCredit;


    CertificateBean certificate;
    /**
     * All three flags are recomputed in updateTrainingView and read again when the action button
     * is clicked.
     */
    boolean trainingCompleted; // false:学习中；true:已完成
    boolean examRequired; // false:无须考试；true:考试
    boolean creditSufficient; // false:学分不够；true:学分足够
    UserCreditBean.TrainingsBean selectedTraining; // 默认

    //用户下拉选择
    private ListPopup filterDropdown;
    /**
     * Shared with the dropdown popup, whose selected position indexes straight into this list.
     */
    List<String> yearLevels = new ArrayList<>();
    /**
     * typeUnset tells handleFaceResult to use the server's is_records value; the other type values
     * pick the camera flow in onScanTypeSelected.
     */
    private int typeUnset = -1;
    private int typeZero = 0;
    private int typeOne = 1;
    private int typeTwo = 2;
    private int typeThree = 3;
    private int typeFour = 4;
    private int typeFive = 5;

    //打开相机
    private Uri imageUri = null;

    /*小窗口*/
    private void showCameraPermissionDialog(int requestCode) {
        // 显示一个对话框
        Dialog alertDialog = new CustomDialog.Builder(UserCourseListActivity.this)
                .setTitle("权限请求")
                .setMessage("该应用需要摄像头权限来进行人脸识别功能。")
                .setPositiveButton("确定", (dialogInterface, i) -> onCameraRationaleConfirm(requestCode, dialogInterface, i))
                .setNegativeButton("取消", (dialogInterface, i) -> onCameraRationaleCancel(dialogInterface, i))
                .create();
        // Not cancelable, so a back press cannot dismiss it; only the two buttons close it.
        alertDialog.setCancelable(false);
        alertDialog.show();


    }

    /**
     *  用户在手动设置授权
     */
    private void showSettingsDialog() {
        Dialog settingsAlertDialog = new CustomDialog.Builder(UserCourseListActivity.this)
                .setTitle("权限请求")
                .setMessage("应用需要摄像头权限才能正常工作。请在设置中手动打开。")
                .setPositiveButton("确定", this::openAppSettings)
                .setNegativeButton("取消", this::onSettingsDialogCancel)
                .create();
        settingsAlertDialog.setCancelable(false);
        settingsAlertDialog.show();


    }

    /**
     * Code 101 must match the case in onRequestPermissionsResult that resumes the download once
     * permission is granted.
     */
    private void requestStoragePermissionAndDownload() {
        // 检查是否已经授予了 WRITE_EXTERNAL_STORAGE 权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 如果没有授予权限，检查是否应该提供额外的权限请求解释
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // When a rationale is due, this branch sends the user to app settings and does not
                // ask again or download in this call.
                Toast.makeText(this, "请授权，否则无法下载证书", Toast.LENGTH_LONG).show();
                // 引导用户到应用设置界面去授权
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                // 请求 WRITE_EXTERNAL_STORAGE 权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        } else {
            // 已经有权限，执行网络请求
            downloadCertificate();
        }
    }


    /**
     * 处理相机权限申请的确定按钮点击事件。
     * @param requestCode 权限码
     * @param dialogInterface 对话框接口
     * @param i 对话框中的按钮点击索引
     */
    private void onCameraRationaleConfirm(int requestCode, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The original request code (10 or 11) is passed through so the permission result resumes
        // the right photo flow.
        ActivityCompat.requestPermissions(UserCourseListActivity.this, new String[]{Manifest.permission.CAMERA}, requestCode);

    }

    /**
     * 处理相机权限申请的取消按钮点击事件。
     *
     * @param dialogInterface 对话框接口
     * @param i 对话框中的按钮点击索引
     */
    private void onCameraRationaleCancel(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Refusing the camera explanation closes the whole screen.
        UserCourseListActivity.this.finish();
    }

    /**
     * 人脸识别结果对话框的确定按钮点击时调用，按类型打开相机。
     *
     * @param faceType 人脸识别类型
     * @param dialogInterface 对话框接口
     * @param i 对话框中的按钮点击索引
     */

    private void onScanTypeSelected(int faceType, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Types 0 and 2 lead to a face-record photo (10); types 1, 3 and 4 lead to an
        // exam-verification photo (11); any other value only dismisses the dialog.
        switch (faceType) {
            case 0:
            case 2:
                checkCameraPermission(10);
                break;
            case 1:
            case 3:
            case 4:
                checkCameraPermission(11);
                break;
        }
    }

    /**
     * 当触发面部识别对话框取消事件时调用。
     *
     * @param dialogInterface 对话框接口
     * @param i 对话框中的按钮点击索引
     */
    private void onFaceDialogCancel(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        finish();
    }

    /**
     * 当用户点击确认按钮时，打开应用程序的设置界面。
     *
     * @param dialogInterface 对话框接口
     * @param i 对话框中的按钮点击索引
     */
    private void openAppSettings(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 当用户点击取消按钮时，触发相关逻辑。
     *
     * @param dialogInterface 对话框接口
     * @param i 对话框中的按钮点击索引
     */
    private void onSettingsDialogCancel(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        finish();
    }

    /**
     * 处理面部识别结果的逻辑方法。
     *
     * @param faceType 人脸识别类型，为 typeUnset 时取服务端返回的 is_records
     * @param json 服务端返回的 JSON 格式字符串
     */
    void handleFaceResult(int faceType, String json) {
        FaceBean data = JsonUtils.getGson().fromJson(json, FaceBean.class);
        int resolvedFaceType = faceType;
        // For example, a compare reply with is_records 0 gives type 0, so OK opens the camera to
        // record a face; is_records 1 opens it for exam verification.
        if (faceType == typeUnset) {
            resolvedFaceType = data.is_records;
        }
        showFaceResultDialog(resolvedFaceType, data.return_msg);
    }

    /**
     * 显示面部识别结果的对话框。
     *
     * @param faceType 人脸识别类型
     * @param message 服务端返回的关于面部识别结果的消息
     */
    void showFaceResultDialog(int faceType, String message) {
        final Dialog alertDialog = new CustomDialog.Builder(UserCourseListActivity.this)
                .setTitle(R.string.tips)
                .setMessage(message)
                .setPositiveButton("确定", (dialogInterface, i) -> onScanTypeSelected(faceType, dialogInterface, i))
                .setNegativeButton("取消", (dialogInterface, i) -> onFaceDialogCancel(dialogInterface, i))
                .create();

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * 构建年份与级别列表的下拉弹出框。
     * 此方法遍历用户学分中的培训信息，收集不重复的年份和级别组合，
     * 供用户在弹出框中选择。
     */
    void buildYearLevelList() {
        // The list is emptied before rebuilding so a repeated credit load does not pile up
        // entries.
        yearLevels.removeAll(yearLevels);
        yearLevels.clear();
        // Build year-levels:
        for (UserCreditBean.TrainingsBean training : userCredit.trainings) {
            // 检查年份和级别组合是否已经添加到yearLevels列表中，以避免重复
            if (!yearLevels.contains(training.year + training.levelName)) {
                // 将符合条件的年份和级别组合添加到列表中
                yearLevels.add(training.year + training.levelName);
            }
        }
        // Dropdown list:
        filterDropdown = new ListPopup(UserCourseListActivity.this, yearLevels, tvlist, new ListPopup.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // 用户选择了一个项目，更新TextView的文本为所选的年份和级别
                tvlist.setText(yearLevels.get(position));
                // 选择了一个项目后，执行一个选择训练的操作
                selectTraining();
            }
        });

    }

    /**
     * 更新训练视图元素的状态，根据当前选定的训练信息来显示相应的界面元素。
     * 此方法负责更新与训练相关的文本描述、图像、以及按钮的状态。
     */
    void updateTrainingView() {
        // Update flags:
        trainingCompleted = selectedTraining.training_completed == 1;
        examRequired = selectedTraining.exam_required == 1;
        // Compared as BigDecimal so fractional credits compare exactly; for example 12.5 completed
        // against 12 required gives 0.5, which is at least zero, so credit is sufficient.
        creditSufficient = new BigDecimal(selectedTraining.credit_completed)
                .subtract(new BigDecimal(selectedTraining.level_credit_required))
                .compareTo(BigDecimal.ZERO) >= 0;

        // Update basic info:
        tvTrainingName.setText(selectedTraining.training_name);
        tvCreditRequired.setText("完成" + selectedTraining.level_credit_required + "学分");
        tvCreditCompleted.setText("您已完成" + selectedTraining.credit_completed + "学分");
        tvTrainingCompleted.setTextColor(selectedTraining.training_completed == 1 ? MyApplication.getResColor(R.color.color_2FBFA6) : MyApplication.getResColor(R.color.color_F8BE66));
        tvTrainingCompleted.setText(trainingCompleted ? "已完成" : "学习中");
        ivTrainingCompletedBg.setVisibility(trainingCompleted ? View.VISIBLE : View.GONE);
        int areaCertificate = 0;
        // Stays 0 unless a stored platform JSON exists, in which case its area's certificate value
        // is used.
        if (!StringUtil.isEmpty(PrefsManager.getInstance().getString("platform_url_string", ""))){
            String platform_url_string = PrefsManager.getInstance().getString("platform_url_string", "");

            areaCertificate = JsonUtils.getGson().fromJson(platform_url_string, ChoosePlatformBean.AreasBean.class).certificate;
        }
        // Update button action: 是否允许打印证书
        if (trainingCompleted) {
            viewLine.setVisibility(areaCertificate == 1 ? View.GONE: View.VISIBLE);
            llBtn.setVisibility(areaCertificate == 1 ? View.GONE: View.VISIBLE);
            tvBtn.setText("打印证书");
        } else if (!trainingCompleted && creditSufficient && examRequired) {
            viewLine.setVisibility(View.VISIBLE);
            llBtn.setVisibility(View.VISIBLE);
            tvBtn.setText("去考试");
        }else {
            viewLine.setVisibility(View.GONE);
            llBtn.setVisibility(View.GONE);


        }

    }

    /**
     * 刷新所有相关数据的方法。
     * 计算所需学分、构建年份级别列表并选择当前培训。
     */
    void refreshAllData() {
        // Required credits must be computed before selectTraining, because updateTrainingView
        // displays and compares level_credit_required.
        computeRequiredCredits();
        buildYearLevelList();
        selectTraining();
    }

    /**
     * 启动相机来捕获图片的方法。
     */
    void cameraImage(int requestCode) {
        // Each capture reuses the same temp file name, so a new photo overwrites the previous one.
        imageUri = FileUtils.createTempFileUri("output_image1.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
        // The camera reply comes back to onActivityResult with this same request code.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 计算所需学分。
     * 如果训练级别为3，则所需学分等于总学分；
     * 否则，所需学分为设定的学分要求。
     */
    void computeRequiredCredits() {
        // Level 3 uses credit_amount, other levels credit_required; for example credit_amount 30
        // and credit_required 20 give 30 at level 3 and 20 otherwise.
        for (int i = 0; i < userCredit.trainings.size(); i++) {
            userCredit.trainings.get(i).level_credit_required = userCredit.trainings.get(i).level == 3 ? userCredit.trainings.get(i).credit_amount : userCredit.trainings.get(i).credit_required;
        }
    }

    /*选择年限*/
    void selectTraining() {

        // An empty selector text means there is no selection yet, so the first training becomes
        // the default; with no trainings nothing is selected or loaded. Otherwise the last
        // training whose year plus level name matches the text wins; with no match,
        // selectedTraining keeps its previous value.
        if (StringUtil.isEmpty(tvlist.getText().toString())) {
            if (userCredit.trainings.isEmpty()) {
                return;
            }
            //设置默认选项
            selectedTraining = userCredit.trainings.get(0);
            tvlist.setText(selectedTraining.year + selectedTraining.levelName);
        } else {
            for (UserCreditBean.TrainingsBean trainingsBean : userCredit.trainings) {
                if ((trainingsBean.year + trainingsBean.levelName).equals(tvlist.getText().toString())) {
                    selectedTraining = trainingsBean;
                }
            }
        }

        // Update basic info:
        updateTrainingView();
        // Request course list:
        loadCourseList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_course_list;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

    }

    @Override
    public void initViewData() {

        // Registration lets onEvsCourseListUpdate receive course update events.
        EventBusUtils.register(this);
        initRecyclerAndLoad();
    }


    /**
     * 下载证书
     */

    void downloadCertificate() {
        // The waiting dialog is dismissed in onFinished, which runs after success or error.
        getLoadingCustom().setMessage("下载中");
        showWaitingDialog();
        //filePath  文件路径
        File filePath = new File(app.util.FileUtils.getExternalCacheDir(), selectedTraining.training_name + ".png");
        //是否文件已存在
        if (filePath.exists()) {
            // Any earlier file with this training's name is deleted so the download writes a fresh
            // copy.
            filePath.delete();

        }
        // certificate was filled from the 66321 reply before this download was reached.
        RequestParams downloadParams = new RequestParams(certificate.url);
        downloadParams.setSaveFilePath(filePath.getAbsolutePath());
        RequestManager.getInstance().getHttpManager().get(downloadParams, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {
                ActivityUtil.openFile(result);
                ToastUtil.showLong("保存成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showLong("下载失败，请稍后重试！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                dismWaitingDialog();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // 下载中
            }
        });
    }

    /**
     * 上传人脸图像。
     *
     * @param trainingId 培训 ID
     * @param faceImage 人脸图像的 Base64 字符串
     */
    void uploadFaceImage(String trainingId, String faceImage) {
        // A success reply goes to handleExamStart; an error goes to handleFaceResult with
        // typeFour, whose OK retakes the exam-verification photo.
        RequestManager.getInstance().post(4152, RequestParamsFactory.faceImageExamParams(trainingId, faceImage), UserCourseListActivity.this);
    }

    /**
     * 开始考试的逻辑。
     * 提示服务端返回的消息，然后打开考试页面。
     */
    void handleExamStart(String json) {
        // The server message is shown before the exam page opens.
        FaceBean data = JsonUtils.getGson().fromJson(json, FaceBean.class);
        ToastUtil.showLong(data.return_msg);
        BaseWebActivity.startWebActivity(UserCourseListActivity.this, "考试", selectedTraining.exam_url);

    }

    /**
     * 初始化RecyclerView并进行相关加载操作。
     * 这个方法负责设置RecyclerView的布局管理器、添加分割线、创建适配器等初始化操作，并加载相关数据。
     */
    void initRecyclerAndLoad() {
        // An optional training from the intent presets the selector text; once credits load,
        // selectTraining swaps in the matching training from that reply.
        selectedTraining = (UserCreditBean.TrainingsBean) getIntent().getSerializableExtra("training");
        if (selectedTraining != null) {
            tvlist.setText(selectedTraining.year + selectedTraining.levelName);
        }
        // Init list:
        // improve performance: content changes do not change the RecyclerView's size
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(UserCourseListActivity.this));
        recyclerView.addItemDecoration(new DividerItemDecoration(MyApplication.getAppContext(), DividerItemDecoration.VERTICAL));
        // Adapter:
        courseAdapter = new UserCourseListAdapter(courses);
        recyclerView.setAdapter(courseAdapter);
        // Load `user credit`:
        RequestManager.getInstance().post(66308, RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().user_credit), UserCourseListActivity.this);

    }

    //打开摄像机
    void checkCameraPermission(int requestCode) {
        // 检查权限
        if (ContextCompat.checkSelfPermission(UserCourseListActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 判断是否需要向用户解释，为什么要申请该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(UserCourseListActivity.this, Manifest.permission.CAMERA)) {
                // 显示解释权限请求的对话框
                showCameraPermissionDialog(requestCode);
            } else {
                // 否则，直接请求权限
                ActivityCompat.requestPermissions(UserCourseListActivity.this, new String[]{Manifest.permission.CAMERA}, requestCode);
            }


        } else {
            cameraImage(requestCode);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two photo request codes are handled, and a cancelled capture does nothing.
        if ((requestCode == 10 || requestCode == 11)) {
            if (resultCode == RESULT_OK) {
                // Reads the full-size photo the camera wrote to imageUri; try-with-resources
                // closes the stream.
                try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                    Bitmap photo = BitmapFactory.decodeStream(in);
                    onPhotoCaptured(photo,requestCode);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onNetError(ResultError err) {
        super.onNetError(err);
        // Errors also dispatch by code: a failed face-status check still opens the exam page,
        // failed face uploads reopen the result dialog, and any other code clears the course list.
        switch (err.requestCode) {
            case 4152:
                handleFaceResult(typeFour, err.result);
                break;
            case 66308:
                showDataOrNet();
                break;
            case 66357:
                BaseWebActivity.startWebActivity(UserCourseListActivity.this, "考试", selectedTraining.exam_url);
                break;
            case 66358:
                handleFaceResult(typeTwo, err.result);
                break;
            default:
                courses = new ArrayList<>();
                // For a failed certificate request the field is reset but the adapter keeps
                // showing the old list.
                if (err.requestCode != 66321) {
                    courseAdapter.setList(courses);
                }
                ToastUtil.showLong(err.message);
                break;
        }
    }

    @Override
    public void onNetSuccess(NetSuccessEvent success) {
        super.onNetSuccess(success);
        switch (success.requestCode) {
            case 66312:
                CourseListBean data = JsonUtils.getGson().fromJson(success.result, CourseListBean.class);

                // A missing or empty course list becomes an empty list so the adapter never gets
                // null.
                courses = (data.user_course != null && data.user_course.size() > 0) ? data.user_course : new ArrayList<>();
                courseAdapter.setList(courses);
                break;
            case 66321:
                certificate = JsonUtils.getGson().fromJson(success.result, CertificateBean.class);
                // 使用封装好的方法
                requestStoragePermissionAndDownload();
                break;
            case 66308:
                userCredit = JsonUtils.getGson().fromJson(success.result, UserCreditBean.class);
                // Credits are parsed first because every later step reads userCredit.
                refreshAllData();
                break;
            case 66358:
                handleFaceRecordsResult(success.result);
                break;
            case 66357:
                handleFaceCompareResult(success.result);
                break;
            case 4152:
                handleExamStart(success.result);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any code other than 101, 10 or 11 reaches the default case and throws.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 已经获取到权限，执行网络请求
                    downloadCertificate();
                } else {
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
                }
                return;
            case 10:
            case 11:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限被授予了，可以正常使用摄像头
                    Logger.info("权限被授予");
                    cameraImage(requestCode);
                } else {
                    // 权限被拒绝，可以引导用户去设置页面手动打开
                    Logger.info("权限被拒绝，可以引导用户去设置页面手动打开");
                    // A denied camera permission leads to the settings dialog, whose cancel closes
                    // the screen.
                    showSettingsDialog();


                }
                return;
            default:
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }

    }

    @OnClick({R.id.ll_left, R.id.tv_personname, R.id.tv_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_personname:
                // The dropdown only opens after a credit load has built it with at least one
                // entry.
                if (filterDropdown != null && yearLevels != null && yearLevels.size() > 0) {
                    // Show dropdown
                    filterDropdown.show();
                }
                break;
            case R.id.tv_btn:
                // 按钮操作：打印证书、去考试
                if (trainingCompleted) {
                    // 打印证书
                    RequestManager.getInstance().post(66321, RequestParamsFactory.certificateParams(selectedTraining.training_id), UserCourseListActivity.this);
                } else if (creditSufficient && examRequired) {
                    // 去考试
                    if (selectedTraining.training_exam_times - selectedTraining.exam_times > 0) {
                        // 跳转到考试界面。如果有启用人脸识别功能，则先通过人脸识别
                        if (!TextUtils.isEmpty(AppUrls.getAreaUrl().is_records_face_image)) {
                            // Face recognition:
                            requestFaceCheck();
                        } else {
                            // Start exam directly without face recognition:
                            BaseWebActivity.startWebActivity(UserCourseListActivity.this, "考试", selectedTraining.exam_url);
                        }
                    } else { // 超过最大考试次数：
                        ToastUtil.showLong(selectedTraining.message);
                    }
                }
                break;
        }
    }


    /**
     * 当照片被捕获时触发此方法。
     *
     * @param photo 捕获的照片
     * @param requestCode 拍照请求码（10：记录人脸，11：考试人脸验证）
     */
    public void onPhotoCaptured(final Bitmap photo, int requestCode) {
        // Code 10 submits the photo as a face record (66358); code 11 uploads it for this
        // training's exam check (4152).
        if (requestCode == 10) {
            String faceBase64 = FileUtils.bitmapToBase64(photo);
            submitFaceBase64(faceBase64);
        } else if (requestCode == 11) {
            String faceBase64 = FileUtils.bitmapToBase64(photo);
            uploadFaceImage(selectedTraining.training_id, faceBase64);
        }
    }

    /**
     * 请求当前培训的人脸识别状态。
     */
    void requestFaceCheck() {
        // Its reply goes to handleFaceCompareResult on success; on error the exam page opens
        // anyway.
        RequestManager.getInstance().post(66357, RequestParamsFactory.trainingFaceStatusParams("" + selectedTraining.training_id), UserCourseListActivity.this);

    }

    /**
     * 处理面部比较结果的方法。
     * 这个方法通常用于处理从服务器获取的面部比较结果的JSON数据。
     *
     * @param json JSON格式的面部比较结果数据
     */
    void handleFaceCompareResult(String json) {
        // JSON字符串解析为FaceBean对象
        FaceBean data = JsonUtils.getGson().fromJson(json, FaceBean.class);
        // 根据is_compare标志进行相应的处理
        if (data.is_compare == 1) {
            // 需要进行人脸识别验证
            handleFaceResult(typeUnset, json);
        } else {
            // 不需要人脸识别验证，直接启动考试界面
            BaseWebActivity.startWebActivity(UserCourseListActivity.this, "考试", selectedTraining.exam_url);
        }


    }

    /**
     * 提交Base64编码的人脸图像数据到服务器。
     *
     * @param faceBase64 Base64编码的人脸图像字符串
     */
    void submitFaceBase64(String faceBase64) {
        // Success leads to a typeThree dialog whose OK opens the exam-verification camera; an
        // error leads to typeTwo, which retakes the record photo.
        RequestManager.getInstance().post(66358, RequestParamsFactory.faceImageRecordParams(faceBase64), UserCourseListActivity.this);

    }

    /**
     * 处理人脸记录结果的逻辑。
     *
     * @param jsonString JSON格式的人脸记录结果字符串
     */
    void handleFaceRecordsResult(String jsonString) {
        // 按 typeThree 处理人脸识别结果并显示对话框
        handleFaceResult(typeThree, jsonString);
    }


    /*更新课程*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvsCourseListUpdate(CourseUpdateEvent eventMsg) {
        // Delivered on the main thread, so the reply can update the adapter directly; it reloads
        // courses for the current selection.
        loadCourseList();
    }
    /*学生课程列表*/
    void loadCourseList() {
        // Reads selectedTraining, so it runs only after a training is set; the 66312 reply
        // replaces the adapter's list.
        RequestManager.getInstance().post(66312, RequestParamsFactory.studentCourseListParams(selectedTraining.training_id), UserCourseListActivity.this);

    }

}
