/*
 * Builds the player's definition picker as a RecyclerView inside a focusable PopupWindow dropped
 * below the anchor. The adapter holds the highlighted row, setCurrentIndex moves it, and a tap
 * dismisses the window before the listener gets the row index.
 */
package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.ListPopupPlayAdapter;

import java.util.List;

import app.util.DisplayUtils;

/**
 * The player's definition list, shown below its anchor. The current definition is highlighted;
 * a tap closes the list and hands the tapped index to the listener.
 */
public class DefinitionPopup {
    /**
     * Not final: the click lambda reads this field, and Java rejects reading a blank final field
     * inside a lambda created before it is assigned.
     */
    private PopupWindow popupWindow;
    private final ListPopupPlayAdapter adapter;
    private final View anchorView;

    public DefinitionPopup(Activity activity, List<String> items, View anchorView, DefinitionListener listener) {
        this.anchorView = anchorView;
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ListPopupPlayAdapter(items, 0);
        // Runs only on a tap, by which time the constructor has assigned popupWindow.
        adapter.setOnItemClickListener((a, view, position) -> {
            popupWindow.dismiss();
            listener.onDefinitionSelected(position);
        });
        recyclerView.setAdapter(adapter);
        // Fixed at 100 dp wide, as tall as its rows; the last argument makes the window focusable,
        // so it takes input until dismissed.
        popupWindow = new PopupWindow(recyclerView, DisplayUtils.dpToPx(100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(MyApplication.getResColor(R.color.color11)));
    }

    public void setCurrentIndex(int index) {
        adapter.setSelectedPosition(index);
    }

    public void show() {
        popupWindow.showAsDropDown(anchorView);
    }

    public interface DefinitionListener {
        void onDefinitionSelected(int index);
    }
}
