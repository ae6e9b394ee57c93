package popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The filter popup of AllCourseActivity: a full-width window holding the list of the open tab.
 */
public class CategoryPopupWindow extends PopupWindow {

    public CategoryPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
