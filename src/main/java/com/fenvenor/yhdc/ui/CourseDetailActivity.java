/*
 * Plays the chapter videos of one course and runs study checks while they play. initViewData reads
 * the course from the intent and sets up the player. It then loads chapters from the server, or
 * from an intent extra when offline. onNetSuccess and onNetError route each response by its
 * request code, and setupChapterTabs publishes the course, the chapters and a sticky
 * ChapterSelectEvent that leads to playCurrentChapter. On each prepared playback tick the activity
 * saves study progress, pauses for in-video questions, ends trials at 600 seconds and opens a
 * slider or typed-code captcha panel depending on login_area. Face checks go from camera capture
 * to upload or compare requests, whose results open a retry dialog.
 */
package com.fenvenor.yhdc.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.CourseDetailPageAdapter;
import com.fenvenor.yhdc.bean.AllReadyQuestionBean;
import com.fenvenor.yhdc.bean.AllReadyQuestionBean.QuestionsBean;
import com.fenvenor.yhdc.bean.CourseChaptersBean;
import com.fenvenor.yhdc.bean.CourseChaptersBean.CourseChapterBean;
import com.fenvenor.yhdc.bean.CourseChaptersBean.UserCourseBean;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.FaceBean;
import com.fenvenor.yhdc.bean.GxUserCourse;
import com.fenvenor.yhdc.bean.StudyDataBean;
import com.fenvenor.yhdc.bean.StudyGetCaptchaBean;
import com.fenvenor.yhdc.download.DownloadInfo;
import com.fenvenor.yhdc.view.NoScrollViewPager;
import com.fenvenor.yhdc.view.TextSeekbar;
import com.fenvenor.yhdc.view.player.MkPlayerTouch;
import com.fenvenor.yhdc.view.player.MkPlayerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import app.ui.ActivityUtil;
import app.ui.FileUtils;
import app.ui.JsonUtils;
import app.ui.Logger;
import app.ui.StringUtil;
import app.ui.StudyRecord;
import app.ui.ToastUtil;

import app.db.DownloadDao;
import app.http.AppUrls;
import app.http.ResultError;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.NetSuccessEvent;
import app.util.DisplayUtils;
import app.util.PrefsManager;


import download.CourseDownloadGroup;

import event.ChapterSelectEvent;
import event.ChaptersEvent;
import event.CourseDetailEvent;
import event.EventBusUtils;
import event.TextbookEvent;

import popup.DefinitionPopup;

import ui.CustomDialog;

/**
 * description: theory  视频播放
 */
@SuppressLint("NonConstantResourceId")
public class CourseDetailActivity extends BaseActivity implements MkPlayerTouch.VideoTouchListener {


    /**
     * Set from the "course" intent extra in initViewData. Server responses then overwrite flags
     * such as is_course_test, is_course_drag and user_course_id. Most handlers dereference it
     * without a null check, so it must be set before any player or network callback runs.
     */
    public CoursesBean course;
    /**
     * Replaced as a whole by the server's chapter list or the offline intent extra; loadCourseData
     * can leave it null when that extra is absent. chapterIndex indexes into it, and playback code
     * calls get(chapterIndex) directly.
     */
    public List<CourseChapterBean> courseChapters = new ArrayList<>();
    /**
     * Bound to imgTime, which onViewClicked treats as the close button.
     */
    @BindView(R.id.imgTime)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgPlayer)
    ImageView imgPlayer;
    @BindView(R.id.imgFullwindow)
    ImageView imgFullwindow;
    @BindView(R.id.llProgress)
    LinearLayout llProgress;
    @BindView(R.id.seek)
    SeekBar seek;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.page_content)
    NoScrollViewPager pageContent;
    @BindView(R.id.player)
    MkPlayerView player;
    @BindView(R.id.tvProTimer)
    TextView tvProTimer;
    @BindView(R.id.tvProTimer2)
    TextView tvProTimer2;
    @BindView(R.id.tvProTimer3)
    TextView tvProTimer3;
    @BindView(R.id.rlPlay)
    RelativeLayout rlPlay;
    @BindView(R.id.imgBackgroupPlay)
    ImageView imgBackgroupPlay;
    @BindView(R.id.tvLimpid)
    TextView tvLimpid;
    @BindView(R.id.clCode)
    ConstraintLayout clCode;
    @BindView(R.id.ivCode)
    ImageView ivCode;
    @BindView(R.id.tvCode)
    TextView tvCode;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.codeSubmit)
    TextView codeSubmit;
    @BindView(R.id.ll_bottom_view)
    LinearLayout ll_bottom_view;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.videoBtnBack)
    ImageView videoBtnBack;
    @BindView(R.id.videoTopLayout)
    View videoTopLayout;
    @BindView(R.id.videoBottomLayout)
    View videoBottomLayout;
    @BindView(R.id.touchView)
    MkPlayerTouch touchView;
    @BindView(R.id.llMian)
    LinearLayout llMian;
    @BindView(R.id.clCodeBj)
    ConstraintLayout clCodeBj;
    // 滑块解锁
    @BindView(R.id.iv_slide_bg)
    ImageView ivSlideBg;
    @BindView(R.id.iv_slide_thumb)
    ImageView ivSlideThumb;
    @BindView(R.id.seekbar)
    TextSeekbar seekbar;
    @BindView(R.id.clCodeGd)
    ConstraintLayout clCodeGd;
    // 北京解锁
    @BindView(R.id.tvBjCodeBitmap)
    TextView tvBjCodeBitmap;
    @BindView(R.id.clCodeBg)
    ConstraintLayout clCodeBg;
    /**
     * Holds the question JSON that parseQuestionJson reads: the 66320 response, or the fixed set
     * assigned when is_course_test is 2.
     */
    String testJson = "";
    /**
     * Option i is labelled optionLetters[i], and answers are compared as the letters of the chosen
     * options in option order.
     */
    String[] optionLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Set by TextbookEvent before the storage permission flow; downloadTextbook reads its textbook
     * file name and textbook_url.
     */
    private CourseChapterBean.TextbookUrlsBean textbook;
    private String courseId;
    private DefinitionPopup definitionPopup;
    private List<String> definitionList;
    private StudyRecord studyRecorder;
    /**
     * Position of the playing chapter in courseChapters. ChapterSelectEvent sets it,
     * playNextChapter advances it, and the imgBackgroupPlay button resets it to 0.
     */
    private int chapterIndex = 0;
    /**
     * An empty value marks a trial course: onPlayTick ends playback at 600 seconds and never
     * triggers the captcha.
     */
    private String userCourseId = "";
    private boolean dragEnabled = true;
    /**
     * Latch that keeps a question at second T from opening again on later ticks within the same
     * second. onPlayTick clears it once playback is more than 2 seconds past lastTestPoint.
     */
    private boolean chapterTestShown = false;
    /**
     * Second of the last question shown. For example, with 3600 the latch clears at 3603 s,
     * because 3603 > 3600 + 2.
     */
    private int lastTestPoint = 0;
    /**
     * uuid from the typed-code captcha response, sent back with the user's entry in verifyCaptcha.
     */
    private String captchaUuid = "";
    /**
     * True from showCaptchaPrompt until a later tick leaves the trigger second, so the prompt
     * opens once per trigger and not on every tick of that second.
     */
    private boolean captchaPending = false;
    /**
     * Counts ticks since the last successful captcha check; a 66356 success resets it to 0.
     */
    private int playbackTicks = 0;
    /**
     * Copied from is_getCaptcha in the chapter response. Any nonzero value turns on captcha
     * scheduling for enrolled users.
     */
    private int captchaEnabled = 0;
    /**
     * Token from the slider captcha. Slider moves are applied and submitted only while it is
     * non-empty.
     */
    String captchaToken = "";
    String shadeImageData = "";
    String cutoutImageData = "";
    /**
     * Pixel size of the decoded shade and cutout bitmaps. The server's y and the submitted offset
     * use the same image-pixel space.
     */
    int shadeImageWidth = 0;
    int shadeImageHeight = 0;
    int cutoutImageWidth = 0;
    int cutoutImageHeight = 0;
    /**
     * On-screen sizes of the slider background view and the scaled thumb, measured after layout in
     * layoutSlideThumb.
     */
    int slideBgWidth = 0;
    int slideBgHeight = 0;
    int slideThumbWidth = 0;
    int slideThumbHeight = 0;
    /**
     * Vertical position of the cutout in image pixels, from the captcha response; it is submitted
     * back unchanged.
     */
    int slideY = 0;
    /**
     * slideY converted to view pixels and applied as the thumb's top margin.
     */
    int slideTopMargin = 0;
    /**
     * Thumb travel converted back to image pixels; this is the value sent as the slide offset.
     */
    int slideOffset = 0;
    /**
     * Thumb travel in view pixels, applied as its left margin.
     */
    int slideLeftMargin = 0;
    /**
     * Seconds at which questions open; each is compared to the whole-second playback position.
     */
    List<Integer> testTimes = new ArrayList<>();
    /**
     * Questions matched to a second by test_point in showQuestionAt.
     */
    List<QuestionsBean> testQuestions = new ArrayList<>();
    private PopupWindow questionPopup;
    /**
     * Index 0 is the first name. playCurrentChapter maps index i to clarityArr[2 - i], so index 0
     * plays the third URL.
     */
    private String[] definitionNames = {MyApplication.getResString(R.string.high_definition),
            MyApplication.getResString(R.string.transition),
            MyApplication.getResString(R.string.frequent)};
    /**
     * Current clarity choice, 0 to 2, derived from the stored definition or set by the definition
     * popup.
     */
    private int definitionIndex = 0;
    boolean answerSubmitted = false;
    /**
     * face_recognition from the chapter response. The value 1, together with a non-empty
     * is_records_face_image area URL, enables face checks.
     */
    private int faceRecognition;
    /**
     * -1 tells handleFaceResult to use is_records from the response; other codes replace it. In
     * onFaceRetryChoice, 0 and 2 lead to capture mode 10 (upload), 1, 3 and 4 lead to mode 11
     * (compare), and 5 only closes the dialog.
     */
    private int faceStateNone = -1;
    private int faceCodeZero = 0;
    private int faceCodeOne = 1;
    private int faceCodeTwo = 2;
    private int faceCodeThree = 3;

    private int faceCodeFour = 4;
    private int faceCodeFive = 5;

    /**
     * File URI that the camera app writes to; onActivityResult reads the photo back from it.
     */
    private Uri photoUri = null;
    /**
     * Set when the user is sent to app settings for the camera permission. onStart then fetches
     * the face status again; cameraImage and initViewData clear it.
     */
    public boolean captureInProgress = false;

    /**
     * 读写权限
     */
    private void requestStoragePermission() {
        //1 检查是否有写sd的权限
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //2. 先判断用户有没有拒绝过授权
            //假如用户点击了不再提醒，并拒绝了权限，那么就需要提醒用户去应用设置页面自己手动授权。
            //但是请注意：当用户第一次安装应用后，此方法返回false。 只有当用户拒绝了至少一次，才会返回true。（就是应用还未开始授权）
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The rationale check returns true only after an earlier denial. In that case the
                // user is sent to the app settings page instead of being asked again. Otherwise
                // request code 101 is used, and onRequestPermissionsResult continues to
                // downloadTextbook.
                Toast.makeText(this, "请授权，否则无法打开讲义", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } else {
                //3 申请权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
            }
        }else {
            // Permission is already held, so the download starts at once.
            downloadTextbook();
        }
    }
    /**
     * Opens only the first question whose test_point equals the given second. If none matches,
     * nothing opens and the caller's pause stays in effect.
     */
    private void showQuestionAt(int position) {
        if (testQuestions != null && testQuestions.size() > 0) {
            for (QuestionsBean q : testQuestions) {
                if(q.test_point == position){
                    showQuestionPopup(q);
                    break;
                }
            }
        }
    }
    /**
     * Scales the cutout from image pixels to the background view's size, so it must run after
     * layout; showCaptchaImages posts it for that reason. Example: a 300×150 shade shown at
     * 600×300 with a 60×60 cutout and y 40 gives a 120×120 thumb with top margin 80. The shade
     * sizes must be set first, because they are divisors.
     */
    private void layoutSlideThumb() {
        slideBgWidth = ivSlideBg.getWidth();
        slideBgHeight = ivSlideBg.getHeight();
        slideThumbWidth = slideBgWidth *
                cutoutImageWidth / shadeImageWidth;
        slideThumbHeight = cutoutImageHeight * slideBgHeight / shadeImageHeight;
        slideTopMargin = slideY * slideBgHeight / shadeImageHeight;
        FrameLayout.LayoutParams slideThumbParams = new FrameLayout.LayoutParams(slideThumbWidth,
                slideThumbHeight);
        slideThumbParams.topMargin = slideTopMargin;
        ivSlideThumb.setLayoutParams(slideThumbParams);
    }

    /**
     * The capture mode is passed on as the permission request code, so onRequestPermissionsResult
     * can continue with cameraImage in the same mode.
     */
    private void onCameraPermissionConfirmed(int requestCode, DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    /**
     * Declining the camera rationale closes the activity, because face checks cannot proceed
     * without the camera.
     */
    private void finishOnCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Maps the face result code to the next capture. Codes 0 and 2 capture for upload (mode 10),
     * codes 1, 3 and 4 capture for comparison (mode 11), and 5 or any other value only dismisses.
     * For example, a successful upload reports code 3, so confirming goes on to a comparison
     * capture.
     */
    private void onFaceRetryChoice(int code, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (code == faceCodeZero || code == faceCodeTwo) {
            checkCameraPermission(10);
        } else if (code != faceCodeOne) {
            switch (code) {
                case 3:
                case 4:
                    checkCameraPermission(11);
                    break;
                case 5:
                    break;
                default:
                    break;
            }
        } else {
            checkCameraPermission(11);
        }
    }

    /**
     * Cancelling the face result dialog leaves the course.
     */
    private void finishOnNegative(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }
    /**
     * Flags the capture flow before leaving, so onStart re-queries the face status when the user
     * returns from settings.
     */
    private void openAppSettingsForCamera(DialogInterface dialog, int which) {
        dialog.dismiss();
        captureInProgress = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        this.startActivity(intent);
    }
    /**
     * Declining to open settings closes the activity.
     */
    private void finishOnSettingsCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }
    /**
     * The 65544 response is handled in onNetSuccess, which builds the chapter list and then calls
     * setupChapterTabs.
     */
    private void loadChapters() {
        RequestManager.getInstance().post(65544,
                RequestParamsFactory.courseChaptersParams(courseId, userCourseId), this);
    }



    /**
     * The dialog cannot be cancelled, so the user must either request the permission or leave the
     * activity.
     */
    private void showCameraRationale(int requestCode) {
        Dialog dialog = new CustomDialog.Builder(this).setTitle("权限请求").setMessage("该应用需要摄像头权限来进行人脸识别功能。").
                setPositiveButton("确定", (innerDialog, which) -> this.onCameraPermissionConfirmed(requestCode, innerDialog, which)).
                setNegativeButton("取消", (cancelDialog, which) -> this.finishOnCancel(cancelDialog, which)).create();
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Shown after the camera permission is denied. The user can only go to settings or leave.
     */
    private void showCameraDeniedDialog() {
        Dialog dialog = new CustomDialog.Builder(this).setTitle("权限请求").setMessage("应用需要摄像头权限才能正常工作。请在设置中手动打开。").
                setPositiveButton("确定", (innerDialog, which) -> this.openAppSettingsForCamera(innerDialog, which)).
                setNegativeButton("取消", (cancelDialog, which) -> this.finishOnSettingsCancel(cancelDialog, which)).create();
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Builds the in-video quiz. Type 2 is multiple choice with checkboxes; every other type is
     * single choice with radio buttons. Options are labelled A, B, C… from optionLetters, so a
     * question may have at most 26 options.
     */
    private void showQuestionPopup(QuestionsBean question) {
        // Reset so the first press of the button grades the answer; the second press closes the
        // popup.
        answerSubmitted = false;
        View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.window_answer, null);

        TextView tvQuestionTitle = contentView.findViewById(R.id.tvQuesType);
        RadioGroup radioGroup = contentView.findViewById(R.id.rgAnswers);
        LinearLayout checkBoxGroup = contentView.findViewById(R.id.llAnswers);

        tvQuestionTitle.setText(question.title);
        // Backslashes are stripped before the string is parsed as a JSON array. For example, the
        // stored text [\"12\",\"13\"] becomes ["12","13"].
        String[] options = JsonUtils.getGson().fromJson(question.question_options.replace("\\", ""), String[].class);
        if (question.question_type == 2) {
            checkBoxGroup.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.GONE);
            for (int i = 0; i < options.length; i++) {
                CheckBox cb = new CheckBox(this);
                cb.setText(optionLetters[i] + "." + options[i]);
                checkBoxGroup.addView(cb);
            }
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            checkBoxGroup.setVisibility(View.GONE);
            for (int i = 0; i < options.length; i++) {
                RadioButton rb = new RadioButton(this);
                rb.setText(optionLetters[i] + "." + options[i]);
                radioGroup.addView(rb);
            }
        }

        Button btnOk = contentView.findViewById(R.id.btnOk);
        btnOk.setText("提交");
        btnOk.setBackgroundResource(R.drawable.bg_cabinet_yellow);
        ImageView imgClose = contentView.findViewById(R.id.imgClose);
        // The close icon stays hidden until an answer is graded, so the user has to submit before
        // closing with it.
        imgClose.setVisibility(View.GONE);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionPopup.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerSubmitted) {
                    questionPopup.dismiss();
                    return;
                }
                // A radio question yields one letter. A checkbox question yields the checked
                // letters joined in option order, for example A and C give "AC". The grading uses
                // an exact equals, so question.answer must list its letters in the same order.
                String selected = "";
                if (question.question_type != 2) {
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        if (((RadioButton) radioGroup.getChildAt(i)).isChecked()) {
                            selected = optionLetters[i];
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < checkBoxGroup.getChildCount(); i++) {
                        if (((CheckBox) checkBoxGroup.getChildAt(i)).isChecked()) {
                            selected += optionLetters[i];

                        }
                    }
                }
                // An empty selection only shows a toast; the popup stays open and nothing is
                // graded.
                if(StringUtil.isEmpty(selected)){
                    ToastUtil.showLong("请选择答案");
                }else {
                    if (selected.equals(question.answer)) {
                        btnOk.setText("答案正确");
                        answerSubmitted = true;
                        imgClose.setVisibility(View.VISIBLE);

                    } else {

                        btnOk.setText("正确答案为" + question.answer);
                        answerSubmitted = true;
                        imgClose.setVisibility(View.VISIBLE);
                        btnOk.setBackgroundResource(R.drawable.bg_cabinet);
                    }
                }

            }
        });
        // The popup takes 60% of the screen in each direction, for example 648×1296 on a 1080×2160
        // screen.
        questionPopup = new PopupWindow(contentView,
                DisplayUtils.getScreenWidth() * 6 / 10, DisplayUtils.getScreenHeight() * 6 / 10);
        questionPopup.setFocusable(true);
        questionPopup.setOutsideTouchable(true);
        // Focusable, outside-touchable and a background drawable together let a tap outside
        // dismiss the popup, which also resumes playback.
        questionPopup.setBackgroundDrawable(new BitmapDrawable());

        // 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        final WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // The window is dimmed while the popup is open. The dismiss listener restores full opacity
        // and starts playback again, whether or not the question was answered.
        windowParams.alpha = 0.5f;
        getWindow().setAttributes(windowParams);
        questionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
                player.startPlayback();
            }
        });
        questionPopup.showAtLocation(llMian, Gravity.CENTER, 0, 0);


    }
    /**
     * Base64.decode throws IllegalArgumentException on malformed input. BitmapFactory returns null
     * when the bytes are not a decodable image.
     */
    public Bitmap decodeBase64Bitmap(String base64String) {
        byte[] byteArray = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_theory;
    }

    /**
     * Removes the sticky chapter selection so that a later registration does not replay it and
     * start playback of an old chapter.
     */
    public void releasePlayers() {
        EventBusUtils.bus.removeStickyEvent(ChapterSelectEvent.class);

        if (player != null) {
            player.release();
        }
        if (touchView != null) {
            touchView.cancelHide();
        }
    }

    /**
     * The file is saved in the external cache dir under textbook.textbook. isWithinDir refuses a
     * name that resolves outside that dir, such as "../x.pdf". onFinished runs after success and
     * after error, so the waiting dialog always closes once the request ends.
     */
    void downloadTextbook() {
        getLoadingCustom().setMessage("下载中");
        showWaitingDialog();
        File parent = app.util.FileUtils.getExternalCacheDir();
        File destFile = new File(parent, textbook.textbook);
        if (!isWithinDir(parent, destFile)) {
            ToastUtil.show("下载失败，请稍后重试！", Toast.LENGTH_LONG);
            dismWaitingDialog();
            return;
        }
        String url = textbook.textbook_url;
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(destFile.getAbsolutePath());
        RequestManager.getInstance().getHttpManager().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                ActivityUtil.openFile(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show("下载失败，请稍后重试！", Toast.LENGTH_LONG);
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
            }
        });
    }

    /**
     * The player is set up before any request, because the response handlers publish events that
     * end in playCurrentChapter. A training_type of 1 first fetches a user course id with 66352,
     * and its handler then calls loadCourseData. Any other training_type sends no request from
     * here.
     */
    @Override
    public void initViewData() {
        EventBusUtils.register(this);
        setCaptchaPanelWidth(1);
        captureInProgress = false;
        course = (CoursesBean) getIntent().getSerializableExtra("course");
        Logger.info(course.toString());
        tvTitle.setText(course.course_name);
        int trainingType = getIntent().getIntExtra("training_type", 0);
        courseId = course.course_id;
        userCourseId = course.user_course_id != null ? course.user_course_id : "";

        setupPlayer();

        if (trainingType == 0) {
            loadCourseData();
        } else if (trainingType == 1) {
            RequestManager.getInstance().post(66352,
                    RequestParamsFactory.trainingUserCourseParams(courseId), this);
        }
    }

    /**
     * Offline, the chapters come from the "courseChapter" intent extra, and no server flags
     * (captcha, face, test) are loaded.
     */
    void loadCourseData() {
        if (RequestManager.isNetworkAvailable()) {
            loadChapters();
        } else {
            courseChapters = (List<CourseChapterBean>) getIntent().getSerializableExtra("courseChapter");
            if (courseChapters != null) {
                setupChapterTabs();
            }
        }
    }

    /**
     * mode (10 or 11) is used both as the permission request code and as the camera activity
     * request code, so both callbacks know which face step to continue.
     */
    void checkCameraPermission(int mode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showCameraRationale(mode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, mode);
            }
        } else {
            cameraImage(mode);
        }
    }

    /**
     * Mode 10 uploads the photo as the face record. Mode 11 sends it with user_course_id for
     * comparison. Any other mode drops the bitmap.
     */
    public void onPhotoCaptured(Bitmap bitmap, int mode) {
        if (mode == 10) {
            String imageBase64 = FileUtils.bitmapToBase64(bitmap);
            uploadFaceImage(imageBase64);
        } else if (mode == 11) {
            String imageBase64 = FileUtils.bitmapToBase64(bitmap);
            // 对比
            submitFaceImage(course.user_course_id, imageBase64);

        }
    }

    /**
     * Stores the token, both images and y, then draws them. The images must be decodable, because
     * showCaptchaImages reads their sizes.
     */
    void applyCaptchaData(StudyGetCaptchaBean captcha) {
        StudyGetCaptchaBean.DataBean data = captcha.data;
        captchaToken = data.token;
        shadeImageData = data.shadeImage;
        cutoutImageData = data.cutoutImage;
        slideY = data.y;
        showCaptchaImages();
    }

    /**
     * Merges server study records into the local store per chapter and user course. A record whose
     * last_study sorts later as a string replaces the local location and duration and resets
     * my_study_duration to 0. Equal or earlier server times leave the local record as it is, and
     * chapters with no local record are saved unchanged. The string comparison needs timestamps in
     * one fixed-width format.
     */
    void saveStudyRecords(List<StudyDataBean> records) {
        for (StudyDataBean r : records) {
            StudyDataBean existing = DownloadDao.findStudyData(r.chapter_no, r.user_course_id);
            if (existing != null) {
                if (existing.last_study.compareTo(r.last_study) < 0) {
                    existing.last_study = r.last_study;
                    existing.lession_location = r.lession_location;
                    existing.study_duration = r.study_duration;
                    existing.my_study_duration = 0;
                    DownloadDao.saveStudyData(existing);
                }
            } else {
                DownloadDao.saveStudyData(r);
            }
        }
    }

    /**
     * Only the JPEG data-URI prefix is removed; the rest must be plain Base64.
     */
    void showCaptchaImage(String base64Img) {
        base64Img = base64Img.replace("data:image/jpeg;base64,", "");
        byte[] imgBytes = Base64.decode(base64Img, Base64.DEFAULT);
        Glide.with(this).load(imgBytes).into(ivCode);
    }
    /**
     * Study progress is saved on each tick only when the course has a user course id. The same
     * check guards the play-state and completion saves below.
     */
    void setupPlayerCallbacks() {
        touchView.setOnVideoTouchListener(this);
        player.setSeekBar(seek);
        player.setOnStatusListener(new MkPlayerView.PlayerStatusListener() {
            @Override
            public void onPlayTick(int progress) {
                // Every check below is skipped until the player is prepared.
                if (player.isPrepared()) {
                    if (course.user_course_id != null && !StringUtil.isEmpty(course.user_course_id)) {
                        studyRecorder.addStudyDuration(1);
                        studyRecorder.setLessionLocationMillis(player.getPlayerProgress());
                        studyRecorder.saveRecord();
                    }

                    // Uses integer seconds from the millisecond position. Example: lastTestPoint
                    // 3600 and position 3603000 ms give 3603 > 3602, so the latch clears.
                    if (player.getPlayerProgress() / 1000 > lastTestPoint + 2) {
                        chapterTestShown = false;
                    }
                    if(testTimes.size()>0){
                        for(int i=0;i<testTimes.size();i++){
                            // Matches the exact second, so 3600999 ms counts as 3600. The player
                            // is paused before the popup opens, and the popup's dismiss starts it
                            // again.
                            if ((player.getPlayerProgress() / 1000 == testTimes.get(i)) && !chapterTestShown) {
                                lastTestPoint = testTimes.get(i);
                                chapterTestShown = true;
                                player.pausePlayback();
                                showQuestionAt(player.getPlayerProgress() / 1000);
                                break;
                            }
                        }

                    }
                    // Trial viewing ends at 600 s of position. The dialog cannot be cancelled, and
                    // its button finishes the activity.
                    if (StringUtil.isEmpty(userCourseId) && player.getMediaPlayer().getCurrentPosition() / 1000 >= 600) {
                        player.pausePlayback();
                        Dialog dialog = new CustomDialog.Builder(CourseDetailActivity.this)
                                .setTitle(R.string.tip)
                                .setMessage("试听结束，请购买正式课程")
                                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).create();
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    playbackTicks++;
                    // With the 北京 login area the captcha fires once at half the duration: a 1800 s
                    // video triggers at 900 s. Elsewhere, videos longer than 30 whole minutes
                    // trigger every 1800 s of position; 1859 s gives 30 minutes, which is not more
                    // than 30, so it uses the half-way rule. Shorter videos also use the half-way
                    // rule.
                    if (captchaEnabled != 0 && !StringUtil.isEmpty(userCourseId)) {
                        int totalSeconds = player.getMediaPlayer().getDuration() / 1000;
                        int elapsedSeconds = player.getMediaPlayer().getCurrentPosition() / 1000;
                        int halfTotal = totalSeconds / 2;
                        if (sharedPreUtil.getString("login_area", "").equals("北京")) {
                            // Skipping second 0 keeps the prompt from firing at the start, where 0
                            // % 1800 is 0 and a very short video has a halfTotal of 0.
                            if (elapsedSeconds != 0) {
                                if (elapsedSeconds == halfTotal && !captchaPending) {
                                    showCaptchaPrompt();
                                }
                                if (elapsedSeconds != halfTotal && captchaPending) {
                                    captchaPending = false;
                                }
                            }
                        } else if (totalSeconds / 60 > 30) {
                            if (elapsedSeconds != 0) {
                                if (elapsedSeconds % 1800 == 0 && !captchaPending) {
                                    showCaptchaPrompt();
                                }
                                // In the long-video branch the pending flag clears on the first
                                // tick whose second is not a multiple of 60, so the next 1800 s
                                // mark can fire again.
                                if (elapsedSeconds % 60 != 0 && captchaPending) {
                                    captchaPending = false;
                                }
                            }
                        } else if (elapsedSeconds != 0) {
                            if (elapsedSeconds == halfTotal && !captchaPending) {
                                showCaptchaPrompt();
                            }
                            if (elapsedSeconds != halfTotal && captchaPending) {
                                captchaPending = false;
                            }
                        }
                    }
                }
            }

            @Override
            public void onPlayStateChanged(boolean playing) {
                // The location is also saved on every play or pause change, so a pause keeps the
                // exact resume point.
                if (player.isPrepared() && course.user_course_id != null && !StringUtil.isEmpty(course.user_course_id)) {
                    studyRecorder.setLessionLocationMillis(player.getPlayerProgress());
                    studyRecorder.saveRecord();
                }
                if (playing) {
                    imgPlayer.setImageResource(R.mipmap.icon_pause);
                } else {
                    imgPlayer.setImageResource(R.mipmap.icon_play);
                }
            }

            @Override
            public void onPlaybackCompleted() {
                // The saved location is reset to 0 before moving on, so reopening a finished
                // chapter starts at the beginning.
                if (course.user_course_id != null && !StringUtil.isEmpty(course.user_course_id)) {
                    studyRecorder.setLessionLocationMillis(0);
                    studyRecorder.saveRecord();
                }
                playNextChapter();
            }

            @Override
            public void onVideoPrepared() {
                if (player.isPrepared()) {
                    if (course.user_course_id != null && !StringUtil.isEmpty(course.user_course_id)) {
                        // Resuming from within the last second restarts from 0. Example: duration
                        // 600000 ms and saved 599500 ms; 599500 ≥ 599000, so playback starts at 0.
                        if (studyRecorder.getLessionLocationMillis() >= player.getMaxPlayerProgress() - 1000) {
                            player.setPlayerProgress(0);
                        } else {
                            player.setPlayerProgress(studyRecorder.getLessionLocationMillis());
                        }
                        studyRecorder.saveRecord();
                    } else {
                        player.setPlayerProgress(0);
                    }
                }
                // Playback starts whether or not the player reports prepared here.
                player.startPlayback();
            }

            @Override
            public void onBufferingStart() {
                llProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressUpdate() {
            }

            @Override
            public void onBufferingEnd() {
                llProgress.setVisibility(View.GONE);
            }

            // Any player error closes the activity.
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                return true;
            }
        });

        player.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts milliseconds to mm:ss with unbounded minutes: 754000 ms shows "12:34"
                // and 3700000 ms shows "61:40". Negative values are clamped to 0.
                int max = seekBar.getMax();
                int current = progress;
                if (current < 0) {
                    current = 0;
                }
                if (max < 0) {
                    max = 0;
                }
                current = current / 1000;
                max = max / 1000;
                String currentTime = new Formatter().format("%02d:%02d", current / 60, current % 60).toString();
                String totalTime = new Formatter().format("%02d:%02d", max / 60, max % 60).toString();
                tvProTimer.setText(currentTime);
                tvProTimer2.setText(totalTime);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                touchView.resetHideTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                touchView.showControls();
            }
        });

        player.getMediaPlayer().setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        // Controls are shown once so the user sees them when the activity opens.
        touchView.showControls();
    }
    void setupPlayer() {
        player.init();
        EventBusUtils.register(this);
        // rlPlay consumes every touch, so touches on it never reach the views beneath.
        rlPlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        setupPlayerCallbacks();
        videoBottomLayout.setVisibility(View.GONE);
    }
    /**
     * True only on network type 2 when playback on that network has not been allowed. A null
     * PrefsManager counts as not allowed.
     */
    boolean needsDataPlayConfirm() {
        PrefsManager prefs = PrefsManager.getInstance();
        boolean loginOther = prefs != null && prefs.isMobilePlay();
        return RequestManager.getNetworkType() == 2 && !loginOther;
    }

    /**
     * The 66357 response goes to onFaceCompareResult.
     */
    void fetchFaceRecords() {
        RequestManager.getInstance().post(66357,
                RequestParamsFactory.userCourseFaceStatusParams("" + course.user_course_id), this);
    }

    /**
     * Landscape shows the top bar. Portrait hides the clarity button and the top bar. Hiding the
     * controls hides both bars.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                imgFullwindow.setImageResource(R.mipmap.icon_half_screen);
                setViewVisible(videoTopLayout, true);
            } else {
                imgFullwindow.setImageResource(R.mipmap.icon_play_all_my);
                setViewVisible(tvLimpid, false);
                setViewVisible(videoTopLayout, false);
            }
            setViewVisible(videoBottomLayout, true);
        } else {
            setViewVisible(videoTopLayout, false);
            setViewVisible(videoBottomLayout, false);
        }
    }
    /**
     * The camera app writes to the same temp file name each time, replacing the last photo. The
     * result comes back to onActivityResult with mode as its request code.
     */
    void cameraImage(int mode) {
        captureInProgress = false;
        photoUri = FileUtils.createTempFileUri("output_image1.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, mode);
    }
    /**
     * Does nothing on the last chapter. Otherwise the sticky event with autoPlay true reaches
     * onEvsClickItemChange, which loads that chapter's questions and plays it.
     */
    public void playNextChapter() {
        if (chapterIndex < courseChapters.size() - 1) {
            chapterIndex++;
            EventBusUtils.bus.postSticky(new ChapterSelectEvent(chapterIndex, true));
        }
    }
    /**
     * Replaces both lists with the parsed times and questions, dropping the previous chapter's
     * questions.
     */
    void parseQuestionJson() {
        AllReadyQuestionBean result = JsonUtils.getGson().fromJson(testJson, AllReadyQuestionBean.class);
        testTimes = result.times;
        testQuestions = result.questions;
    }

    /**
     * The 66358 response goes to onFaceUploadResult on success and to code 2 on failure.
     */
    void uploadFaceImage(String imageBase64) {
        RequestManager.getInstance().post(66358,
                RequestParamsFactory.faceImageRecordParams(imageBase64), this);
    }

    /**
     * The 4151 response shows a toast on success; on failure it opens the dialog with code 4,
     * which retries the comparison.
     */
    void submitFaceImage(String userCourseId, String imageBase64) {
        RequestManager.getInstance().post(4151,
                RequestParamsFactory.faceImageCompareParams(userCourseId, imageBase64), this);
    }

    /**
     * The same 66355 request code is used for both captcha kinds; the response handler picks the
     * kind by login_area.
     */
    void requestCaptchaByUser(String userCourseId) {
        RequestManager.getInstance().post(66355,
                RequestParamsFactory.bjStudyCaptchaParams("" + userCourseId), this);
    }
    /**
     * The code decides the dialog's next step. With -1 the response's is_records decides, for
     * example 0 leads to an upload capture and 1 to a comparison capture. The message always comes
     * from return_msg.
     */
    void handleFaceResult(int code, String json) {
        FaceBean face = JsonUtils.getGson().fromJson(json, FaceBean.class);
        int is_records;
        if (code == faceStateNone) {
            is_records = face.is_records;
        } else {
            is_records = code;
        }
        showFaceResultDialog(is_records, face.return_msg);
    }

    /**
     * Sent when the slider is released. The offset and y are in image pixels, and the response
     * uses request code 66356.
     */
    void submitCaptcha(String userCourseId, String slideOffset, String slideY, String token) {
        RequestManager.getInstance().post(66356,
                RequestParamsFactory.bjStudyValidateCaptchaParams(userCourseId, slideOffset, slideY, token), this);
    }

    /**
     * Clears both images and returns the slider and thumb to the left edge, so a new captcha
     * starts from 0.
     */
    void resetCaptchaView() {
        ivSlideBg.setImageDrawable(null);
        ivSlideThumb.setImageDrawable(null);
        seekbar.setProgress(0);
        FrameLayout.LayoutParams thumbParams = (FrameLayout.LayoutParams) ivSlideThumb.getLayoutParams();
        thumbParams.leftMargin = 0;
        ivSlideThumb.setLayoutParams(thumbParams);
    }

    /**
     * Orientation value 1 gives 80% of the current screen width and any other value gives 50%; for
     * example, a width of 1080 gives 864 or 540. The panel is centred on all four sides of its
     * parent.
     */
    void setCaptchaPanelWidth(int orientation) {
        int width;
        if (orientation == 1) {
            width = (DisplayUtils.getScreenWidth() * 8) / 10;
        } else {
            width = (DisplayUtils.getScreenWidth() * 5) / 10;
        }
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        clCode.setLayoutParams(params);
    }

    /**
     * Playback can start only when there are chapters; otherwise a toast says there is no table of
     * contents.
     */
    void togglePlayPause() {
        touchView.showControls();
        if (player.isPlaying()) {
            player.pausePlayback();
        } else if (courseChapters.size() > 0) {
            player.startPlayback();
        } else {
            ToastUtil.showLong("暂无目录");
        }
    }

    /**
     * A false value uses GONE, so the view also gives up its layout space; a null view is ignored.
     */
    public void setViewVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Draws both images and records their pixel sizes, then lays out the thumb after the
     * background is measured. The slider listener treats progress as a percent, so the slider's
     * max is expected to be 100. Example: view 600 wide, thumb 120 and progress 50 give a left
     * margin of 240; with a 300-pixel-wide shade the submitted offset is 240×300/600 = 120.
     */
    void showCaptchaImages() {
        ivSlideBg.setImageBitmap(decodeBase64Bitmap(shadeImageData));
        ivSlideThumb.setImageBitmap(decodeBase64Bitmap(cutoutImageData));
        shadeImageWidth = decodeBase64Bitmap(shadeImageData).getWidth();
        shadeImageHeight = decodeBase64Bitmap(shadeImageData).getHeight();
        cutoutImageWidth = decodeBase64Bitmap(cutoutImageData).getWidth();
        cutoutImageHeight = decodeBase64Bitmap(cutoutImageData).getHeight();
        ivSlideBg.post(() -> layoutSlideThumb());
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                if (!StringUtil.isEmpty(captchaToken)) {
                    slideLeftMargin = (int) ((slideBgWidth - slideThumbWidth) * (progress / 100.0));
                    slideOffset = (int) ((slideBgWidth - slideThumbWidth) * (progress / 100.0) * shadeImageWidth / slideBgWidth);
                    FrameLayout.LayoutParams thumbParams = (FrameLayout.LayoutParams) ivSlideThumb.getLayoutParams();
                    thumbParams.leftMargin = slideLeftMargin;
                    ivSlideThumb.setLayoutParams(thumbParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!StringUtil.isEmpty(captchaToken)) {
                    submitCaptcha(course.user_course_id, slideOffset + "", slideY + "", captchaToken);
                }
            }
        });
    }

    /**
     * Handles only the face capture codes 10 and 11. A cancelled or failed capture closes the
     * activity. On success the photo is decoded from photoUri and passed on in the same mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 10 && requestCode != 11) {
            return;
        } else if (resultCode == RESULT_OK) {
            try (InputStream is = getContentResolver().openInputStream(photoUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                onPhotoCaptured(bitmap, requestCode);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    /**
     * In landscape, back leaves fullscreen instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (DisplayUtils.isLandscape()) {
            toggleFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Study data is synced before the activity stops listening for events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        StudyRecord.syncCourseStudy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A sticky subscriber also receives the latest ChapterSelectEvent as soon as it registers. For
     * an enrolled user it creates a zeroed local study record for the chapter if none exists. With
     * network, is_course_test 1 requests the chapter's questions, 2 loads a fixed set, and other
     * values keep the current questions. event.index must be a valid chapter index.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1, sticky = true)
    public void onEvsClickItemChange(ChapterSelectEvent event) {
        EventBusUtils.bus.register(this);
        if (courseChapters.size() > 0) {
            CourseChapterBean chapter = courseChapters.get(event.index);
            if (course.user_course_id != null && !StringUtil.isEmpty(course.user_course_id)
                    && DownloadDao.findStudyData(chapter.chapter_no, course.user_course_id) == null) {
                StudyDataBean record = new StudyDataBean();
                record.last_study = StringUtil.getCurrentTime();
                record.lession_location = 0;
                record.study_duration = 0;
                record.my_study_duration = 0;
                record.user_course_id = course.user_course_id;
                record.chapter_no = chapter.chapter_no;
                DownloadDao.persistStudyData(record);
            }
        }
        if (RequestManager.isNetworkAvailable()) {
            int testType = course.is_course_test;
            if (testType == 1) {
                RequestManager.getInstance().post(66320,
                        RequestParamsFactory.allReadyQuestionParams(course.user_course_id, course.course_no,
                                courseChapters.get(event.index).chapter_no), this);
            } else if (testType == 2) {

                testJson = "{\"times\":[1,3600,5400],\"exam_tips\":1,\"questions\":[{\"id\":-1,\"course_id\":-1,\"question_type\":2,\"title\":\"5+8=（   ）。\",\"answer\":\"B\",\"question_options\":\"[\\\\\\\"12\\\\\\\",\\\\\\\"13\\\\\\\",\\\\\\\"14\\\\\\\",\\\\\\\"以上都不对\\\\\\\"]\",\"test_chapter\":\"01\",\"test_point\":\"1\",\"analysis\":\"\"},{\"id\":-2,\"course_id\":-1,\"question_type\":4,\"title\":\"8*3=（   ）。\",\"answer\":\"A\",\"question_options\":\"[\\\\\\\"24 \\\\\\\",\\\\\\\"26 \\\\\\\",\\\\\\\"22\\\\\\\",\\\\\\\"以上都不对\\\\\\\"]\",\"test_chapter\":\"01\",\"test_point\":\"3600\",\"analysis\":\"\"},{\"id\":-3,\"course_id\":-1,\"question_type\":4,\"title\":\"56/8=()\",\"answer\":\"C\",\"question_options\":\"[\\\\\\\"5\\\\\\\",\\\\\\\"6\\\\\\\",\\\\\\\"7\\\\\\\"]\",\"test_chapter\":\"01\",\"test_point\":\"5400\",\"analysis\":\"\"}],\"return_msg\":\"\",\"return_code\":0}";
                parseQuestionJson();
            }
        }
        // The initial event from setupChapterTabs has autoPlay false, so it only selects chapter 0
        // without playing.
        chapterIndex = event.index;
        if (event.autoPlay) {
            playCurrentChapter();
        }
    }

    /**
     * The textbook is stored first, because the permission flow may end in downloadTextbook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvsTextBook(TextbookEvent event) {
        textbook = event.textbook;
        requestStoragePermission();
    }

    /**
     * Errors for 66320 and 66357 get no extra handling here. A failed captcha check fetches a new
     * captcha of the same kind. Failed face uploads and comparisons open the retry dialog with
     * codes 2 and 4.
     */
    @Override
    public void onNetError(ResultError error) {
        super.onNetError(error);
        int requestCode = error.requestCode;
        if (requestCode == 4151) {
            handleFaceResult(faceCodeFour, error.result);
        } else if (requestCode == 66320) {

        } else if (requestCode == 66357) {

        } else if (requestCode == 66355) {
            // For 北京 the refresh text is shown so the user can fetch the slider captcha again by
            // tapping it.
            if (sharedPreUtil.getString("login_area", "").equals("北京")) {
                ToastUtil.showLong(error.message);
                tvBjCodeBitmap.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showLong("获取失败，请点击换一张重新获取");
            }
        } else if (requestCode == 66356) {
            if (sharedPreUtil.getString("login_area", "").equals("北京")) {
                ToastUtil.showLong(error.message);
                resetCaptchaView();
                tvBjCodeBitmap.setVisibility(View.GONE);
                requestCaptchaByUser(course.user_course_id);
            } else {
                ToastUtil.showLong(error.message);
                requestCaptchaByCourse(courseId);
            }
        } else if (requestCode == 66358) {
            handleFaceResult(faceCodeTwo, error.result);
        } else {
            ToastUtil.showLong(error.message);
        }
    }

    /**
     * 65544 copies the test, drag, captcha and face flags onto the course. When there is a user
     * course, each chapter is tagged with its id, chapters and course are stored, and the server
     * study_data is merged. A missing user course marks the course as elective. The chapter tabs
     * are built in both cases.
     */
    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);
        int requestCode = event.requestCode;
        if (requestCode == 65544) {
            CourseChaptersBean chapterBean = JsonUtils.getGson().fromJson(event.result, CourseChaptersBean.class);
            courseChapters = chapterBean.course_chapter;
            captchaEnabled = chapterBean.is_getCaptcha;
            faceRecognition = chapterBean.face_recognition;
            int dragFlag = chapterBean.is_course_drag;
            int testFlag = chapterBean.is_course_test;
            Logger.info("is_getCaptcha==" + captchaEnabled);
            course.is_course_test = testFlag;
            course.is_course_drag = dragFlag;
            course.course_outlines = chapterBean.course.course_outlines;
            dragEnabled = dragFlag != 0;
            UserCourseBean userCourse = chapterBean.user_course;
            course.isElective = userCourse == null;
            if (userCourse != null) {
                for (CourseChapterBean ch : chapterBean.course_chapter) {
                    ch.user_course_id = chapterBean.user_course.id;
                    ch.courseBean = course;
                }
                DownloadDao.replaceChapters(courseChapters);
                DownloadDao.saveCourse(course);
                String studyDataJson = chapterBean.user_course.study_data;
                if (studyDataJson != null && StringUtil.isNotEmpty(studyDataJson)) {
                    List<StudyDataBean> records = JsonUtils.getGson().fromJson(studyDataJson, new TypeToken<List<StudyDataBean>>() {
                    }.getType());
                    if (records != null && records.size() > 0) {
                        for (int i = 0; i < records.size(); i++) {
                            records.get(i).user_course_id = course.user_course_id;
                        }
                        saveStudyRecords(records);
                    }
                }
            }
            setupChapterTabs();

        } else if (requestCode == 66320) {
            testJson = event.result;
            parseQuestionJson();
        } else if (requestCode == 66352) {
            GxUserCourse userCourse = JsonUtils.getGson().fromJson(event.result, GxUserCourse.class);
            course.user_course_id = userCourse.user_course_id;
            userCourseId = course.user_course_id != null ? course.user_course_id : "";
            loadCourseData();
        } else if (requestCode == 66355) {
            if (sharedPreUtil.getString("login_area", "").equals("北京")) {
                tvBjCodeBitmap.setVisibility(View.GONE);
                resetCaptchaView();
                StudyGetCaptchaBean captcha = JsonUtils.getGson().fromJson(event.result, StudyGetCaptchaBean.class);
                applyCaptchaData(captcha);
            } else {
                StudyGetCaptchaBean captcha = JsonUtils.getGson().fromJson(event.result, StudyGetCaptchaBean.class);
                StudyGetCaptchaBean.DataBean data = captcha.data;
                captchaUuid = data.uuid;
                showCaptchaImage(data.img);
            }
        } else if (requestCode == 66356) {
            if (sharedPreUtil.getString("login_area", "").equals("北京")) {
                resetCaptchaView();
            } else {
                etCode.setText("");
                ivCode.setImageResource(R.drawable.icon_default_img_bg);
            }
            clCodeBg.setVisibility(View.GONE);
            player.startPlayback();
            playbackTicks = 0;
        }else if (requestCode == 66357) {
            onFaceCompareResult(event.result);
        } else if (requestCode == 66358) {
            onFaceUploadResult(event.result);
        } else if (requestCode == 4151) {
            showFaceResult(event.result);
        }
    }

    /**
     * Only a response with is_compare of 1 opens the face dialog; any other value shows nothing.
     */
    void onFaceCompareResult(String json) {
        FaceBean resp = JsonUtils.getGson().fromJson(json, FaceBean.class);
        if (resp.is_compare == 1) {
            handleFaceResult(faceStateNone, json);
        }
    }

    /**
     * Shows the server's return_msg after a successful comparison.
     */
    void showFaceResult(String json) {
        FaceBean resp = JsonUtils.getGson().fromJson(json, FaceBean.class);
        ToastUtil.showLong(resp.return_msg);
    }

    /**
     * Players are released before the base teardown.
     */
    @Override
    public void callDestroy() {
        releasePlayers();
        super.callDestroy();
    }

    /**
     * Hides the controls and pauses a playing video when the activity stops.
     */
    @Override
    public void callStop() {
        super.callStop();
        if (touchView != null) {
            touchView.hideControls();
        }
        if (player != null && player.isPlaying()) {
            player.pausePlayback();
        }
    }

    /**
     * Code 101 is the storage request for textbooks. Codes 10 and 11 are camera requests for face
     * capture, and a denial opens the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 10 && requestCode != 11) {
            if (requestCode == 101) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadTextbook();

                } else {
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
                }
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraImage(requestCode);
        } else {
            showCameraDeniedDialog();
        }
    }
    /**
     * The dialog cannot be cancelled: confirming continues according to the code, and cancelling
     * leaves the course.
     */
    void showFaceResultDialog(int code, String msg) {
        Dialog dialog = new CustomDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(msg)
                .setPositiveButton("确定", (d, which) -> onFaceRetryChoice(code, d, which))
                .setNegativeButton("取消", (d, which) -> finishOnNegative(d, which))
                .create();
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Upload success uses code 3, which leads to a comparison capture when the user confirms.
     */
    void onFaceUploadResult(String json) {
        handleFaceResult(faceCodeThree, json);
    }

    /**
     * Controls are shown each time the activity comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        touchView.showControls();
    }

    /**
     * Re-queries the face status only after a trip to settings, and only when face checks are
     * enabled for this course and area.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (faceRecognition == 1 && !TextUtils.isEmpty(AppUrls.getAreaUrl().is_records_face_image)) {
            if (captureInProgress) {
                fetchFaceRecords();
            }
        }
    }

    /**
     * imgTime closes the activity, and videoBtnBack hides the top bar before acting like back.
     * imgBackgroupPlay plays from chapter 0 through a sticky event. ivCode and tvCode fetch a new
     * typed-code captcha.
     */
    @OnClick({R.id.videoBtnBack, R.id.imgFullwindow, R.id.imgPlayer, R.id.imgBackgroupPlay, R.id.imgTime, R.id.tvLimpid, R.id.ivCode, R.id.tvCode, R.id.codeSubmit, R.id.tvBjCodeBitmap})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.imgTime) {
            finish();
        } else if (id == R.id.videoBtnBack) {
            setViewVisible(videoTopLayout, false);
            onBackPressed();
        } else if (id == R.id.codeSubmit) {
            if (!StringUtil.isEmpty(etCode.getText().toString())) {
                verifyCaptcha(courseId, etCode.getText().toString(), captchaUuid);
            } else {
                ToastUtil.showLong("验证码不能为空");
            }
        } else if (id == R.id.tvBjCodeBitmap) {
            requestCaptchaByUser(course.user_course_id);
        } else if (id == R.id.imgFullwindow) {
            toggleFullscreen();
            touchView.showControls();
        } else if (id == R.id.imgBackgroupPlay) {
            chapterIndex = 0;
            if (courseChapters.size() > 0) {
                EventBusUtils.bus.postSticky(new ChapterSelectEvent(0, true));
            } else {
                ToastUtil.showLong("暂无目录");
            }
        } else if (id == R.id.imgPlayer) {
            togglePlayPause();
        } else if (id == R.id.tvLimpid) {
            if (definitionPopup != null) {
                definitionPopup.setCurrentIndex(definitionIndex);
                definitionPopup.show();
            }
        } else if (id == R.id.ivCode||id == R.id.tvCode) {
            requestCaptchaByCourse(courseId);
        }
    }

    /**
     * Pauses playback and shows the captcha background with the panel for the user's area. The
     * pending flag is set first, so the ticks that follow do not prompt again.
     */
    void showCaptchaPrompt() {
        captchaPending = true;
        player.pausePlayback();
        clCodeBg.setVisibility(View.VISIBLE);
        if (sharedPreUtil.getString("login_area", "").equals("北京")) {
            clCodeBj.setVisibility(View.VISIBLE);
            requestCaptchaByUser(course.user_course_id);
        } else {
            clCodeGd.setVisibility(View.VISIBLE);
            requestCaptchaByCourse(course.course_id);
        }
    }

    /**
     * Fetches the typed-code captcha for a course id; the response stores its uuid and image.
     */
    void requestCaptchaByCourse(String courseId) {
        RequestManager.getInstance().post(66355,
                RequestParamsFactory.studyCaptchaParams(courseId), this);
    }

    /**
     * A landscape request or a landscape display returns to portrait and shows the toolbar and
     * bottom area. Otherwise it goes landscape and hides them. The panel width is computed from
     * the screen width at the time of the call, and the clarity button is updated afterwards.
     */
    void toggleFullscreen() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || DisplayUtils.isLandscape()) {
            ll_bottom_view.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            imgFullwindow.setImageResource(R.mipmap.icon_play_all_my);
            setCaptchaPanelWidth(2);
        } else {
            ll_bottom_view.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            imgFullwindow.setImageResource(R.mipmap.icon_half_screen);
            setCaptchaPanelWidth(1);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        updateLimpidVisibility();
    }

    /**
     * The typed code is checked with request code 66356, the same code the slider check uses.
     */
    void verifyCaptcha(String courseId, String code, String uuid) {
        RequestManager.getInstance().post(66356,
                RequestParamsFactory.studyValidateCaptchaParams(courseId, code, uuid), this);
    }

    /**
     * Consumes every touch on the seek bar, so the user cannot drag playback position.
     */
    private static boolean ignoreTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Canonical paths resolve ".." and symlinks before the check. A separator is appended to the
     * base, so "/cache2/x" does not count as inside "/cache". A null dir falls back to the current
     * working directory, and an IOException is treated as outside.
     */
    private static boolean isWithinDir(File dir, File file) {
        try {
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The index follows the stored definition (1 to 3, as the settings screen saves it): 3 gives
     * index 0, the default 2 gives index 1. playCurrentChapter plays clarityArr[2 - index].
     */
    void initDefinitionList() {
        // Example: a stored definition of 1 gives index 2, which plays clarityArr[0]; values
        // outside 1 to 3 give an index outside the names array.
        definitionList = Arrays.asList(definitionNames);
        definitionIndex = definitionNames.length - PrefsManager.getInstance().getDefinition();
        initDefinitionPopup();
    }

    /**
     * Blocks seeking when dragging is off for an enrolled course. It then posts course, chapters
     * and chapter 0 as sticky events. The pager keeps every page alive and cannot be swiped; it
     * opens page 0 for elective courses and page 1 otherwise. Face records are fetched last when
     * face checks are enabled.
     */
    void setupChapterTabs() {
        if (course.is_course_drag == 0 && !StringUtil.isEmpty(course.user_course_id)) {
            seek.setOnTouchListener((v, event) -> ignoreTouch(v, event));
        }
        EventBusUtils.bus.postSticky(new CourseDetailEvent(course));
        EventBusUtils.bus.postSticky(new ChaptersEvent(courseChapters));
        EventBusUtils.bus.postSticky(new ChapterSelectEvent(0, false));
        CourseDetailPageAdapter pageAdapter = new CourseDetailPageAdapter(getSupportFragmentManager());
        pageContent.setOffscreenPageLimit(pageAdapter.getCount());
        pageContent.setNoScroll(true);
        pageContent.setAdapter(pageAdapter);
        pageContent.setCurrentItem(course.isElective ? 0 : 1);
        tabLayout.getTabAt(course.isElective ? 0 : 1).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pageContent.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (faceRecognition == 1 && !TextUtils.isEmpty(AppUrls.getAreaUrl().is_records_face_image)) {
            fetchFaceRecords();
        }
    }

    /**
     * The clarity button is shown only in landscape. The chapter must have exactly three clarity
     * URLs and a download status other than 5. courseChapters must hold chapterIndex.
     */
    void updateLimpidVisibility() {
        // courseChapters must be non-empty and hold chapterIndex when in landscape, because the
        // chapter is read without a bounds check.
        int status;
        int orientation = getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || DisplayUtils.isLandscape()) {
            status = DownloadDao.getDownloadStatus(courseChapters.get(chapterIndex).chapter_id, courseChapters.get(chapterIndex).course_id);
            if (tvLimpid != null) {
                if (courseChapters.get(chapterIndex).clarityArr.size() == 3) {
                    tvLimpid.setVisibility(status != 5 ? View.VISIBLE : View.GONE);
                } else {
                    tvLimpid.setVisibility(View.GONE);
                }
            }
        } else if (tvLimpid != null) {
            tvLimpid.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the clarity button, then loads definition names only for chapters with three URLs.
     * It picks the URL, or the local file when status 5 is reported, and creates a new StudyRecord
     * for enrolled users. It plays at once on a local file, on network type 1, or on type 2 when
     * allowed. Otherwise it asks for confirmation, or only shows a toast.
     */
    void playCurrentChapter() {
        updateLimpidVisibility();
        if (courseChapters != null && courseChapters.get(chapterIndex) != null && courseChapters.get(chapterIndex).clarityArr.size() == 3) {
            initDefinitionList();
        }
        CourseChapterBean chapter = courseChapters.get(chapterIndex);
        if (rlPlay != null) {
            rlPlay.setVisibility(View.GONE);
        }
        if (player != null) {
            player.setBackgroundResource(0);
        }
        // Three URLs follow the chosen definition; otherwise the second URL when there is more
        // than one, else the only one. Requires clarityArr to be non-empty.
        String videoPath = chapter.clarityArr.get(0);
        // Example: with definitionIndex 0 the third URL, clarityArr[2], is played.
        if (chapter.clarityArr.size() == 3) {
            videoPath = chapter.clarityArr.get(definitionNames.length - 1 - definitionIndex);
        } else if (chapter.clarityArr.size() > 1) {
            videoPath = chapter.clarityArr.get(1);
        }
        int status = 0;
        // Only this login mode checks the chapter's first download entry; status 5 replaces the
        // stream URL with its file_path.
        if (PrefsManager.getInstance().isLoginOther()) {
            CourseDownloadGroup group = new CourseDownloadGroup(course, chapter);
            DownloadInfo info = group.getDownloadInfos().get(0);
            status = info.getStatus();
            if (status == 5) {
                videoPath = info.file_path;
            }
        }
        // A new recorder is made for each chapter, so ticks save progress against the chapter now
        // playing.
        if (course.user_course_id != null && !StringUtil.isEmpty(course.user_course_id)) {
            studyRecorder = new StudyRecord(course, chapter);
        }
        if ((PrefsManager.getInstance().isLoginOther() && status == 5)
                || RequestManager.getNetworkType() == 1
                || (RequestManager.getNetworkType() == 2 && PrefsManager.getInstance().isMobilePlay())) {
            player.setSourcePath(videoPath);
        } else if (needsDataPlayConfirm()) {
            // Confirming saves "mobile_play" as true, so later chapters play without asking.
            // Cancelling leaves the video unloaded.
            final String url = videoPath;
            Dialog dialog = new CustomDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.gps_tip)
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            PrefsManager.getInstance().saveBoolean("mobile_play", true);
                            player.setSourcePath(url);
                            d.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                        }
                    }).create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            ToastUtil.showLong(getString(R.string.pleach_ip));
        }
    }

    /**
     * A selection stores 3 - index under "definition_download" and replays the chapter. For
     * example, index 1 stores 2. Enrolled users resume at their saved location through
     * onVideoPrepared.
     */
    void initDefinitionPopup() {
        definitionPopup = new DefinitionPopup(this, definitionList, tvLimpid, new DefinitionPopup.DefinitionListener() {
            @Override
            public void onDefinitionSelected(int index) {
                definitionIndex = index;
                tvLimpid.setText(definitionNames[index]);
                PrefsManager.getInstance().saveInt("definition_download", definitionNames.length - index);
                playCurrentChapter();
            }
        });
    }
}
