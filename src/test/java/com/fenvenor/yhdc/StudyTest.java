/*
 * Exercises the course study screens against the StubServer. Each test logs in, opens trainings 1
 * and 2 with issued cards and selects courses 101 and 105; open then builds CourseDetailActivity
 * and waits until chapters are bound. Playback runs on Robolectric's shadow media player:
 * videoSeconds sets each video's length and playTo moves the clock, so quizzes, captchas and the
 * trial limit are reached at chosen seconds. Private fields of the screen and player are read by
 * reflection to follow captcha ids and ticks. Study time is checked three ways: DownloadDao's
 * local rows, the server's user record via serverSeconds, and the progress text.
 */
package com.fenvenor.yhdc;

import static com.fenvenor.yhdc.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.StudyDataBean;
import com.fenvenor.yhdc.ui.CourseDetailActivity;
import com.fenvenor.yhdc.ui.MainActivity;
import com.fenvenor.yhdc.view.TextSeekbar;
import com.fenvenor.yhdc.view.player.MkPlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

import app.db.DownloadDao;
import app.ui.JsonUtils;
import app.util.PrefsManager;
import event.EventBusUtils;
import stubserver.StubServer;

/** Course study: course detail, playback, quiz, captchas, face compare, study time, textbooks. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {
    /**
     * Login number; serverSeconds reads the server record stored under it.
     */
    static final String MOBILE = "13700000000";
    static StubServer server;
    static String token;
    /**
     * Length in seconds of every video, read by the media info provider; a test sets it before
     * opening a course and setUp puts back 120.
     */
    static int videoSeconds = 120;
    /**
     * Controller of the latest screen from open; the study-time test destroys that screen through
     * it.
     */
    static ActivityController<CourseDetailActivity> controller;
    /**
     * Every screen from open, released and unregistered in stopPlayers and then cleared.
     */
    static final java.util.List<CourseDetailActivity> opened = new java.util.ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Before
    public void loggedInOnWifi() throws Exception {
        server.reset();
        // Cleared first so the previous test's token is not sent with the login request.
        token = null;
        videoSeconds = 120;
        JsonObject login = JsonParser.parseString(http("/portal/app_login.do", "mobile=" + MOBILE + "&passwd=123456")).getAsJsonObject();
        token = login.get("token").getAsString();
        // Saved under userBean, where initLocalData reads the user in the main-screen test.
        PrefsManager.getInstance().saveString("userBean", login.get("user").toString());
        // Trainings 1 and 2 are opened as a buyer opens them: with a study card the test issues.
        for (String training : new String[]{"1", "2"}) {
            server.issueCard("S" + training, "1", training);
            http("/student/card_use.do", "card_no=S" + training + "&passwd=1&training_id=" + training);
        }
        http("/student/course_selected.do", "training_id=1&course_id=101");
        // Course 101 in training 1 for most tests, course 105 in training 2 for the face check.
        http("/student/course_selected.do", "training_id=2&course_id=105");
        PrefsManager.getInstance().saveString("token", token);
        // login_area picks the captcha kind: this value gives the image captcha, and the slide
        // test saves another.
        PrefsManager.getInstance().saveString("login_area", "全国");
        // Definition 2, so chapter sources end in _2.
        PrefsManager.getInstance().saveInt("definition_download", 2);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The lambda reads videoSeconds each time it runs, so a value a test sets after setUp
        // still applies.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(videoSeconds * 1000, 0));
        // FileProvider keeps the first test's cache folder as its root; each test has its own folder.
        ((java.util.Map<?, ?>) readStatic(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** A player left running would keep ticking (and storing study time) into the next test. */
    @After
    public void stopPlayers() {
        for (CourseDetailActivity a : opened) {
            // Releasing stops each player's ticks, and unregistering keeps bus events from
            // reaching the old screen.
            a.releasePlayers();
            EventBusUtils.unregister(a);
        }
        opened.clear();
        // Requests still open are ended before the next test starts.
        finishRequests();
    }

    // ---- jobs ----

    @Test
    public void courseDetailShowsInfoChaptersAndTextbooksOfMyCourse() {
        CourseDetailActivity a = open(myCourse("1", "101"));
        // A user course opens on page 1; the trial test shows a home-list course opening on page
        // 0.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.page_content)).getCurrentItem());
        assertEquals(2, chapterList(a).getAdapter().getItemCount());
        assertEquals("未下载", ((TextView) chapterList(a).getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("收入准则解读", text(a, R.id.tv_course_name));
        // No study yet, so progress reads 0.00%.
        assertEquals("学习进度：0.00%", text(a, R.id.tv_other));
        // The textbook list of the same course has two entries.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void tappingAChapterPlaysItAtTheChosenDefinitionFromTheRecordedPosition() {
        CourseDetailActivity a = open(myCourse("1", "101"));
        StudyDataBean record = DownloadDao.findStudyData("01", a.course.user_course_id);
        // A stored lesson position of 30 s makes playback start there.
        record.lession_location = 30;
        DownloadDao.persistStudyData(record);
        tapChapter(a, 0);
        MkPlayerView player = a.findViewById(R.id.player);
        assertEquals(video("1011_2"), source(player));
        waitFor(player::isPlaying);
        // getCurrentPosition is in ms, so dividing by 1000 gives the 30 s start.
        assertEquals(30, player.getMediaPlayer().getCurrentPosition() / 1000);

        a.findViewById(R.id.tvLimpid).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) popup.getContentView();
        // The popup list is measured and laid out by hand so its first row exists to click; that
        // row is definition 3.
        list.measure(0, 0);
        list.layout(0, 0, 200, 400);
        list.getChildAt(0).performClick();
        assertEquals(video("1011_3"), source(player));
        assertEquals(3, (int) PrefsManager.getInstance().getDefinition());

        // The saved definition changes to 1, so the next chapter, 1012, plays as 1012_1.
        PrefsManager.getInstance().saveInt("definition_download", 1);
        tapChapter(a, 1);
        assertEquals(video("1012_1"), source(player));
        waitFor(player::isPlaying);
        ((SeekBar) a.findViewById(R.id.seek)).setProgress(45000);
        shadowOf((SeekBar) a.findViewById(R.id.seek)).getOnSeekBarChangeListener().onStopTrackingTouch(a.findViewById(R.id.seek));
        ShadowLooper.idleMainLooper();
        assertEquals(45, player.getMediaPlayer().getCurrentPosition() / 1000);
    }

    @Test
    public void theQuizShowsAtItsSecondAndJudgesTheAnswer() {
        // 600 s so both quiz seconds, 60 and 300, lie inside the video.
        videoSeconds = 600;
        CourseDetailActivity a = open(myCourse("1", "101"));
        MkPlayerView player = playChapter(a, 0);
        playTo(player, 60);
        View quiz = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The quiz pauses the player.
        assertTrue(!player.isPlaying());
        ((CompoundButton) ((android.view.ViewGroup) quiz.findViewById(R.id.llAnswers)).getChildAt(1)).setChecked(true);
        quiz.findViewById(R.id.btnOk).performClick();
        assertEquals("答案正确", ((Button) quiz.findViewById(R.id.btnOk)).getText().toString());
        quiz.findViewById(R.id.btnOk).performClick();
        assertTrue(player.isPlaying());

        playTo(player, 300);
        quiz = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CompoundButton) ((android.view.ViewGroup) quiz.findViewById(R.id.rgAnswers)).getChildAt(1)).setChecked(true);
        quiz.findViewById(R.id.btnOk).performClick();
        assertEquals("正确答案为A", ((Button) quiz.findViewById(R.id.btnOk)).getText().toString());
    }

    @Test
    public void theImageCaptchaAtHalfTimeStopsPlaybackUntilTheRightCode() throws Exception {
        // A 10 s video, so the half-time captcha comes at 5 s.
        videoSeconds = 10;
        CourseDetailActivity a = open(myCourse("1", "101"));
        MkPlayerView player = playChapter(a, 0);
        playTo(player, 5);
        View captcha = a.findViewById(R.id.clCodeBg);
        assertEquals(View.VISIBLE, captcha.getVisibility());
        // The captcha id arrives later; it is kept to see it change.
        String uuid = waitForField(a, "captchaUuid");
        ((EditText) a.findViewById(R.id.etCode)).setText("wrong");
        a.findViewById(R.id.codeSubmit).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        // A wrong code makes the screen fetch a new captcha, so the right code must match the new
        // id.
        waitFor(() -> !uuid.equals(field(a, "captchaUuid")));
        ((EditText) a.findViewById(R.id.etCode)).setText(server.captchaCode(field(a, "captchaUuid")));
        a.findViewById(R.id.codeSubmit).performClick();
        waitFor(() -> captcha.getVisibility() == View.GONE);
        assertTrue(player.isPlaying());
    }

    @Test
    public void theBeijingSlideCaptchaPassesOnlyAtTheHole() throws Exception {
        videoSeconds = 10;
        PrefsManager.getInstance().saveString("login_area", "北京");
        CourseDetailActivity a = open(myCourse("1", "101"));
        MkPlayerView player = playChapter(a, 0);
        playTo(player, 5);
        View captcha = a.findViewById(R.id.clCodeBg);
        String token1 = waitForField(a, "captchaToken");
        // Adding 40 then taking mod 250 keeps the wrong x within 0 to 249 and off the hole; an
        // offset of 230 gives 20.
        slideTo(a, (server.slideOffset(token1) + 40) % 250);
        waitFor(() -> "验证失败，请重试".equals(toast()));
        waitFor(() -> !token1.equals(field(a, "captchaToken")));
        // The exact offset of the current token passes.
        slideTo(a, server.slideOffset(field(a, "captchaToken")));
        waitFor(() -> captcha.getVisibility() == View.GONE);
        assertTrue(player.isPlaying());
    }

    @Test
    public void theFaceCheckRecordsAFaceThenComparesPhotos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CourseDetailActivity a = open(myCourse("2", "105"));
        // The first dialog only asks to record when the user has no face stored yet.
        if (server.user(MOBILE).has("face")) {
            throw new AssertionError("face recorded before the test");
        }
        // A red photo is recorded first; the next dialog asks again, and the same red photo passes
        // the compare.
        answerFaceDialog(a, "请先录入人脸信息", Color.RED);
        answerFaceDialog(a, "人脸录入成功", Color.RED);
        waitFor(() -> "人脸验证通过".equals(toast()));

        // Reopening finds the recorded face and only compares; a blue photo differs from the red
        // one, so the check fails.
        CourseDetailActivity b = open(myCourse("2", "105"));
        answerFaceDialog(b, "请进行人脸识别验证", Color.BLUE);
        dialog("人脸验证未通过");
    }

    @Test
    public void studiedSecondsAreStoredUploadedAndShownOnReopen() {
        CourseDetailActivity a = open(myCourse("1", "101"));
        String ucId = a.course.user_course_id;
        playChapter(a, 1);
        // The local unsynced seconds grow while the chapter plays; 2 proves ticking.
        waitFor(() -> DownloadDao.findStudyData("02", ucId).my_study_duration >= 2);
        controller.pause().stop().destroy();
        // After the screen is destroyed the server holds the seconds and the local unsynced count
        // is back to 0.
        waitFor(() -> serverSeconds(ucId, "02") >= 2 && DownloadDao.findStudyData("02", ucId).my_study_duration == 0);
        // The local total then matches the server's.
        assertEquals(serverSeconds(ucId, "02"), DownloadDao.getStudyDuration(ucId, "02"));

        // With the local study rows gone, reopening must get the total back from the server, and
        // the progress is no longer zero.
        DownloadDao.clearStudyData();
        CourseDetailActivity b = open(myCourse("1", "101"));
        assertEquals(serverSeconds(ucId, "02"), DownloadDao.getStudyDuration(ucId, "02"));
        assertTrue(!"学习进度：0.00%".equals(text(b, R.id.tv_other)));
    }

    @Test
    public void theMainScreenUploadsStudyTimeLeftUnsynced() {
        // Fetched before the user database is switched to.
        String ucId = myCourse("1", "101").user_course_id;
        PrefsManager.getInstance().setLoginOther(true);
        MyApplication.initLocalData();
        // Database named user_id + "_DB" at version 6, registered with StudyDataBean only.
        LitePalDB db = new LitePalDB(MyApplication.getUserInfo().user_id + "_DB", 6);
        db.addClassName(StudyDataBean.class.getName());
        LitePal.use(db);
        StudyDataBean record = new StudyDataBean();
        record.user_course_id = ucId;
        record.chapter_no = "01";
        record.last_study = "2026-12-16 10:00:00";
        // 7 seconds not yet uploaded.
        record.my_study_duration = 7;
        DownloadDao.persistStudyData(record);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the main screen uploads them: the server shows 7 and the local count returns to
        // 0.
        waitFor(() -> serverSeconds(ucId, "01") == 7 && DownloadDao.findStudyData("01", ucId).my_study_duration == 0);
        main.pause().stop().destroy();
    }

    @Test
    public void tappingATextbookDownloadsItIntoTheCacheAndOpensIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CourseDetailActivity a = open(myCourse("1", "101"));
        RecyclerView books = a.findViewById(R.id.recycler_view);
        layout(books);
        // Taps the second textbook.
        books.getChildAt(1).performClick();
        Intent view = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The book is saved in the external cache dir under its title, and its content contains
        // the title as well.
        File file = new File(app.util.FileUtils.getExternalCacheDir(), "第二章讲义");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("第二章讲义"));
    }

    // ---- rules, branches, error paths ----

    @Test
    public void aCourseFromTheHomeListIsATrialThatEndsAtTenMinutes() {
        // 900 s so the 600 s trial end falls inside the video.
        videoSeconds = 900;
        // Home-list courses carry no user course, so the screen treats this one as a trial on page
        // 0.
        JsonObject home = JsonParser.parseString(http("/json/appCourse.json", "")).getAsJsonObject();
        CoursesBean course = JsonUtils.getGson().fromJson(home.getAsJsonArray("courses").get(0), CoursesBean.class);
        CourseDetailActivity a = open(course);
        assertEquals(0, ((ViewPager) a.findViewById(R.id.page_content)).getCurrentItem());
        MkPlayerView player = playChapter(a, 0);
        playTo(player, 600);
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("试听结束，请购买正式课程", text(end));
        // OK on the trial-end dialog finishes the screen.
        ok(end);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPublicCourseFetchesItsUserCourseFirst() {
        http("/student/training_gx_credit.do", "");
        JsonObject home = JsonParser.parseString(http("/json/appCourse.json", "")).getAsJsonObject();
        // The home course at index 2, opened with training type 1, gets its user course fetched
        // and then opens on page 1.
        CourseDetailActivity a = open(JsonUtils.getGson().fromJson(home.getAsJsonArray("courses").get(2), CoursesBean.class), 1);
        assertEquals("201", a.course.course_id);
        assertNotNull(a.course.user_course_id);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.page_content)).getCurrentItem());
    }

    @Test
    public void onMobileDataPlaybackWaitsForConsent() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Mobile playback not yet allowed.
        PrefsManager.getInstance().saveBoolean("mobile_play", false);
        CourseDetailActivity a = open(myCourse("1", "101"));
        tapChapter(a, 0);
        MkPlayerView player = a.findViewById(R.id.player);
        // Before consent no source is set; null or empty both count.
        assertTrue(source(player) == null || source(player).isEmpty());
        ok(dialog(a.getString(R.string.gps_tip)));
        assertTrue(PrefsManager.getInstance().isMobilePlay());
        // After OK the setting is saved and the chapter's source is set.
        assertEquals(video("1011_2"), source(player));
    }

    @Test
    public void theStudyProgressShowsWhereTheLocaleWritesADecimalComma() throws Exception {
        String ucId = myCourse("1", "101").user_course_id;
        // 600 study seconds for chapter 01, sent as URL-encoded JSON.
        http("/student/app_course_study.do", "study_data=" + java.net.URLEncoder.encode(
                "[{\"user_course_id\":\"" + ucId + "\",\"chapter_no\":\"01\",\"study_duration\":600}]", "UTF-8"));
        Locale before = Locale.getDefault();
        // Germany's format writes 25,00, yet the text must still read 25.00.
        Locale.setDefault(Locale.GERMANY);
        try {
            CourseDetailActivity a = open(myCourse("1", "101"));
            assertEquals("学习进度：25.00%", text(a, R.id.tv_other));
        } finally {
            // Restored in finally so later tests keep the previous default locale.
            Locale.setDefault(before);
        }
    }

    /** A player without a seek bar plays; a source it cannot open ends its loading with an error. */
    @Test
    public void aPlayerWithoutSeekBarPlaysAndReportsASourceItCannotOpen() {
        java.util.List<String> calls = new java.util.ArrayList<>();
        // A bare player with recording proxies for both listeners and no SeekBar view.
        MkPlayerView player = new MkPlayerView(RuntimeEnvironment.getApplication());
        player.init();
        player.setOnStatusListener(record(MkPlayerView.PlayerStatusListener.class, calls));
        player.setOnSeekBarChangeListener(record(SeekBar.OnSeekBarChangeListener.class, calls));
        player.setSourcePath(video("1011_2"));
        // Preparation runs asynchronously; the recorded call shows when it is done.
        waitFor(() -> calls.contains("onVideoPrepared"));
        player.startPlayback();
        assertTrue(player.isPlaying());

        // Makes preparing this path throw IOException in the shadow player.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/none.mp4"), new IOException("no such file"));
        calls.clear();
        player.setSourcePath("/sdcard/none.mp4");
        // The buffering start must be reported before the error.
        assertTrue(calls.indexOf("onBufferingStart") < calls.indexOf("onError"));
        player.release();
    }

    @Test
    public void theSlideBarMadeInCodeDrawsItsHint() {
        TextSeekbar bar = new TextSeekbar(RuntimeEnvironment.getApplication());
        layout(bar);
        // Passes when layout and a draw onto a 480x800 bitmap throw nothing.
        bar.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aCourseNotSelectedShowsTheServersMessage() {
        CoursesBean course = myCourse("1", "101");
        // Course 101's user data with course id 102, a course never selected, so the server
        // answers with a message shown as a toast.
        course.course_id = "102";
        Robolectric.buildActivity(CourseDetailActivity.class, intent(course, 0)).setup();
        waitFor(() -> "您尚未选择该课程".equals(toast()));
    }

    // ---- helpers ----

    static CoursesBean myCourse(String trainingId, String courseId) {
        // Throws with the course id when it is not among the training's user courses.
        JsonObject list = JsonParser.parseString(http("/student/course_list.do", "training_id=" + trainingId)).getAsJsonObject();
        for (JsonElement e : list.getAsJsonArray("user_course")) {
            if (courseId.equals(e.getAsJsonObject().get("course_id").getAsString())) {
                return JsonUtils.getGson().fromJson(e, CoursesBean.class);
            }
        }
        throw new AssertionError("course not selected: " + courseId);
    }

    static Intent intent(CoursesBean course, int trainingType) {
        return new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("course_id", course.course_id).putExtra("course", course).putExtra("training_type", trainingType);
    }

    static CourseDetailActivity open(CoursesBean course) {
        return open(course, 0);
    }

    static CourseDetailActivity open(CoursesBean course, int trainingType) {
        // Kept in the static controller so a test can drive the screen's lifecycle.
        controller = Robolectric.buildActivity(CourseDetailActivity.class, intent(course, trainingType)).setup();
        CourseDetailActivity a = controller.get();
        opened.add(a);
        // Waits until the chapters are loaded and at least one row is bound.
        waitFor(() -> a.courseChapters.size() > 0 && chapterList(a) != null && chapterList(a).getChildCount() > 0);
        return a;
    }

    static void tapChapter(CourseDetailActivity a, int index) {
        chapterList(a).getChildAt(index).performClick();
        // Runs the work the click posted, such as setting the player's source.
        ShadowLooper.idleMainLooper();
    }

    static MkPlayerView playChapter(CourseDetailActivity a, int index) {
        tapChapter(a, index);
        MkPlayerView player = a.findViewById(R.id.player);
        waitFor(player::isPlaying);
        return player;
    }

    /** Lets the fake clock run the video to the second, then waits for the player's next tick there. */
    static void playTo(MkPlayerView player, int second) {
        // Position in ms; the clock moves by the difference, so going from 30000 ms to second 60
        // idles 30000 ms.
        int now = player.getMediaPlayer().getCurrentPosition();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(second * 1000L - now));
        // A changed tickCount, or a stopped player, shows the tick at that second has run.
        int ticks = (Integer) readField(player, "tickCount");
        waitFor(() -> (Integer) readField(player, "tickCount") != ticks || !player.isPlaying());
    }

    static String source(MkPlayerView player) {
        return player.getPlayPath();
    }

    static String video(String name) {
        // Server video URL; "1011_2" gives the server URL followed by /files/video/1011_2.mp4.
        return server.url() + "/files/video/" + name + ".mp4";
    }

    static void slideTo(CourseDetailActivity a, int x) {
        SeekBar bar = a.findViewById(R.id.seekbar);
        View bg = a.findViewById(R.id.iv_slide_bg);
        View thumb = a.findViewById(R.id.iv_slide_thumb);
        int shadeWidth = (Integer) readField(a, "shadeImageWidth");
        // Scales x from shade-image pixels to view pixels (bg width / shade width), then as a
        // percentage of the thumb's travel (bg minus thumb); x 50, bg 300, shade 250, thumb 50
        // give 50*100*300/250/250 = 24.
        int progress = Math.round(x * 100f * bg.getWidth() / shadeWidth / (bg.getWidth() - thumb.getWidth()));
        bar.setProgress(progress);
        // Calls the listener directly, as lifting a finger off the bar would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    static void answerFaceDialog(CourseDetailActivity a, String message, int photoColor) throws Exception {
        ok(dialog(message));
        Intent camera = waitForStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent's output URI names the photo; the photo is written to the external
        // cache dir under its last path segment.
        Uri out = camera.getParcelableExtra("output");
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(photoColor);
        try (OutputStream os = new FileOutputStream(new File(app.util.FileUtils.getExternalCacheDir(), out.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // Reports the camera as done, so the screen goes on to read the photo.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** A listener that notes the name of each call it gets (and answers a call that wants a yes). */
    static <T> T record(Class<T> type, java.util.List<String> calls) {
        return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            // boolean methods get true; every other method gets null.
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
    }

    /** The latest toast's text (ToastUtil.showLong shows it in a custom view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        // Reads R.id.message from a toast's custom view when there is one, else the shadow's plain
        // toast text.
        return v != null && v.findViewById(R.id.message) != null
                ? ((TextView) v.findViewById(R.id.message)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static void ok(Dialog d) {
        d.findViewById(R.id.dialog_ok).performClick();
        // Runs the work the click posted before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    static String field(Object o, String name) {
        return (String) readField(o, name);
    }

    static String waitForField(Object o, String name) {
        // Waits until the field holds a non-empty string.
        waitFor(() -> field(o, name) != null && !field(o, name).isEmpty());
        return field(o, name);
    }

    static Object readStatic(Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        // The field is private; the null receiver reads it as static.
        f.setAccessible(true);
        return f.get(null);
    }

    static Object readField(Object o, String name) {
        // Walks up the superclasses, since the field may be declared in a parent class.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    static int serverSeconds(String ucId, String chapterNo) {
        // Reads the server's stored user: -1 when the user course is missing, 0 when the chapter
        // has no entry yet.
        for (JsonElement e : server.user(MOBILE).getAsJsonArray("user_courses")) {
            JsonObject uc = e.getAsJsonObject();
            if (ucId.equals(uc.get("id").getAsString())) {
                JsonObject ch = uc.getAsJsonObject("chapters").getAsJsonObject(chapterNo);
                return ch == null ? 0 : ch.get("study_duration").getAsInt();
            }
        }
        return -1;
    }

    /** A POST to the stand-in server with the test user's token. */
    static String http(String path, String form) {
        return request(server.url() + path, token, form);
    }
}
