/*
 * Exercises the catalogue screens under Robolectric against one StubServer started for the class:
 * the home and teachers tabs, the accounting tree, lecturers, the all-courses filters, web pages
 * and the file chooser. Each test starts from a reset server, a logged-out user and a cleared
 * platform URL override, and FileProvider's cached roots are cleared before and after it. Tests
 * build each screen directly and drive it through the click and row helpers, which let the main
 * looper run so that clicks and list layout take effect. They then check the intents the screen
 * starts and the text it shows.
 */
package com.fenvenor.yhdc;

import static com.fenvenor.yhdc.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvenor.yhdc.bean.CcjsBean;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.GridImgBean;
import com.fenvenor.yhdc.ui.AccountingPrimaryActivity;
import com.fenvenor.yhdc.ui.AccountingPrimaryCourseActivity;
import com.fenvenor.yhdc.ui.AllCourseActivity;
import com.fenvenor.yhdc.ui.BaseWebActivity;
import com.fenvenor.yhdc.ui.ChoosePlatformActivity;
import com.fenvenor.yhdc.ui.CourseDetailActivity;
import com.fenvenor.yhdc.ui.HomeCourseActivity;
import com.fenvenor.yhdc.ui.LecturerActivity;
import com.fenvenor.yhdc.ui.LecturerDetailActivity;
import com.fenvenor.yhdc.ui.LoginActivity;
import com.fenvenor.yhdc.ui.MainActivity;
import com.fenvenor.yhdc.ui.ReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.util.PrefsManager;
import stubserver.StubServer;

/**
 * The tall w400dp-h1600dp screen lets lists lay out more rows at once, which matters because row()
 * and hasText only see rows that are attached as children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CatalogueTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /** FileProvider keeps the roots it met first, and each test has its own storage dirs. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map, so it is reached by reflection, and it lives longer than
        // a single test; clearing it after each test too leaves no stale roots for whatever test
        // runs next.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void fresh() {
        // Pending requests are finished before the server is reset; the logout and the overwrite
        // of platform_url_string undo what earlier tests saved, such as the failing URL set in
        // aFailedCourseRequestShowsTheHintAndTappingItReloads.
        finishRequests();
        server.reset();
        PrefsManager.getInstance().logout();
        PrefsManager.getInstance().saveString("platform_url_string", "");
    }

    // ---- jobs ----

    @Test
    public void homeTabOpensBannerPagesShortcutsCoursesAndMore() {
        // The home rows need a logged-in user, and login() goes through the real login screen.
        login();
        View home = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 0, R.string.home);
        RecyclerView rows = home.findViewById(R.id.recycler_view);
        // Two rows are expected: the shortcut grid at position 0 and one course floor at position
        // 1.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        RecyclerView grid = rowAt(rows, 0).findViewById(R.id.recycler);
        row(grid, "全部课程").performClick();
        assertEquals(AllCourseActivity.class.getName(), nextStarted().getComponent().getClassName());
        row(grid, "了解我们").performClick();
        Intent page = nextStarted();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        // The about page URL carries the app's host name as a query parameter;
        // webPagesTheAppOpensAreServedAndLoaded builds the same URL.
        assertEquals(AppUrls.getAreaUrl().knowUs + "?host_name=" + MyApplication.getHostName(), page.getStringExtra("url"));
        RecyclerView floor = rowAt(rows, 1).findViewById(R.id.recycler);
        assertEquals(4, floor.getAdapter().getItemCount());
        row(floor, "收入准则解读").performClick();
        // A floor cell passes only the course_id string, while the more list below passes the
        // whole CoursesBean under "course".
        assertEquals("101", nextStarted().getStringExtra("course_id"));
        rowAt(rows, 1).findViewById(R.id.tv_more).performClick();
        // The more screen is built from the intent the tap started, so it gets the floor's data as
        // the app passed it.
        HomeCourseActivity more = Robolectric.buildActivity(HomeCourseActivity.class, nextStarted()).setup().get();
        RecyclerView cells = more.findViewById(R.id.recyclerView);
        assertEquals(4, cells.getAdapter().getItemCount());
        row(cells, "增值税政策解析").performClick();
        Intent detail = nextStarted();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", ((CoursesBean) detail.getSerializableExtra("course")).course_id);
        // The banner holds a RecyclerView; each attached page is clicked and the url of any page
        // it starts is kept, since a click need not start one.
        RecyclerView banner = find(home.findViewById(R.id.banner), RecyclerView.class);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            Intent web = nextStarted();
            if (web != null) {
                opened.add(web.getStringExtra("url"));
            }
        }
        // At least one banner page opens the stub server's knowUs page.
        assertTrue(opened.contains(server.url() + "/app/knowUs.html"));
    }

    @Test
    public void teachersTabShowsTheRankingAndOpensTheAccountingBrowser() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The teachers fragment sits at tab index 1 under the asset title.
        View teachers = tab(main, 1, R.string.asset);
        RecyclerView list = teachers.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(hasText(list, "会计实务专家"));
        assertTrue(hasText(list, "收入准则解读(王老师)"));
        // When logged in, the zckc_course entry opens AccountingPrimaryActivity; without a
        // platform login the same entry opens ChoosePlatformActivity instead.
        click(teachers.findViewById(R.id.zckc_course));
        assertEquals(AccountingPrimaryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void accountingTreeExpandsAndCollapsesOnceAndALeafListsItsCourses() {
        login();
        AccountingPrimaryActivity a = Robolectric.buildActivity(AccountingPrimaryActivity.class).setup().get();
        // tvB shows the selected first-level category and tvA the level above it; the list starts
        // with two collapsed nodes.
        waitFor(() -> "财务会计".equals(text(a, R.id.tvB)));
        assertEquals("会计实务", text(a, R.id.tvA));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping a node with children adds them below it (2 to 3 rows), the second tap removes
        // them, and the third expands it again; each row() call lets the looper run first, so the
        // repeated taps are not dropped.
        row(list, "资产管理").performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, "资产管理").performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, "资产管理").performClick();
        click(a, R.id.tvB);
        // Switching to another category shows its single node, and switching back shows two rows,
        // so the earlier expansion is not kept.
        row(popupList(), "管理会计").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        click(a, R.id.tvB);
        row(popupList(), "财务会计").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, "资产管理").performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        // This node is a leaf, so tapping it starts AccountingPrimaryCourseActivity instead of
        // expanding.
        row(list, "资产减值").performClick();
        AccountingPrimaryCourseActivity courses = Robolectric.buildActivity(AccountingPrimaryCourseActivity.class, nextStarted()).setup().get();
        RecyclerView rows = courses.findViewById(R.id.recycler_view);
        ShadowLooper.idleMainLooper();
        row(rows, "资产减值测试").performClick();
        Intent detail = nextStarted();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Course rows pass course_id 106 to CourseDetailActivity.
        assertEquals("106", detail.getStringExtra("course_id"));
        // a leaf sent without a child list opens its courses too
        CcjsBean leaf = (CcjsBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0);
        // This changes the adapter's own bean in place, so the next tap on that row sees ccjs as
        // null.
        leaf.ccjs = null;
        row(list, leaf.category_name).performClick();
        assertEquals(AccountingPrimaryCourseActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void lecturersAreListedOnceFilteredByTabAndOpenTheirDetail() {
        LecturerActivity a = Robolectric.buildActivity(LecturerActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The full list has two lecturers, each listed once; the tab at index 2 narrows it to one.
        assertEquals(2, list.getAdapter().getItemCount());
        ((TabLayout) a.findViewById(R.id.tab_lyout)).getTabAt(2).select();
        // Idling lets the tab change refilter the list before it is counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, "赵老师").performClick();
        Intent detail = nextStarted();
        assertEquals(LecturerDetailActivity.class.getName(), detail.getComponent().getClassName());
        LecturerDetailActivity d = Robolectric.buildActivity(LecturerDetailActivity.class, detail).setup().get();
        // The detail screen shows the name, title and course from the intent the row started.
        assertEquals("赵老师", text(d, R.id.realname));
        assertEquals("注册税务师", text(d, R.id.title));
        assertEquals("增值税政策解析", text(d, R.id.courses));
    }

    @Test
    public void allCoursesFollowYearLevelAndCategoryToACourse() {
        AllCourseActivity a = Robolectric.buildActivity(AllCourseActivity.class).setup().get();
        // The screen is ready once tv_c shows the default second-level category; tv_year, tv_a and
        // tv_b then hold the default year, level and first category.
        waitFor(() -> "财务会计".equals(text(a, R.id.tv_c)));
        assertEquals("2026", text(a, R.id.tv_year));
        assertEquals("2026年度会计人员继续教育（初级）", text(a, R.id.tv_a));
        assertEquals("会计实务", text(a, R.id.tv_b));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // level tab: the second level's package holds the tax courses too
        click(a, R.id.tv_a);
        row(popupList(), "2026年度会计人员继续教育（中级）").performClick();
        // The wait covers the list count, the new level label and the category count together,
        // because the level's data arrives asynchronously.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2
                && "2026年度会计人员继续教育（中级）".equals(text(a, R.id.tv_a)) && secondCategories(a) == 2);
        click(a, R.id.tv_b);
        // Choosing the tax category puts its first subcategory in tv_c and lists one row; tapping
        // that row drills into its two courses.
        row(popupList(), "税务与法规").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("税收政策", text(a, R.id.tv_c));
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, "增值税").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, "增值税政策解析").performClick();
        Intent detail = nextStarted();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Course rows here pass the whole CoursesBean, with course_id 105.
        assertEquals("105", ((CoursesBean) detail.getSerializableExtra("course")).course_id);
        // year picker
        click(a, R.id.tv_year);
        row(popupList(), "2025").performClick();
        // Choosing 2025 reloads the level label and the year label for that year.
        waitFor(() -> "2025年度会计人员继续教育（初级）".equals(text(a, R.id.tv_a)) && "2025".equals(text(a, R.id.tv_year)));
    }

    @Test
    public void aFirstCategoryWithoutSubcategoriesLeavesTabCEmpty() {
        AllCourseActivity a = Robolectric.buildActivity(AllCourseActivity.class).setup().get();
        waitFor(() -> "财务会计".equals(text(a, R.id.tv_c)));
        // The reply is handed straight to onNetSuccess with the code given here, so the screen
        // takes this JSON without a request.
        NetSuccessEvent categories = new NetSuccessEvent(65553, "");
        // The first category has an empty courseCategorys list and the second has one subcategory.
        categories.result = "{\"firstCategorys\":[{\"category_name\":\"综合\",\"courseCategorys\":[]},"
                + "{\"category_name\":\"税务与法规\",\"courseCategorys\":[{\"category_name\":\"税收政策\",\"courseCategorys\":[]}]}]}";
        a.onNetSuccess(categories);
        assertEquals("综合", text(a, R.id.tv_b));
        // With no subcategory, tv_c is empty and the list has no rows.
        assertEquals("", text(a, R.id.tv_c));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        click(a, R.id.tv_b);
        row(popupList(), "税务与法规").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("税收政策", text(a, R.id.tv_c));
        click(a, R.id.tv_b);
        row(popupList(), "综合").performClick();
        ShadowLooper.idleMainLooper();
        // Going back to the first category clears tv_c again instead of keeping the tax
        // subcategory.
        assertEquals("综合", text(a, R.id.tv_b));
        assertEquals("", text(a, R.id.tv_c));
    }

    @Test
    public void webPagesTheAppOpensAreServedAndLoaded() throws Exception {
        List<String> urls = new ArrayList<>();
        // Collects every URL the app loads into BaseWebActivity: the privacy and protocol pages
        // and each grid entry of viewType 0, built with the host name the way the home tab builds
        // it.
        urls.add(AppUrls.privacyRegulationsUrl);
        urls.add(AppUrls.getAreaUrl().user_protocol);
        for (GridImgBean g : GridImgBean.getData()) {
            if (g.viewType == 0) {
                urls.add(g.url + "?host_name=" + MyApplication.getHostName());
            }
        }
        for (String url : urls) {
            BaseWebActivity a = Robolectric.buildActivity(BaseWebActivity.class,
                    new Intent().putExtra("title", "页").putExtra("url", url)).setup().get();
            assertEquals("页", text(a, R.id.tv_title));
            // The activity loads the url extra unchanged into its WebView.
            assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            // The same URL is then fetched from the stub server; the url is the assertion message,
            // so a failure names the page.
            assertEquals(url, 200, http.getResponseCode());
            try (InputStream in = http.getInputStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>"));
            }
        }
    }

    @Test
    public void thePagesFileChooserGetsThePickedFile() {
        // Granted up front so the test does not depend on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Points external storage at the parent of the public DCIM directory;
        // forgetFileProviderRoots keeps FileProvider from reusing roots built for an earlier
        // test's dirs.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        BaseWebActivity a = Robolectric.buildActivity(BaseWebActivity.class,
                new Intent().putExtra("title", "上传").putExtra("url", AppUrls.getAreaUrl().knowUs)).setup().get();
        WebView web = a.findViewById(R.id.webView);
        // A one-element array holds the result because the lambda can only capture effectively
        // final locals.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        // true means the page's callback was taken; the chooser is then started for a result.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null));
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://media/external/images/media/7");
        // Returning RESULT_OK with a data Uri hands that Uri to the callback as the only element.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);
        // a cancelled chooser gives the page no file
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null));
        // A cancelled result calls the callback with null, replacing the earlier value.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }

    @Test
    public void readerShowsItsTitleAndCloses() {
        ReaderActivity a = Robolectric.buildActivity(ReaderActivity.class).setup().get();
        // The title comes from the reader_title string resource, and ivBack finishes the activity.
        assertEquals(a.getString(R.string.reader_title), text(a, R.id.tvTitle));
        click(a, R.id.ivBack);
        assertTrue(a.isFinishing());
    }

    // ---- rules, branches, error paths ----

    @Test
    public void aFailedCourseRequestShowsTheHintAndTappingItReloads() {
        // The override replaces index_years_list with a path the stub server does not serve, so
        // the first request fails, the hint view shows and a toast appears.
        PrefsManager.getInstance().saveString("platform_url_string", "{\"area_url\":{\"index_years_list\":\"" + server.url() + "/portal/none.do\"}}");
        AllCourseActivity a = Robolectric.buildActivity(AllCourseActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.rl_hint_view).getVisibility() == View.VISIBLE);
        assertNotNull(ShadowToast.getLatestToast());
        // With the override replaced, tapping tv_hint reloads the screen: the default categories
        // arrive and the hint hides.
        PrefsManager.getInstance().saveString("platform_url_string", "");
        a.findViewById(R.id.tv_hint).performClick();
        waitFor(() -> "财务会计".equals(text(a, R.id.tv_c)));
        assertEquals(View.GONE, a.findViewById(R.id.rl_hint_view).getVisibility());
    }

    @Test
    public void anEmptyCourseListShowsTheHint() {
        // An empty courses extra shows the hint as soon as the screen is set up, without any wait.
        AccountingPrimaryCourseActivity a = Robolectric.buildActivity(AccountingPrimaryCourseActivity.class,
                new Intent().putExtra("courses", new ArrayList<CoursesBean>())).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hint_view).getVisibility());
    }

    @Test
    public void withoutAPlatformLoginTheTeachersEntryAsksForAPlatform() {
        // fresh() logged the user out, so ll_area is gone.
        View teachers = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 1, R.string.asset);
        assertEquals(View.GONE, teachers.findViewById(R.id.ll_area).getVisibility());
        click(teachers.findViewById(R.id.zckc_course));
        assertEquals(ChoosePlatformActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- helpers ----

    static void login() {
        // Logs in through the real screen with phone, password and the checkbox ticked; the wait
        // ends once PrefsManager reports the login.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.et_phone)).setText("13800000000");
        ((TextView) a.findViewById(R.id.et_pw)).setText("123456");
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        a.findViewById(R.id.tv_login).performClick();
        waitFor(() -> PrefsManager.getInstance().isLoginOther());
        // Takes the activity the login started, so the test's own nextStarted() calls see only
        // their own intents.
        nextStarted();
    }

    static View tab(MainActivity main, int index, int title) {
        // Idling after switchTab lets the fragment be added before it is looked up; the fragment's
        // tag is the tab's title string, so the title id must match the index.
        main.switchTab(index);
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(title)).getView();
    }

    static int secondCategories(AllCourseActivity a) {
        // Opens the tv_b popup, counts its entries, then taps tv_b again to close it, leaving the
        // screen as it was.
        click(a, R.id.tv_b);
        int n = popupList().getAdapter().getItemCount();
        click(a, R.id.tv_b);
        return n;
    }

    static View rowAt(RecyclerView list, int position) {
        // Advances the main looper 100 ms so pending layout runs; findViewHolderForAdapterPosition
        // gives null for a row that is not laid out, and that fails here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of a list that shows this text. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled out of view is reported missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static boolean hasText(View v, String text) {
        // The whole text must match exactly; nested groups are searched depth first.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A bound click; ButterKnife drops a second click until the main looper has run. */
    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(View v) {
        // Idling after every click is what lets tests tap the same view twice in a row, as the
        // tree and popup toggles do.
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

}
