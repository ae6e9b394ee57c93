/*
 * Robolectric tests that drive the training screens against one StubServer shared by the class,
 * whose data is reset before each test. Each test sets up its state by posting straight to the
 * server: login saves the user and token in PrefsManager, open issues and uses a study card, and
 * study selects courses and records their chapters as fully studied. Screens are then built
 * through start, which records each controller so the @After method can tear it down. Waiting is
 * done by polling: the main looper is advanced and the thread sleeps until a server answer,
 * delivered by xUtils on the main looper, shows on screen or in the server's user record.
 */
package com.fenvenor.yhdc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.yhdc.adapter.TrainingCourseListAdapter;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.Multipleitem;
import com.fenvenor.yhdc.bean.UserCreditBean;
import com.fenvenor.yhdc.ui.BaseWebActivity;
import com.fenvenor.yhdc.ui.ChoosePlatformActivity;
import com.fenvenor.yhdc.ui.CourseDetailActivity;
import com.fenvenor.yhdc.ui.MainActivity;
import com.fenvenor.yhdc.ui.NewTrainingCourseActivity;
import com.fenvenor.yhdc.ui.StudentCenterActivity;
import com.fenvenor.yhdc.ui.TrainingCourseActivity;
import com.fenvenor.yhdc.ui.UserCourseListActivity;
import com.fenvenor.yhdc.ui.UserGxCourseListActivity;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ui.JsonUtils;
import app.util.PrefsManager;
import stubserver.StubServer;
import ui.WebViewHelper;

import static com.fenvenor.yhdc.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trainings: me tab, choosing courses, my courses with certificate and exam, public courses, face at start. */
@RunWith(RobolectricTestRunner.class)
public class TrainingsTest {
    /**
     * The one account every test uses; login posts it, and server.user(MOBILE) reads that user's
     * record back to check what the screens sent.
     */
    static final String MOBILE = "13800000000";
    static StubServer server;

    /**
     * Started once for the class; loggedOut resets its data before each test rather than starting
     * a new server.
     */
    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /**
     * Filled by start and emptied by destroyScreens; it is static because the static helpers add
     * to it.
     */
    static final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

    /** Started screens are destroyed, so none stays subscribed to the next test's events. */
    @After
    public void destroyScreens() throws Exception {
        for (org.robolectric.android.controller.ActivityController<?> c : started) {
            // Each controller came from setup(), which left it resumed, so it is taken down in the
            // order a screen leaves the foreground.
            c.pause().stop().destroy();
        }
        started.clear();
        // Cleared here as well as in loggedOut, so nothing from this test's application outlives
        // it.
        forgetApplication();
    }

    /** The toast and the file roots kept in statics belong to one test's application and folders. */
    static void forgetApplication() throws Exception {
        // Setting the static toast to null makes ToastUtil create a new toast for the next test's
        // application, so toast() never reads one left over from an earlier test.
        java.lang.reflect.Field toast = app.ui.ToastUtil.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        // sCache is emptied in place, not replaced, so FileProvider builds its path roots again
        // from the current test's folders on its next use.
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
    }

    @Before
    public void loggedOut() throws Exception {
        // The order matters: requests still running from the previous test's screens are drained
        // first, so that none reaches the server after reset and changes the fresh data.
        forgetApplication();
        TestSupport.finishRequests();
        server.reset();
        // Every test starts logged out with an empty login area; tests that need a user call login
        // themselves.
        PrefsManager.getInstance().logout();
        PrefsManager.getInstance().saveString("login_area", "");
    }

    // ---- jobs ----

    @Test
    public void meTabShowsCreditsAndOpensTheTrainingScreens() throws Exception {
        login();
        open("1");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("type", 2));
        View me = tab(main, R.string.me);
        RecyclerView rows = me.findViewById(R.id.recycler_view);
        // The me tab's list fills when user_credit answers; row 0 holds the opened trainings and
        // row 1 holds the public-course training.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        View training = item(item(rows, 0).findViewById(R.id.rv), 0);
        assertEquals("2026年度会计人员继续教育（初级）", text(training, R.id.training_name));
        assertEquals("完成4学分", text(training, R.id.training_credit_required));
        assertEquals("有考试", text(training, R.id.training_exam_required));
        // performClick without idling is enough here; assertStarted reads the intent this click
        // just started.
        training.findViewById(R.id.tv_start).performClick();
        assertStarted(main, NewTrainingCourseActivity.class);
        training.findViewById(R.id.zs).performClick();
        Intent list = assertStarted(main, UserCourseListActivity.class);
        assertEquals("1", ((UserCreditBean.TrainingsBean) list.getSerializableExtra("training")).training_id);
        // This view is bound through click, so the looper must run before the next click is taken.
        click(me.findViewById(R.id.tv_realname));
        assertStarted(main, StudentCenterActivity.class);

        View gx = item(item(rows, 1).findViewById(R.id.rv), 0);
        assertEquals("报名", text(gx, R.id.tv_start));
        gx.findViewById(R.id.zs).performClick();
        // Before signing up, the public training's certificate button starts nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        gx.findViewById(R.id.tv_start).performClick();
        // Sign-up is confirmed by the server record gaining training id "9", not by the screen.
        waitFor(() -> server.user(MOBILE).getAsJsonArray("trainings").contains(new com.google.gson.JsonPrimitive("9")));
        // The row refreshes later than the server change, so the click is repeated on each poll
        // until it starts UserGxCourseListActivity; clicks on the stale row start nothing.
        waitFor(() -> {
            item(item(rows, 1).findViewById(R.id.rv), 0).findViewById(R.id.zs).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(UserGxCourseListActivity.class.getName());
        });
    }

    @Test
    public void meTabLoggedOutLeadsToChoosePlatform() {
        MainActivity main = start(MainActivity.class, new Intent());
        // With no login, tapping the tab at index 2 sends the user to platform choice instead.
        main.tabHost.getTabWidget().getChildAt(2).performClick();
        assertStarted(main, ChoosePlatformActivity.class);
    }

    @Test
    public void choosingCoursesKeepsTheSelectedCreditTotal() throws Exception {
        login();
        open("1");
        NewTrainingCourseActivity a = start(NewTrainingCourseActivity.class, withTraining(0));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Two top categories at first; tapping the first inserts its two courses below it (2 to 4
        // rows), so positions 1 and 2 are courses.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("会计实务", text(a, R.id.tv_a));
        assertEquals("财务会计", text(a, R.id.tv_b));
        item(list, 0).performClick();
        assertEquals(4, list.getAdapter().getItemCount());
        item(list, 1).performClick();
        // Each course is worth 2 credits in the server data: selecting position 1 gives 2, adding
        // position 2 gives 4, and tapping position 1 again unselects it, giving 2.
        waitFor(() -> "2".equals(text(a, R.id.tv_creditSelected)));
        item(list, 2).performClick();
        waitFor(() -> "4".equals(text(a, R.id.tv_creditSelected)));
        item(list, 1).performClick();
        waitFor(() -> "2".equals(text(a, R.id.tv_creditSelected)));
        // After those taps only position 2's course is selected on the server, and its id is 102.
        JsonArray chosen = server.user(MOBILE).getAsJsonArray("user_courses");
        assertEquals(1, chosen.size());
        assertEquals("102", chosen.get(0).getAsJsonObject().get("course_id").getAsString());
        click(a.findViewById(R.id.userCourseView));
        assertStarted(a, UserCourseListActivity.class);
    }

    @Test
    public void olderCourseScreenSelectsTheSameWay() throws Exception {
        login();
        open("1");
        TrainingCourseActivity a = start(TrainingCourseActivity.class, withTraining(0));
        RecyclerView list = a.findViewById(R.id.rv_second);
        // The older screen puts its categories in rv_second and expands and selects in the same
        // way, adding 2 credits per course.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("2026初级", text(a, R.id.tv_A));
        assertEquals("会计实务", text(a, R.id.tv_B));
        item(list, 0).performClick();
        item(list, 1).performClick();
        waitFor(() -> "2".equals(text(a, R.id.tv_course_credit)));
        click(a.findViewById(R.id.tv_go_mycourse));
        assertStarted(a, UserCourseListActivity.class);
    }

    @Test
    public void myCoursesShowStudyStateAndOpenTheCourse() throws Exception {
        login();
        open("1");
        // Course 101 is selected directly on the server, so the list opens with one course and no
        // study time.
        post("/student/course_selected.do", "training_id=1&course_id=101");
        UserCourseListActivity a = start(UserCourseListActivity.class, withTraining(0));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("2026初级", text(a, R.id.tv_personname));
        assertEquals("您已完成0学分", text(a, R.id.tv_credit_completed));
        assertEquals("学习中", text(a, R.id.tv_training_completed));
        View course = item(list, 0);
        assertEquals("收入准则解读", text(course, R.id.tv_course_name));
        assertEquals("未学习", text(course, R.id.tv_select));
        assertEquals("2学分", text(course, R.id.tv_level));
        // While the training is still in progress, the button row for exam or certificate is
        // hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_btn).getVisibility());
        course.performClick();
        assertEquals("101", assertStarted(a, CourseDetailActivity.class).getStringExtra("course_id"));
        click(a.findViewById(R.id.ll_left));
        assertTrue(a.isFinishing());
    }

    @Test
    public void trainingCourseListShowsATrainingRowAndItsCourses() throws Exception {
        login();
        open("1");
        Intent training = withTraining(0);
        UserCourseListActivity a = start(UserCourseListActivity.class, training);
        // The adapter is built by hand with one row of type 5 (the training) and one row of type 6
        // (its course list). Laying out the list at 480x800 makes it create its view holders.
        TrainingCourseListAdapter adapter = new TrainingCourseListAdapter();
        adapter.activity = a;
        CoursesBean course = new CoursesBean();
        course.course_name = "收入准则解读";
        course.credit = "2";
        adapter.setList(java.util.Arrays.asList(new Multipleitem(5, training.getSerializableExtra("training")),
                new Multipleitem(6, java.util.Collections.singletonList(course))));
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(a));
        list.setAdapter(adapter);
        TestSupport.layout(list);
        assertEquals("2026年度会计人员继续教育（初级）", text(item(list, 0), R.id.tv_training));
        assertEquals("学习中", text(item(list, 0), R.id.tv_statue));
        // The nested course list is laid out separately, since its own holders exist only after
        // its own layout.
        RecyclerView courses = item(list, 1).findViewById(R.id.recycler);
        TestSupport.layout(courses);
        assertEquals("收入准则解读", text(item(courses, 0), R.id.tv_course_name));
        assertEquals("2学分", text(item(courses, 0), R.id.tv_level));
    }

    @Test
    public void completedTrainingDownloadsAndShowsItsCertificate() throws Exception {
        login();
        open("2");
        // Courses 102, 103 and 105 studied to the end complete training 2, so the screen offers
        // the certificate.
        study("2", "102", "103", "105");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without this mapping the saved file's type would not resolve to image/png for the view
        // intent.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        UserCourseListActivity a = start(UserCourseListActivity.class, withTraining(0));
        waitFor(() -> "打印证书".equals(text(a, R.id.tv_btn)));
        assertEquals("已完成", text(a, R.id.tv_training_completed));
        click(a.findViewById(R.id.tv_btn));
        // The view intent is started from the application context, so it is waited for on the
        // application's shadow, not on the activity's.
        Intent view = waitForStarted(shadowOf(RuntimeEnvironment.getApplication()));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        File saved = new File(app.util.FileUtils.getExternalCacheDir(), "2026年度会计人员继续教育（中级）.png");
        // The first four bytes of the saved file are compared with the PNG signature, which shows
        // that image bytes were written.
        byte[] head = java.util.Arrays.copyOf(Files.readAllBytes(saved.toPath()), 4);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        assertEquals("保存成功", toast());
    }

    @Test
    public void examNeedsTheRecordedFace() throws Exception {
        login();
        open("1");
        // Courses 102 and 104 complete training 1, which has an exam, so the button offers the
        // exam.
        study("1", "102", "104");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserCourseListActivity a = start(UserCourseListActivity.class, withTraining(0));
        waitFor(() -> "去考试".equals(text(a, R.id.tv_btn)));
        click(a.findViewById(R.id.tv_btn));
        // The first photo, with request code 10, records the face. Later photos, with code 11, are
        // compared with it: red fails and blue, the recorded colour, passes and opens the exam
        // page.
        confirm("请先录入人脸信息");
        takePhoto(a, 10, Color.BLUE);
        confirm("人脸录入成功");
        takePhoto(a, 11, Color.RED);
        confirm("人脸验证未通过");
        takePhoto(a, 11, Color.BLUE);
        waitFor(() -> "人脸验证通过，开始考试".equals(toast()));
        assertStarted(a, BaseWebActivity.class);
    }

    @Test
    public void theExamPagesFaceShotWaitsForTheCameraPermissionAndReachesThePage() throws Exception {
        login();
        open("1");
        String exam = ((UserCreditBean.TrainingsBean) withTraining(0).getSerializableExtra("training")).exam_url;
        BaseWebActivity a = start(BaseWebActivity.class, new Intent().putExtra("title", "考试").putExtra("url", exam));
        WebView page = a.findViewById(R.id.webView);
        ((WebViewHelper) shadowOf(page).getJavascriptInterface("android")).getImageString();
        // The looper is run so the interface's call reaches the activity and it asks for the
        // camera permission.
        idle(10);
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is handed back by hand; only then does the activity start the camera with
        // FILECHOOSER_face.
        a.onRequestPermissionsResult(BaseWebActivity.FILECHOOSER_face, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        takePhoto(a, BaseWebActivity.FILECHOOSER_face, Color.BLUE);
        // The photo goes back into the page as a base64 string passed through a javascript: URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:imageBaseString('"));
    }

    @Test
    public void withNoExamAttemptLeftTheExamButtonShowsTheServersMessage() throws Exception {
        login();
        open("1");
        study("1", "102", "104");
        String exam = ((UserCreditBean.TrainingsBean) withTraining(0).getSerializableExtra("training")).exam_url;
        // Three direct requests to the exam URL are made before the screen opens; the button's
        // check then gets the server's limit message, and no exam page is started.
        for (int i = 0; i < 3; i++) {
            TestSupport.request(exam, null, "");
        }
        UserCourseListActivity a = start(UserCourseListActivity.class, withTraining(0));
        waitFor(() -> "去考试".equals(text(a, R.id.tv_btn)));
        click(a.findViewById(R.id.tv_btn));
        assertEquals("已超过最大考试次数", toast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void publicCourseTrainingListsItsCoursesByCategory() throws Exception {
        login();
        // This post signs the user up to the public-course training; publicCoursesNeedTheSignUp
        // shows the toast shown without it.
        post("/student/training_gx_credit.do", "");
        UserGxCourseListActivity a = start(UserGxCourseListActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("2026年度专业技术人员公需课", text(a, R.id.tv_training_name));
        assertEquals("完成2学分", text(a, R.id.tv_credit_required));
        assertEquals("公需科目", text(a, R.id.tvlist));
        assertEquals(0xFFF8BE66, ((TextView) a.findViewById(R.id.tv_training_completed)).getCurrentTextColor());
        item(list, 0).performClick();
        // Tapping the single category inserts its two courses below it (1 to 3 rows).
        assertEquals(3, list.getAdapter().getItemCount());
        View course = item(list, 1);
        assertEquals("未学习", text(course, R.id.course_type));
        course.performClick();
        // The public course detail is started with training_type 1.
        assertEquals(1, assertStarted(a, CourseDetailActivity.class).getIntExtra("training_type", 0));
    }

    @Test
    public void faceIsRecordedAtStartAndThenPasses() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start(MainActivity.class, new Intent());
        confirm("请先录入人脸信息");
        // The photo is taken with the activity's own cameraRequestCode, and the server record
        // gaining "face" shows it was stored.
        takePhoto(main, main.cameraRequestCode, Color.GREEN);
        waitFor(() -> server.user(MOBILE).has("face"));
        start(MainActivity.class, new Intent());
        // A missing prompt cannot be polled for, so the second screen gets a fixed time of about 2
        // seconds (20 turns of 50 ms on the clock plus 50 ms of sleep); the count below must still
        // be the one prompt from the first screen.
        for (int i = 0; i < 20; i++) {
            idle(50);
            Thread.sleep(50);
        }
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> "请先录入人脸信息".equals(TestSupport.text(d))).count());
    }

    // ---- rules and error paths ----

    @Test
    public void startedCourseCannotBeUnselected() throws Exception {
        login();
        open("1");
        // Studying course 101 marks it as started, so the screen opens with 2 credits already
        // selected.
        study("1", "101");
        NewTrainingCourseActivity a = start(NewTrainingCourseActivity.class, withTraining(0));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("2", text(a, R.id.tv_creditSelected));
        // The category is expanded, then the started course is tapped to unselect it; the total
        // and the server's one record both stay as they were.
        item(list, 0).performClick();
        item(list, 1).performClick();
        waitFor(() -> "课程已开始学习，不能退选".equals(toast()));
        assertEquals("2", text(a, R.id.tv_creditSelected));
        assertEquals(1, server.user(MOBILE).getAsJsonArray("user_courses").size());
    }

    @Test
    public void switchingTheTopCategoryKeepsTheRunningTotal() throws Exception {
        login();
        open("2");
        NewTrainingCourseActivity a = start(NewTrainingCourseActivity.class, withTraining(0));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        item(list, 0).performClick();
        item(list, 1).performClick();
        waitFor(() -> "2".equals(text(a, R.id.tv_creditSelected)));
        // The first tap opens the category popup, the second closes it, and the third opens it
        // again for popupList to read.
        click(a.findViewById(R.id.tv_a));
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(a.findViewById(R.id.tv_a));
        assertFalse("the open tab's second tap closes its popup", popup.isShowing());
        click(a.findViewById(R.id.tv_a));
        RecyclerView tops = TestSupport.popupList();
        // Choosing the second top category replaces the course rows with that category's courses,
        // while the running total stays at 2.
        item(tops, 1).performClick();
        assertEquals("税务与法规", text(a, R.id.tv_a));
        assertEquals("增值税", text(item(list, 0), R.id.tv_title));
        assertEquals("2", text(a, R.id.tv_creditSelected));
    }

    @Test
    public void areaWithoutCertificatesHidesThePrintButton() throws Exception {
        // The first area in choose_platform, whose certificate field is 1, is saved as the chosen
        // platform before login; with it, the completed training shows no button row.
        JsonObject area = post("/json/choose_platform.json", "").getAsJsonArray("areas").get(0).getAsJsonObject();
        assertEquals(1, area.get("certificate").getAsInt());
        PrefsManager.getInstance().saveString("platform_url_string", area.toString());
        login();
        open("2");
        study("2", "102", "103", "105");
        UserCourseListActivity a = start(UserCourseListActivity.class, withTraining(0));
        waitFor(() -> "已完成".equals(text(a, R.id.tv_training_completed)));
        assertEquals(View.GONE, a.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void publicCoursesNeedTheSignUp() throws Exception {
        login();
        start(UserGxCourseListActivity.class, new Intent());
        // Without the sign-up, opening the screen ends in the server's message as a toast.
        waitFor(() -> "您尚未开通该培训".equals(toast()));
    }

    @Test
    public void refusedCameraAtStartShowsTheSettingsDialog() throws Exception {
        login();
        MainActivity main = start(MainActivity.class, new Intent());
        confirm("请先录入人脸信息");
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(main.cameraRequestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        confirm("应用需要摄像头权限才能正常工作。请在设置中手动打开。");
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(main.jumpToSettings);
    }

    // ---- helpers ----

    /** Logs in as the login screen does: the server's user and token saved, the session marked. */
    static void login() throws Exception {
        // The password is fixed at "123456"; the answer's user object and token are stored under
        // the keys the app reads.
        JsonObject answer = post("/portal/app_login.do", "mobile=" + MOBILE + "&passwd=123456");
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.saveString("userBean", answer.get("user").toString());
        prefs.saveString("token", answer.get("token").getAsString());
        prefs.logoutOtherDevice();
    }

    /** Opens a training for the user with a study card issued for it. */
    static void open(String trainingId) throws Exception {
        // The card number is "T" plus the training id, with password "1"; card_use must answer
        // return_code 0, or the test fails here.
        server.issueCard("T" + trainingId, "1", trainingId);
        assertEquals(0, post("/student/card_use.do", "card_no=T" + trainingId + "&passwd=1&training_id=" + trainingId)
                .get("return_code").getAsInt());
    }

    /** Chooses the courses and studies every chapter of them to the end. */
    static void study(String trainingId, String... courseIds) throws Exception {
        // Chapter records cover every course in the user's record, including ones selected before
        // this call: chapters 01 and 02 each with study_duration 99999. They are sent as
        // URL-encoded JSON in study_data.
        JsonArray records = new JsonArray();
        for (String id : courseIds) {
            post("/student/course_selected.do", "training_id=" + trainingId + "&course_id=" + id);
        }
        for (JsonElement e : server.user(MOBILE).getAsJsonArray("user_courses")) {
            for (String chapter : new String[]{"01", "02"}) {
                JsonObject r = new JsonObject();
                r.add("user_course_id", e.getAsJsonObject().get("id"));
                r.addProperty("chapter_no", chapter);
                r.addProperty("study_duration", 99999);
                records.add(r);
            }
        }
        post("/student/app_course_study.do", "study_data=" + java.net.URLEncoder.encode(records.toString(), "UTF-8"));
    }

    /** The training as user_credit gives it (the me tab hands it on as the "training" extra). */
    static Intent withTraining(int index) throws Exception {
        // The index selects from user_credit's trainings array, which is read through the app's
        // Gson into the same bean the screens expect.
        JsonElement t = post("/student/user_credit.do", "").getAsJsonArray("trainings").get(index);
        return new Intent().putExtra("training", JsonUtils.getGson().fromJson(t, UserCreditBean.TrainingsBean.class));
    }

    static JsonObject post(String path, String form) throws Exception {
        // Sends MyApplication.getToken() as the token header and parses the answer as a JSON
        // object, so an answer that is not an object fails the call.
        return JsonParser.parseString(TestSupport.request(server.url() + path, MyApplication.getToken(), form)).getAsJsonObject();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible before
        // it is returned.
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        return c.get();
    }

    /** A click on a bound view: the looper then runs, so ButterKnife takes the next click. */
    static void click(View v) {
        v.performClick();
        // idle(10) also moves the looper clock on, so tasks posted with a delay of up to 10 ms run
        // before the next click.
        idle(10);
    }

    /** Answers the camera request with a one-colour photo written where the app asked. */
    static void takePhoto(Activity a, int requestCode, int colour) throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Waits for the next for-result intent and checks that it is an image capture with the
        // expected request code before answering it.
        waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        Intent camera = started[0].intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(requestCode, started[0].requestCode);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        // The photo is written into the external cache dir under the name at the end of the output
        // Uri, and the result is returned with RESULT_OK and no data, as a camera does after
        // writing to EXTRA_OUTPUT.
        try (OutputStream o = new java.io.FileOutputStream(new File(app.util.FileUtils.getExternalCacheDir(), out.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Waits for the dialog showing this message and presses its OK button. */
    static void confirm(String message) {
        // TestSupport.dialog waits until a showing dialog has this message; the idle afterwards
        // lets the OK handler's posted work run.
        TestSupport.dialog(message).findViewById(R.id.dialog_ok).performClick();
        idle(50);
    }

    static View tab(MainActivity main, int title) {
        // Tab fragments are found by a tag equal to the tab's title string.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(main.getString(title));
        return f.getView();
    }

    /** The row view at a position, laid out. */
    static View item(RecyclerView list, int position) {
        // The idle lets pending adapter updates bind; a position that is not laid out has no
        // holder, and the call then fails.
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent assertStarted(Activity from, Class<?> screen) {
        // Reading the next started intent consumes it, so each call checks the following start; if
        // nothing was started, reading the component fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static Intent waitForStarted(org.robolectric.shadows.ShadowContextWrapper from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = from.getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the latest toast (ToastUtil sets it on a reused text toast). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // The toast's view is a ViewGroup whose first child is the text view that ToastUtil fills.
        return t == null ? null : ((TextView) ((android.view.ViewGroup) t.getView()).getChildAt(0)).getText().toString();
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitFor(BooleanSupplier done) {
        // Polls for up to 8 seconds. Unlike TestSupport.waitFor, it does not run the looper again
        // once the condition holds, and it turns an interrupt into IllegalStateException.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
