/*
 * Shows a confirmation dialog chosen by the integer "type" extra and finishes the activity once
 * that dialog closes. onCreate picks the message for type 501 or 502. Any other value, including
 * the default -1 when the extra is absent, finishes the activity at once with no dialog. Whichever
 * button is pressed, the dismiss listener resets the shared dialogShown flag and calls finish.
 */
package com.fenvenor.yhdc.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvenor.yhdc.R;

import app.util.PrefsManager;

import ui.CustomDialog;

public class DialogActivity extends AppCompatActivity {
    /**
     * Static and read or written only through the two synchronized accessors, so one value is
     * shared by every instance and by any thread that checks it.
     */
    private static boolean dialogShown;
    int dialogType;
    Dialog dialog;

    public static synchronized void setDialogShown(boolean show) {
        dialogShown = show;
    }

    public static synchronized boolean isDialogShown() {
        return dialogShown;
    }

    private void displayConfirmDialog(String confirmStr) {
        dialog = new CustomDialog.Builder(this)
                .setTitle(R.string.download_dialog_title)
                .setMessage(confirmStr)
                .setPositiveButton(R.string.download_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only type 502 saves "mobile_play" as true when confirmed; for type 501
                        // the positive button just closes the dialog.
                        if(dialogType == 502){
                            PrefsManager.getInstance().saveBoolean("mobile_play",true);
                        }
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.download_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        // With cancel disabled, back presses and outside taps do nothing, so the two buttons are
        // the only way to reach the dismiss listener.
        dialog.setCancelable(false);
        //关闭后重置显示标记并结束页面
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                DialogActivity.setDialogShown(false);
                DialogActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still on screen runs the same dismiss listener, so the
        // shared flag is reset even when the activity is destroyed some other way.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogType = getIntent().getIntExtra("type",-1);
        switch (dialogType){
            case 501:
                displayConfirmDialog(getString(R.string.download_paused_on_mobile));
                break;
            case 502:
                displayConfirmDialog(getString(R.string.play_on_mobile_confirm));
                break;
            default:
                finish();
                break;
        }
    }
}
