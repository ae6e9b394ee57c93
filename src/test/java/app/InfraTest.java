/*
 * Robolectric tests of shared plumbing. One checks that EncryptedPreferences round-trips values
 * while the plain preferences file underneath holds neither key nor value. One checks that
 * LoadingDialog counts acquires and releases, and one that RequestManager keeps no entry for a
 * view already destroyed. The last checks that UserCreditBean survives Java serialization with its
 * nested public-course list.
 */
package app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenvenor.yhdc.bean.UserCreditBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import app.http.RequestManager;
import app.http.UpdatePresenter;
import app.util.EncryptedPreferences;
import ui.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class InfraTest {

    @Test
    public void encryptedPreferencesRoundTripHidesKeysAndValues() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = new EncryptedPreferences(app, "infra_test", Context.MODE_PRIVATE);
        // commit is the synchronous editor call, so the values are written before the raw file is
        // read below.
        prefs.edit().putString("token", "abc123").putInt("definition_download", 3).putBoolean("ys", true).commit();
        assertEquals("abc123", prefs.getString("token", ""));
        // The default 2 differs from the stored 3, so a pass proves the stored value was read.
        assertEquals(3, prefs.getInt("definition_download", 2));
        assertTrue(prefs.getBoolean("ys", false));
        // Reads the same file name through the plain API, bypassing the wrapper, to see what is
        // actually stored.
        String raw = app.getSharedPreferences("infra_test", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(raw.contains("token") || raw.contains("abc123"));
    }

    @Test
    public void loadingDialogClosesWhenTheLastRequestIsReleased() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        // Two acquires stand for two overlapping requests. The dialog must stay up until both have
        // released, so it closes on the second release, not the first.
        dialog.acquire();
        dialog.acquire();
        dialog.release();
        assertTrue(dialog.isShowing());
        dialog.release();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRequestOfAViewAlreadyDestroyedLeavesNoListKeyedByIt() throws Exception {
        // A view that reports itself destroyed before its request starts.
        UpdatePresenter view = new UpdatePresenter(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean isCallDestroy() {
                return true;
            }
        };
        RequestManager.cancelRequests(view);
        RequestManager.getInstance().get(1, new RequestParams("http://127.0.0.1/app/version.do"), view);
        // requestsByTag is private and static, so it is read by reflection with a null receiver.
        Field requests = RequestManager.class.getDeclaredField("requestsByTag");
        requests.setAccessible(true);
        assertFalse(((Map<?, ?>) requests.get(null)).containsKey(view));
    }

    @Test
    public void aCreditSummaryWithPublicCoursesIsSerialized() throws Exception {
        UserCreditBean credit = new UserCreditBean();
        credit.public_list = new ArrayList<>();
        credit.public_list.add(new UserCreditBean.PublicListBean());
        credit.public_list.get(0).public_course_name = "公需课";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing fails with NotSerializableException if any object reachable from the bean, such
        // as the list element type, is not Serializable.
        new ObjectOutputStream(bytes).writeObject(credit);
        UserCreditBean read = (UserCreditBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("公需课", read.public_list.get(0).public_course_name);
    }
}
