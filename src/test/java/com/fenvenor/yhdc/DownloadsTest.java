/*
 * Drives chapter downloads end to end under Robolectric. Each test logs in to the StubServer,
 * opens training 1 with an issued card and picks course 101. It then taps rows in the course
 * detail screen or stores DownloadInfo rows directly, and checks the result through the status
 * DownloadDao keeps per chapter, the files under the course folder and the downloaded-list
 * screens. startService builds the download service by hand and hands its binder to every
 * connection the app has bound. Work that answers on the main looper is reached by waitFor, which
 * idles that looper while polling. tearDown closes screens, the service and stored rows so none
 * leak into later tests.
 */
package com.fenvenor.yhdc;

import static com.fenvenor.yhdc.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.yhdc.bean.CourseChaptersBean.CourseChapterBean;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.DownloadSortBean;
import com.fenvenor.yhdc.bean.StudyDataBean;
import com.fenvenor.yhdc.bean.UserCreditBean;
import com.fenvenor.yhdc.download.DownloadInfo;
import com.fenvenor.yhdc.download.DownloadService;
import com.fenvenor.yhdc.ui.CourseDetailActivity;
import com.fenvenor.yhdc.ui.DialogActivity;
import com.fenvenor.yhdc.ui.DownloadChapterListActivity;
import com.fenvenor.yhdc.ui.DownloadTrainingActivity;
import com.fenvenor.yhdc.ui.MainActivity;
import com.fenvenor.yhdc.ui.SetActivity;
import com.fenvenor.yhdc.view.player.MkPlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import app.db.DownloadDao;
import app.ui.JsonUtils;
import app.util.PrefsManager;
import download.CourseDownloadGroup;
import event.ChaptersEvent;
import event.EventBusUtils;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/** Chapter downloads: the queue, pause and resume, mobile data, the downloaded lists. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Started once for the class; setUp resets its state before each test.
     */
    static StubServer server;
    /**
     * Static so the static http helper can send it with every request.
     */
    static String token;
    /**
     * Controller of the hand-built download service, replaced whenever startService runs and
     * destroyed in tearDown.
     */
    ServiceController<DownloadService> service;
    /**
     * User course 101 as course_list returns it; store, chapter, videoFile and openDetail all read
     * its ids.
     */
    CoursesBean course;
    /**
     * Every screen opened through open, so tearDown can close each one.
     */
    List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /** Logged in, training 1 opened with a test-issued study card, course 101 chosen, on wifi; the app's connection to the download service is made. */
    @Before
    public void setUp() {
        server.reset();
        // Cleared first so the previous test's token is not passed to the login request.
        token = null;
        // Every later http call in this test sends the token from this login answer.
        token = JsonParser.parseString(http("/portal/app_login.do", "mobile=13700000000&passwd=123456")).getAsJsonObject().get("token").getAsString();
        server.issueCard("D1", "1", "1");
        http("/student/card_use.do", "card_no=D1&passwd=1&training_id=1");
        http("/student/course_selected.do", "training_id=1&course_id=101");
        PrefsManager.getInstance().saveString("token", token);
        PrefsManager.getInstance().setLoginOther(true);
        // Download definition 2, which is why the finished file is expected to begin with "video
        // 1011 q2".
        PrefsManager.getInstance().saveInt("definition_download", 2);
        // Wifi, so a download tap does not stop at the mobile-data question.
        network(ConnectivityManager.TYPE_WIFI);
        // Fetched only after the card is used and 101 selected, since myCourse throws when 101 is
        // not among the user courses.
        course = myCourse();
        startService();
    }

    /** Screens left open would keep their bus subscriptions into the next test; stored downloads and trainings are dropped. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Each screen goes through pause and stop before destroy, the order a real screen ends
            // in.
            c.pause().stop().destroy();
        }
        // Guards the case where setUp failed before startService assigned the controller.
        if (service != null) {
            service.destroy();
        }
        finishRequests();
        // Tests that allow downloads on mobile data must not leave that setting on for the next
        // test.
        PrefsManager.getInstance().saveBoolean("mobile_download", false);
        PrefsManager.getInstance().logout();
        // The stored downloads would make later test classes play chapters from "local" files.
        LitePal.deleteAll(DownloadInfo.class);
        DownloadDao.clearTrainings();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the returned screen is visible and its views
        // are bound.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    void startService() {
        Application app = RuntimeEnvironment.getApplication();
        // Queued main-looper work runs before the service is created and the bound connections are
        // listed.
        ShadowLooper.idleMainLooper();
        service = Robolectric.buildService(DownloadService.class).create();
        // The binder from the created service's onBind goes to each connection the app recorded,
        // so the app's code holds that live service.
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            c.onServiceConnected(new ComponentName(app, DownloadService.class), service.get().onBind(null));
        }
    }

    // ---- jobs ----

    @Test
    public void aChapterDownloadsFromTheChapterListIntoTheCourseFolder() throws Exception {
        CourseDetailActivity a = openDetail();
        clickDownload(a, 0);
        // The file checks below run only once chapter 1011's stored status has reached 5.
        waitFor(() -> status("1011") == 5);
        File file = videoFile("1011");
        // 65536 * 2 = 131072 bytes are expected in the finished file.
        assertEquals(65536 * 2, file.length());
        // ISO-8859-1 maps each byte to one char, so the prefix check works on raw bytes; q2
        // matches the definition saved in setUp.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("video 1011 q2"));
        // The row label changes on the main looper after the download ends, so it is polled rather
        // than read once.
        waitFor(() -> "已下载".equals(rowState(a, 0)));
        // A single DownloadSortBean row with course_no 101 must exist for the course after one
        // chapter.
        assertEquals(1, LitePal.where("course_no = ?", "101").find(DownloadSortBean.class).size());
    }

    /** The rows that showed my course's download states, given a trial course's chapters (no user course), show none. */
    @Test
    public void chapterRowsWithoutAUserCourseShowNoDownloadState() {
        CourseDetailActivity a = openDetail();
        // Before the event the row shows the stored state of my course's chapter.
        assertEquals("未下载", rowState(a, 0));
        List<CourseChapterBean> trial = new ArrayList<>();
        trial.add(chapter(0));
        trial.add(chapter(1));
        // Posted sticky, so the already-open screen's subscription receives the chapter list at
        // once.
        EventBusUtils.bus.postSticky(new ChaptersEvent(trial));
        // The same chapters without a user course leave the state text empty and the download icon
        // without a drawable.
        assertEquals("", rowState(a, 0));
        assertNull(((ImageView) chapterList(a).getChildAt(0).findViewById(R.id.iv_download)).getDrawable());
    }

    @Test
    public void unfinishedDownloadsResumeWhenTheServiceStarts() {
        // The setUp service goes first, so the row below is stored before a fresh service starts.
        service.destroy();
        // Stores chapter index 0 (chapter 1011) with status 2, a row the queue has not finished.
        store(0, 2);
        startService();
        // No tap happens: the new service alone carries the row on to 5.
        waitFor(() -> status("1011") == 5);
        assertEquals(65536 * 2, videoFile("1011").length());
    }

    /** The service started on the default database; the main screen switches to the user's, where the download waits. */
    @Test
    public void anUnfinishedDownloadInTheUsersDatabaseResumesWhenTheMainScreenOpensIt() {
        // The user's JSON is saved so initLocalData can load the user whose user_id names the
        // database.
        PrefsManager.getInstance().saveString("userBean", server.user("13700000000").toString());
        MyApplication.initLocalData();
        // Database named user_id + "_DB" at version 6, registered here with the DownloadInfo class
        // only.
        LitePalDB db = new LitePalDB(MyApplication.getUserInfo().user_id + "_DB", 6);
        db.addClassName(DownloadInfo.class.getName());
        LitePal.use(db);
        // Stored while the user database is in use, so the row is not in the default database the
        // service started on.
        store(0, 2);
        // LitePal is initialized again before the main screen opens, leaving the switch to the
        // user database to that screen.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        open(MainActivity.class, null);
        waitFor(() -> status("1011") == 5);
    }

    /** A chapter tapped while another downloads waits once; taps pause and queue it; pausing the running one moves the queue on. */
    @Test
    public void aWaitingDownloadPausesAndResumesWhileTheQueueMovesOn() {
        CourseDetailActivity a = openDetail();
        // Holding the files keeps chapter 1011's request open, so chapter 1012 has to queue behind
        // it.
        server.holdFiles(true);
        clickDownload(a, 0);
        // The second tap comes only after 1011 has stored status 2.
        waitFor(() -> status("1011") == 2);
        // The download service's worker runs at once during the tap, before the screen reads the stored status.
        RxJavaPlugins.setSingleSchedulerHandler(s -> Schedulers.trampoline());
        try {
            clickDownload(a, 1);
        } finally {
            // Reset in finally so a failed tap cannot leave later single-scheduler work running
            // inline.
            RxJavaPlugins.setSingleSchedulerHandler(null);
        }
        // Any non-zero status shows the tap has stored 1012's row.
        waitFor(() -> status("1012") != 0);
        // Schedulers.single() runs tasks one at a time in order, so blocking on a task queued now
        // waits for all work queued before it.
        Observable.just(0).observeOn(Schedulers.single()).blockingFirst();
        // Once that work has run, the queued chapter sits at 4.
        assertEquals(4, status("1012"));
        // Each tap on the queued chapter flips it: 4 to 3 here, then 3 back to 4 below.
        clickDownload(a, 1);
        waitFor(() -> status("1012") == 3);
        clickDownload(a, 1);
        waitFor(() -> status("1012") == 4);
        // The paused request ends before the worker moves the queue on: xUtils' file locks of sibling chapters share one lock file.
        CountDownLatch worker = new CountDownLatch(1);
        // This task holds the single-scheduler thread until countDown, so the worker can only move
        // the queue on after finishRequests.
        Schedulers.single().scheduleDirect(() -> {
            try {
                worker.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // Tapping the running chapter pauses it while its follow-up work waits behind the blocked
        // task.
        clickDownload(a, 0);
        // The held request ends while the worker is still blocked.
        finishRequests();
        worker.countDown();
        waitFor(() -> status("1011") == 3);
        // With files released, 1012, now first in the queue, runs to the end.
        server.holdFiles(false);
        waitFor(() -> status("1012") == 5);
        assertEquals(65536 * 2, videoFile("1012").length());
        // Exactly one row for 1012, so the pause and resume taps stored no duplicates.
        assertEquals(1, LitePal.where("targ_id = ?", "1012").find(DownloadInfo.class).size());
        // Moving the queue on leaves the paused chapter at 3.
        assertEquals(3, status("1011"));
    }

    @Test
    public void onMobileDataWithTheSwitchOffTheDownloadAsksFirst() {
        CourseDetailActivity a = openDetail();
        // Switched after the screen opened, so the network is checked at tap time.
        network(ConnectivityManager.TYPE_MOBILE);
        clickDownload(a, 0);
        // Cancelling the question stores no download row: status stays 0.
        dialog(a.getString(R.string.msg_need_auth)).findViewById(R.id.dialog_cancel).performClick();
        assertEquals(0, status("1011"));
        clickDownload(a, 0);
        dialog(a.getString(R.string.msg_need_auth)).findViewById(R.id.dialog_ok).performClick();
        // OK opens the settings screen instead of downloading, still without a row.
        assertEquals(SetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, status("1011"));

        // With mobile downloads allowed, the same tap downloads without a question.
        PrefsManager.getInstance().saveBoolean("mobile_download", true);
        clickDownload(a, 0);
        waitFor(() -> status("1011") == 5);
    }

    @Test
    public void aDownloadThatMeetsMobileDataPausesAndTellsTheUser() {
        CourseDetailActivity a = openDetail();
        clickDownload(a, 0);
        // The network turns to mobile while the download runs.
        network(ConnectivityManager.TYPE_MOBILE);
        // One-element array so the lambda can hand out the intent it finds.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the loop keeps polling until
        // the DialogActivity intent comes.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(DialogActivity.class.getName()));
        // The dialog screen is started with type 501.
        assertEquals(501, next[0].getIntExtra("type", 0));
        waitFor(() -> status("1011") == 3);
        // The captured intent opens the real DialogActivity so its OK button can be pressed.
        DialogActivity d = open(DialogActivity.class, next[0]);
        click(dialog(d.getString(R.string.download_paused_on_mobile)).findViewById(R.id.dialog_ok));
        assertTrue(d.isFinishing());
        // OK both finishes the screen and clears DialogActivity.isDialogShown.
        assertFalse(DialogActivity.isDialogShown());
    }

    @Test
    public void downloadedCoursesAndChaptersAreListedAndAFinishedChapterPlaysOffline() {
        downloadFirstChapter();
        DownloadTrainingActivity t = open(DownloadTrainingActivity.class, null);
        RecyclerView courses = t.findViewById(R.id.recyclerView);
        layout(courses);
        // One course has downloads, so one row, whose text counts 2 chapters with 1 cached.
        assertEquals(1, courses.getChildCount());
        assertEquals("共2节，已缓存1节", text(courses.getChildAt(0), R.id.tv_download_state));
        courses.getChildAt(0).performClick();
        // The row's own intent opens the chapter list, so that screen gets the extras the row put
        // in it.
        Intent toChapters = shadowOf(t).getNextStartedActivity();
        // chapter 01 lasts 20 minutes: studied exactly that long, it reads as finished
        StudyDataBean studied = DownloadDao.findStudyData("01", course.user_course_id);
        studied.study_duration = 20 * 60;
        DownloadDao.persistStudyData(studied);
        DownloadChapterListActivity c = open(DownloadChapterListActivity.class, toChapters);
        RecyclerView chapters = c.findViewById(R.id.recycler_view);
        layout(chapters);
        // Only downloaded chapters are listed: one of the course's two.
        assertEquals(1, chapters.getChildCount());
        assertEquals("00:20:00", text(chapters.getChildAt(0), R.id.tv_learn_time));
        assertEquals("已完成", text(chapters.getChildAt(0), R.id.tv_learn_state));
        chapters.getChildAt(0).performClick();
        Intent toDetail = shadowOf(c).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        // -1 clears the active network, so playback can only use the local file.
        network(-1);
        // Gives every source a 60000 ms length so the shadow player can prepare the local file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        CourseDetailActivity a = open(CourseDetailActivity.class, toDetail);
        waitFor(() -> chapterList(a) != null && chapterList(a).getChildCount() > 0);
        chapterList(a).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        MkPlayerView player = a.findViewById(R.id.player);
        // The player's source must be the downloaded file's absolute path rather than a server
        // URL.
        assertEquals(DataSource.toDataSource(videoFile("1011").getAbsolutePath()), shadowOf(player.getMediaPlayer()).getDataSource());
    }

    @Test
    public void selectedChaptersAreDeletedWithTheirFilesAndRows() {
        downloadFirstChapter();
        DownloadChapterListActivity c = open(DownloadChapterListActivity.class, new Intent().putExtra("course", course));
        RecyclerView chapters = c.findViewById(R.id.recycler_view);
        // tv_qx enters selection mode, which shows the bottom bar.
        click(c.findViewById(R.id.tv_qx));
        assertEquals(View.VISIBLE, c.findViewById(R.id.rl_bottom).getVisibility());
        layout(chapters);
        click(chapters.getChildAt(0));
        assertEquals("取消", text(c.getWindow().getDecorView(), R.id.tv_all_select));
        // Deleting removes the file, resets the stored status to 0, empties the list and puts the
        // select-all label back.
        click(c.findViewById(R.id.tv_delete));
        assertFalse(videoFile("1011").exists());
        assertEquals(0, status("1011"));
        assertEquals(0, chapters.getAdapter().getItemCount());
        assertEquals("全选", text(c.getWindow().getDecorView(), R.id.tv_all_select));
    }

    @Test
    public void selectedCoursesAreDeletedFromTheTrainingScreen() {
        downloadFirstChapter();
        DownloadTrainingActivity t = open(DownloadTrainingActivity.class, null);
        // Delete before manage mode changes nothing visible: the bottom bar stays gone.
        click(t.findViewById(R.id.tv_delete));
        assertEquals(View.GONE, t.findViewById(R.id.rlBottom).getVisibility());
        click(t.findViewById(R.id.tv_download_manage));
        assertEquals(View.VISIBLE, t.findViewById(R.id.rlBottom).getVisibility());
        // Select all marks every course row and turns its label into the cancel text.
        click(t.findViewById(R.id.tv_all_select));
        assertEquals("取消", text(t.getWindow().getDecorView(), R.id.tv_all_select));
        click(t.findViewById(R.id.tv_delete));
        assertFalse(videoFile("1011").exists());
        assertNull(DownloadDao.findDownloadInfo("1011", "101"));
        assertEquals(0, ((RecyclerView) t.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // With no courses left the top bar hides as well.
        assertEquals(View.GONE, t.findViewById(R.id.cl_top).getVisibility());
    }

    /** Trainings of one year and level are listed once; a later picker entry shows its own training. */
    @Test
    public void thePickerShowsTheTrainingListedAfterANameListedOnce() {
        // Rows 1 and 2 share year and level while row 3 has its own level, so three trainings give
        // two picker entries.
        String[][] rows = {{"1", "会计", "初级"}, {"2", "审计", "初级"}, {"3", "税务", "中级"}};
        for (String[] row : rows) {
            UserCreditBean.TrainingsBean training = new UserCreditBean.TrainingsBean();
            training.training_id = row[0];
            training.training_name = row[1];
            training.year = "2026";
            training.levelName = row[2];
            DownloadDao.saveTraining(training);
        }
        DownloadTrainingActivity t = open(DownloadTrainingActivity.class, null);
        click(t.findViewById(R.id.tvlist));
        RecyclerView names = popupList();
        waitFor(() -> names.getChildCount() == 2);
        // The second entry carries row 3's year and level, and row 3's training name shows below.
        click(names.getChildAt(1));
        assertEquals("2026中级", text(t, R.id.tvlist));
        assertEquals("税务", text(t, R.id.tvTrainingName));
    }

    // ---- helpers ----

    void downloadFirstChapter() {
        // Downloads chapter 1011 through the detail screen to status 5.
        clickDownload(openDetail(), 0);
        waitFor(() -> status("1011") == 5);
        // Training 1 is stored too, so the training screens have a training to show; tearDown
        // clears it with clearTrainings.
        UserCreditBean.TrainingsBean training = new UserCreditBean.TrainingsBean();
        training.training_id = "1";
        training.training_name = "会计";
        DownloadDao.saveTraining(training);
    }

    /** The chapter's download row as the queue stores it, with this status. */
    void store(int chapter, int status) {
        // The row is built as the queue builds it for this course and chapter; only the first
        // DownloadInfo gets the status and is saved.
        List<DownloadInfo> infos = new CourseDownloadGroup(course, chapter(chapter)).getDownloadInfos();
        infos.get(0).setStatus(status);
        infos.get(0).save();
    }

    CoursesBean myCourse() {
        // course_list answers with user_course entries; the one with course_id 101 is decoded with
        // the app's Gson.
        JsonObject list = JsonParser.parseString(http("/student/course_list.do", "training_id=1")).getAsJsonObject();
        for (JsonElement e : list.getAsJsonArray("user_course")) {
            if ("101".equals(e.getAsJsonObject().get("course_id").getAsString())) {
                return JsonUtils.getGson().fromJson(e, CoursesBean.class);
            }
        }
        throw new AssertionError("course 101 not selected");
    }

    CourseChapterBean chapter(int index) {
        // Asks the server on each call; in these tests index 0 is chapter 1011 and index 1 is
        // 1012.
        JsonObject chapters = JsonParser.parseString(http("/portal/course_chapters.do",
                "course_id=101&user_course_id=" + course.user_course_id)).getAsJsonObject();
        return JsonUtils.getGson().fromJson(chapters.getAsJsonArray("course_chapter").get(index), CourseChapterBean.class);
    }

    CourseDetailActivity openDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("course_id", course.course_id).putExtra("course", course);
        CourseDetailActivity a = open(CourseDetailActivity.class, intent);
        // At least two rows must be bound, since tests tap rows 0 and 1.
        waitFor(() -> chapterList(a) != null && chapterList(a).getChildCount() > 1);
        return a;
    }

    static void clickDownload(CourseDetailActivity a, int row) {
        // Clicks the row's download area, not the row itself, which would start playback.
        chapterList(a).getChildAt(row).findViewById(R.id.layout_download).performClick();
    }

    static String rowState(CourseDetailActivity a, int row) {
        layout(chapterList(a));
        return text(chapterList(a).getChildAt(row), R.id.tv_state);
    }

    File videoFile(String chapterId) {
        // Path is the course folder of course_no, then a folder per chapter id, then a file named
        // after course_no with .mp4.
        return new File(MyApplication.getCourseDir(course.course_no), chapterId + "/" + course.course_no + ".mp4");
    }

    static int status(String chapterId) {
        // Stored status of the chapter within course 101.
        return DownloadDao.getDownloadStatus(chapterId, "101");
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network; mobile gets LTE as subtype and any other type
        // 0.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, type == ConnectivityManager.TYPE_MOBILE ? android.telephony.TelephonyManager.NETWORK_TYPE_LTE : 0,
                true, NetworkInfo.State.CONNECTED));
    }

    /** Waits for the condition, running the main looper (where xUtils answers). */
    static void waitFor(BooleanSupplier condition) {
        // 10 s real-time limit with 30 ms sleeps, so about 333 checks at most.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The failure text holds both chapters' statuses, showing where a download
                // stalled.
                throw new AssertionError("timed out " + status("1011") + " " + status("1012"));
            }
            // Posted main-looper work runs before each check, since download results arrive there.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A POST to the stand-in server with the test user's token. */
    static String http(String path, String form) {
        return request(server.url() + path, token, form);
    }
}
