// The start runner: `mvn -q test -Dtest=StartApp` starts the server stand-in, launches the app's
// launcher (LaunchPageActivity) under Robolectric, agrees to the consent panel when it shows, lets
// the 3 s wait pass, follows the screens it opens (guide, main tabs) and prints what each shows.
package stubserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.ui.LaunchPageActivity;
import com.fenvenor.yhdc.ui.MainActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        System.out.println("server stand-in at " + System.getProperty("yhdc.host"));
        Activity screen = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
        show(screen);
        if (screen.findViewById(R.id.llp).getVisibility() == View.VISIBLE) {
            System.out.println("-> tap [" + ((TextView) screen.findViewById(R.id.agree)).getText() + "]");
            screen.findViewById(R.id.agree).performClick();
        }
        System.out.println("-> waiting 3 s");
        Intent next = nextStarted(screen, 6000);
        while (next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            settle(screen, 1000);
            if (screen instanceof MainActivity) {
                showTabs((MainActivity) screen);
                return;
            }
            ViewPager pager = screen.findViewById(R.id.viewPager);
            if (pager == null) {
                show(screen);
                return;
            }
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i, false);
                settle(screen, 100);
                System.out.println("-- page " + (i + 1) + "/" + pager.getAdapter().getCount());
                show(screen);
            }
            View home = screen.findViewById(R.id.btnHome);
            System.out.println("-> tap [" + ((TextView) home).getText() + "]");
            home.performClick();
            next = nextStarted(screen, 1000);
        }
    }

    private static void showTabs(MainActivity main) throws InterruptedException {
        for (int tab = 0; tab < 2; tab++) {
            main.switchTab(tab);
            long end = System.currentTimeMillis() + 5000;
            do {
                settle(main, 200);
            } while (System.currentTimeMillis() < end && !loaded(main.getWindow().getDecorView()));
            settle(main, 300);
            System.out.println("-- tab " + (tab + 1) + " of " + main.tabHost.getTabWidget().getTabCount());
            show(main);
        }
        System.out.println("-> tap tab 3");
        main.tabHost.getTabWidget().getChildAt(2).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null) {
            System.out.println("   opens " + next.getComponent().getShortClassName() + " (not logged in)");
        }
    }

    /** True when the shown banner has images and every shown list has rows. */
    private static boolean loaded(View v) {
        if (v.getVisibility() != View.VISIBLE) return true;
        if (v instanceof Banner) return ((Banner) v).getRealCount() > 0;
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) v).getAdapter();
            return adapter != null && adapter.getItemCount() > 0;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (!loaded(((ViewGroup) v).getChildAt(i))) return false;
            }
        }
        return true;
    }

    private static Intent nextStarted(Activity from, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            settle(from, 100);
        }
        return next;
    }

    /** Runs the main looper (network answers arrive there) for about ms milliseconds. */
    private static void settle(Activity a, long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void show(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName());
        walk(a.getWindow().getDecorView(), "   ");
    }

    private static void walk(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Banner) {
            System.out.println(indent + "banner: " + ((Banner) v).getRealCount() + " images");
            return;
        }
        if (v instanceof TabWidget) {
            System.out.println(indent + "tabs:");
        } else if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) v).getAdapter();
            System.out.println(indent + "list: " + (adapter == null ? 0 : adapter.getItemCount()) + " items");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String text = ((TextView) v).getText().toString().replace('\n', ' ');
            System.out.println(indent + (v instanceof Button || v.hasOnClickListeners() ? "[" + text + "]" : text));
        }
        if (v instanceof ViewPager) {
            ViewPager pager = (ViewPager) v;
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) walk(pager.getChildAt(i), indent + "  ");
            }
        } else if (v instanceof ViewGroup) {
            String inner = v instanceof RecyclerView || v instanceof TabWidget ? indent + "  " : indent;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), inner);
        }
    }
}
