/*
 * Shows toasts with the application context. show reuses one lazily created Toast, so a new
 * message replaces the text of the one on screen and appears near the bottom; showCustom inflates
 * view_toast each time and centres it. showShort goes through the shared toast and showLong
 * through the custom layout.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.MyApplication;

public class ToastUtil {

    private static Toast toast;

    private static Toast getToast() {
        if (toast == null) {
            // The check is repeated inside the lock so two threads arriving together create only
            // one Toast.
            synchronized (ToastUtil.class) {
                if (toast == null)
                    toast = Toast.makeText(MyApplication.getAppContext(), "", Toast.LENGTH_SHORT);
            }
        }
        return toast;
    }


    public static void show(String message, int length) {
        Toast toast = getToast();
        toast.setDuration(length);
        // Placed at the bottom, raised 50 pixels.
        toast.setGravity(Gravity.BOTTOM, 0, 50);
        toast.setText(message);
        toast.show();
    }

    public static void showCustom(String message, int length) {
        Context ctx = MyApplication.getAppContext();
        // Inflated without a parent, as a toast's view has none.
        View toastRoot = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.view_toast, null);
        // The inflated layout must contain a TextView with the id message.
        TextView v = toastRoot.findViewById(R.id.message);
        v.setText(message);
        // A new Toast per call, so custom toasts queue instead of replacing each other.
        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(length);
        toast.setView(toastRoot);
        toast.show();
    }

    public static void showShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        showCustom(message, Toast.LENGTH_LONG);
    }
}
