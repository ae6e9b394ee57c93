/*
 * Builds a themed confirmation dialog whose title, message and up to two buttons are configured
 * through a chained Builder and then assembled in create. The setters only record strings and
 * listeners. create inflates the layout, sizes it to two thirds of the screen width, and shows,
 * hides or restyles each part according to what was recorded. A button click calls the recorded
 * DialogInterface listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, then hides the
 * soft keyboard through the InputMethodManager fetched when the Builder was made.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenor.yhdc.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter overwrites the earlier value, so the last call wins, and create reads whatever
     * state the setters left at the moment it is called.
     */
    public static class Builder {

        private String cancelText;

        private String title;

        private String message;

        private boolean messageHidden = false;

        private String okText;

        private boolean cancelable = false;

        private Context context;

        private DialogInterface.OnClickListener okListener;

        private DialogInterface.OnClickListener cancelListener;

        private InputMethodManager inputMethodManager;

        /**
         * The input method service is looked up once here and reused by both button click
         * handlers.
         */
        public Builder(Context context) {
            this.context = context;
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(this.context, R.style.CustomDialogTheme);
            View layout = inflater.inflate(R.layout.dialog_custom, null);

            DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
            // The width is two thirds of the screen width in pixels, using integer division: 1080
            // pixels gives 720, and 1000 gives 666. The height wraps the content.
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams((dm.widthPixels * 2) / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            if (TextUtils.isEmpty(this.title)) {
                // A null or empty title hides the title view entirely instead of leaving a blank
                // row.
                layout.findViewById(R.id.title).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.title)).setText(this.title);
            }

            ((TextView) layout.findViewById(R.id.title)).getPaint().setFakeBoldText(true);
            // set the confirm button
            if (this.okText != null) {
                ((Button) layout.findViewById(R.id.dialog_ok)).setText(this.okText);
                // When text is given without a listener, the button stays visible but this code
                // sets no click handler on it.
                if (this.okListener != null) {
                    layout.findViewById(R.id.dialog_ok)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The dialog isn't dismissed here, so the listener must do
                                    // that itself.
                                    okListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    // The keyboard is hidden only after the listener returns,
                                    // using the window token of the clicked button.
                                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
                                }
                            });
                }
            } else {
                // if you do not request other text, hide the confirm button
                layout.findViewById(R.id.dialog_ok).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (this.cancelText != null) {
                ((Button) layout.findViewById(R.id.dialog_cancel)).setText(this.cancelText);
                if (this.cancelListener != null) {
                    layout.findViewById(R.id.dialog_cancel)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // As with the confirm button, the listener has to dismiss
                                    // the dialog.
                                    cancelListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                    // The same keyboard step as on the confirm button, also run
                                    // after the listener returns.
                                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
                                }
                            });
                }
            } else {
                // if you do not request other text, hide the cancel button
                layout.findViewById(R.id.dialog_cancel).setVisibility(
                        View.GONE);
                // With no cancel button, the divider between the buttons is hidden as well, and
                // the confirm button gets the single-button background so it fills the row by
                // itself.
                layout.findViewById(R.id.dialog_button_divider).setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_ok).setBackgroundResource(
                        R.drawable.bg_dialog_single_button
                );
            }

            // The message box is reset to wrap its content in both directions, replacing whatever
            // size the layout file declared.
            layout.findViewById(R.id.dialog_message_box).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The message view is made visible unless messageHidden is set; with a null message it
            // keeps whatever text the layout holds.
            if (messageHidden == false) {
                layout.findViewById(R.id.message).setVisibility(View.VISIBLE);
                if (null != this.message) {
                    ((TextView) layout.findViewById(R.id.message)).setText(this.message);
                }
            }


            // The dialog is returned without being shown, so the caller decides when to call show.
            return dialog;
        }

        public Builder setNegativeButton(int cancelResourceId, DialogInterface.OnClickListener listener) {
            // The resource text is read through the Builder's context and cast to String. The
            // other resource-id setters below follow the same pattern.
            this.cancelText = (String) context.getText(cancelResourceId);
            this.cancelListener = listener;
            return this;
        }

        public Builder setNegativeButton(String cancelText, DialogInterface.OnClickListener listener) {
            this.cancelText = cancelText;
            this.cancelListener = listener;
            return this;
        }

        public Builder setPositiveButton(int okResourceId, DialogInterface.OnClickListener listener) {
            this.okText = (String) context.getText(okResourceId);
            this.okListener = listener;
            return this;
        }

        public Builder setPositiveButton(String okText, DialogInterface.OnClickListener listener) {
            this.okText = okText;
            this.okListener = listener;
            return this;
        }

        public Builder setMessage(int resourceId) {
            this.message = (String) context.getText(resourceId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(int resourceId) {
            this.title = (String) context.getText(resourceId);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
