package ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The drop-down under TrainingCourseActivity's category tabs: a plain PopupWindow holding the
 * given content view.
 */
public class CustomPopupWindow extends PopupWindow {
    public CustomPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
