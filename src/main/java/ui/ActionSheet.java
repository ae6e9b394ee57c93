/*
 * Shows a list of caller-built buttons in a dialog pinned to the bottom of the screen and
 * stretched to the display's full width. A sheet is made through create, which inflates the layout
 * and sets up the window once. setItems then fills the container, numbering each item by its index
 * and wiring its click to the listener, while show and dismiss open and close the dialog.
 * ActionItem wraps one inflated Button, and its setters return the item so calls can be chained.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvenor.yhdc.R;

import app.util.DisplayUtils;

public class ActionSheet {
    private final Context context;

    private final View anchorView;

    private final Dialog dialog;

    private final LinearLayout container;

    private ActionItem[] items;

    private ActionSheet(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        View root = LayoutInflater.from(context)
                .inflate(R.layout.dialog_action_sheet, null);
        this.container = root.findViewById(R.id.action_sheet_container);
        this.dialog = new Dialog(context, R.style.ActionSheetDialog);
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        // The window sits at the bottom of the screen, and its width is set below from the display
        // size in pixels, so a 1080-pixel-wide display gives a 1080-pixel-wide sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);

        // Set Dialog Width
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        Point size = new Point();
        d.getSize(size);
        p.width = size.x;
        dialogWindow.setAttributes(p);
    }

    /**
     * Replaces earlier items: the container is emptied first, so calling this twice does not stack
     * buttons. Three items get positions 0, 1 and 2. With a null listener, this method neither
     * runs a bind callback nor attaches a click handler. Returns this for chaining.
     */
    public ActionSheet setItems(ActionItem[] items, ActionListener listener) {
        this.container.removeAllViews();
        this.items = items;
        for(int i = 0; i < items.length; i++) {
            final ActionItem item = items[i].setPosition(i);
            View view = item.getView();

            if (listener != null) {
                // onBindItem runs before the click handler is attached and before the view is
                // added, so the listener can set the text or margin of the item first.
                listener.onBindItem(item);

                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(item);
                        }
                    });
                }
            }

            this.container.addView(view);
        }

        return this;
    }

    public static ActionSheet create(Context context, View anchorView) {
        return new ActionSheet(context, anchorView);
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public void show() {
        this.dialog.show();
    }

    public interface ActionListener {
        void onBindItem(ActionItem item);

        void onItemClick(ActionItem item);
    }

    public static class ActionItem {
        private final Context context;

        private int position;

        private final Button button;

        /**
         * The button is inflated against a throwaway LinearLayout without being attached, so it
         * receives LinearLayout.LayoutParams; setTopMargin relies on this when it casts
         * getLayoutParams.
         */
        private ActionItem(Context context) {
            this.context = context;
            this.button = (Button) LayoutInflater.from(context)
                    .inflate(R.layout.item_action_sheet, new LinearLayout(context), false);
            this.setTopMargin(1);
        }

        /**
         * The default of 1 dp separates adjacent buttons.
         */
        public ActionItem setTopMargin(int dp) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.button
                    .getLayoutParams();
            // The dp value is converted to pixels and applied only to the top edge; the left,
            // right and bottom margins are reset to 0.
            params.setMargins(0, DisplayUtils.dpToPx(dp), 0, 0);
            this.button.setLayoutParams(params);
            return this;
        }

        public static ActionItem create(Context context) {
            return new ActionItem(context);
        }

        public int getPosition() {
            return this.position;
        }

        public View getView() {
            return this.button;
        }

        public ActionItem setPosition(int position) {
            this.position = position;
            return this;
        }

        public ActionItem setText(String text) {
            this.button.setText(text);
            return this;
        }
    }
}
