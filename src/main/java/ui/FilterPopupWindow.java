package ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The drop-down under NewTrainingCourseActivity's category filter: a plain PopupWindow holding
 * the given content view.
 */
public class FilterPopupWindow extends PopupWindow {
    public FilterPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
