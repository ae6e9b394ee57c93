/*
 * Runs the launch flow under Robolectric with a started StubServer: the consent panel on the
 * launch screen, the delayed jump to the guide or main screen, the guide's pages and the main
 * screen's tabs and banners. firstRun puts the prefs back to a first run before each test. Each
 * later screen is built from the intent the previous screen started. The launch screen's jump
 * waits on a real timer, so nextStarted and waitFor poll with real sleeps while also moving the
 * main looper's clock.
 */
package com.fenvenor.yhdc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvenor.yhdc.ui.GuidePageActivity;
import com.fenvenor.yhdc.ui.LaunchPageActivity;
import com.fenvenor.yhdc.ui.MainActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.PrefsManager;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void server() {
        // The returned server is not kept; the screens only need it running.
        StubServer.start();
    }

    /** The prefs singleton outlives Robolectric's per-test reset: start each test as a first run. */
    @Before
    public void firstRun() {
        PrefsManager prefs = PrefsManager.getInstance();
        // ys false makes the launch screen show the consent panel; guide_show true leaves the
        // guide due.
        prefs.saveBoolean("ys", false);
        prefs.saveBoolean("guide_show", true);
        prefs.saveString("app_version", "");
        // Tests also start logged out.
        prefs.setLoginOther(false);
    }

    @Test
    public void firstRunAgreesThenGuideLeadsToMainWithTabsAndBanners() throws Exception {
        LaunchPageActivity launch = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
        // The panel shows and nothing starts until the user chooses.
        assertEquals(View.VISIBLE, launch.findViewById(R.id.llp).getVisibility());
        assertNull(shadowOf(launch).getNextStartedActivity());
        launch.findViewById(R.id.agree).performClick();
        assertEquals(View.GONE, launch.findViewById(R.id.llp).getVisibility());
        // The guide starts only after the delay, so it is polled for.
        Intent next = nextStarted(launch);
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());

        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without animation to the last of three pages, where the home button is tapped.
        pager.setCurrentItem(2, false);
        guide.findViewById(R.id.btnHome).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(3, main.tabHost.getTabWidget().getTabCount());
        View home = fragmentView(main, R.string.home);
        // Banners and list rows come from the server, so both are polled.
        waitFor(() -> ((Banner) home.findViewById(R.id.banner)).getRealCount() > 0);
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.recycler_view)).getChildCount() > 0);
        // Tab 1 creates its fragment, which fragmentView finds by that tab's title string.
        main.switchTab(1);
        View teachers = fragmentView(main, R.string.asset);
        waitFor(() -> ((RecyclerView) teachers.findViewById(R.id.recycler_view)).getChildCount() > 0);
        assertTrue(((Banner) teachers.findViewById(R.id.banner)).getRealCount() > 0);
    }

    @Test
    public void secondRunSkipsGuideUnlessVersionChanged() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.saveBoolean("ys", true);
        prefs.saveBoolean("guide_show", false);
        // Consent given and guide done, but a stored version unlike the app's still leads to the
        // guide.
        prefs.saveString("app_version", "0.9");
        LaunchPageActivity launch = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
        assertEquals(View.GONE, launch.findViewById(R.id.llp).getVisibility());
        assertEquals(GuidePageActivity.class.getName(), nextStarted(launch).getComponent().getClassName());

        // Once the stored version equals the app's, the launch goes straight to the main screen.
        prefs.saveString("app_version", app.ui.ActivityUtil.getVersionName(launch));
        launch = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(launch).getComponent().getClassName());
    }

    @Test
    public void refusingConsentClosesAndAsksAgain() throws Exception {
        LaunchPageActivity launch = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
        launch.findViewById(R.id.refuse).performClick();
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());

        launch = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
        // Refusing stores nothing, so a new launch asks again.
        assertEquals(View.VISIBLE, launch.findViewById(R.id.llp).getVisibility());
    }

    @Test
    public void backDuringTheDelayOpensNothing() throws Exception {
        ActivityController<LaunchPageActivity> c = Robolectric.buildActivity(LaunchPageActivity.class).setup();
        // Agreeing starts the delayed jump.
        c.get().findViewById(R.id.agree).performClick();
        // Back during the delay finishes the screen before the timer fires.
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        long end = System.currentTimeMillis() + 5000;
        // Waits 5 s of real time, longer than the 3 s timer, idling the looper all along.
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    private static View fragmentView(MainActivity main, int title) throws InterruptedException {
        // Fragments are tagged with their tab title, and they appear only after the main looper
        // runs.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(title)) != null);
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(title)).getView();
    }

    /** The jump runs on a Timer after a real 3 s. */
    private static Intent nextStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 20 s real-time limit; each pass moves the main looper's clock 50 ms and sleeps 50 ms, so
        // both posted delays and real timers can fire.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
