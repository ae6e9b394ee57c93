package ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The dropdown of the category tabs (AccountingPrimaryActivity, NewTrainingCourseActivity): a window below the tabs.
 */
public class DropdownPopupWindow extends PopupWindow {

    public DropdownPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
