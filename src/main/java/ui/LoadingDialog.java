/*
 * A loading dialog with a request count: each acquire adds a request and shows the dialog on the
 * first one, and each release removes one and hides the dialog once none remain. For example, two
 * acquires give a count of 2; the first release leaves the dialog shown at 1, and the second drops
 * it to 0 and dismisses it.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenvenor.yhdc.R;

public class LoadingDialog {
    private Dialog dialog;

    //记录请求数量
    private int requestCount;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context, R.style.LoadingDialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("");
        dialog.setContentView(R.layout.dialog_loading);
    }

    public synchronized void release() {
        if (isShowing()) {
            if (requestCount > 0) {
                requestCount--;
            }
            if (requestCount < 1) {
                forceDismiss();
            }
        } else {
            // A release while the dialog is hidden only resets the count to zero.
            requestCount = 0;
        }
    }

    /**
     * Hides the dialog whatever requests are still outstanding.
     */
    public void forceDismiss() {
        requestCount = 0;
        dialog.dismiss();
    }

    public void setMessage(CharSequence content) {
        if (dialog != null) {
            TextView tipView = dialog.findViewById(R.id.loading_tip);
            tipView.setText(content);
        }
    }

    public synchronized void acquire() {
        if (isShowing()) {
            requestCount++;
        } else {
            requestCount = 1;
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
