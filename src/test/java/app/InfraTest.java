package app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.EncryptedPreferences;
import ui.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class InfraTest {

    @Test
    public void encryptedPreferencesRoundTripHidesKeysAndValues() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = new EncryptedPreferences(app, "infra_test", Context.MODE_PRIVATE);
        prefs.edit().putString("token", "abc123").putInt("definition_download", 3).putBoolean("ys", true).commit();
        assertEquals("abc123", prefs.getString("token", ""));
        assertEquals(3, prefs.getInt("definition_download", 2));
        assertTrue(prefs.getBoolean("ys", false));
        String raw = app.getSharedPreferences("infra_test", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(raw.contains("token") || raw.contains("abc123"));
    }

    @Test
    public void loadingDialogClosesWhenTheLastRequestIsReleased() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.acquire();
        dialog.acquire();
        dialog.release();
        assertTrue(dialog.isShowing());
        dialog.release();
        assertFalse(dialog.isShowing());
    }
}
