/*
 * Shows a list of strings as a drop-down popup under an anchor view and dims the host activity
 * while the popup is open. The constructor builds everything once through initPopup: a PopupWindow
 * sized to the list, a RecyclerView with a bottom divider on each row, and a ListPopupAdapter
 * whose clicks close the popup, mark the clicked row and report its position. show dims the
 * activity and opens the popup below the anchor. Whenever the popup closes, its dismiss listener
 * restores full opacity and forwards to the optional DismissListener.
 */
package ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.yhdc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.adapter.ListPopupAdapter;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.List;

import app.util.DisplayUtils;
import divider.DividerBuilder;
import divider.DividerSpec;

public class ListPopup {
    private Activity activity;

    private PopupWindow popupWindow;

    private View anchorView;

    private RecyclerView recyclerView;

    private List<String> items;

    private ListPopupAdapter adapter;

    private ItemSelectListener itemSelectListener;

    private DismissListener dismissListener;

    private boolean updateSelectionOnClick = true;

    private boolean useAltLayout = false;

    public ListPopup(Activity activity, List<String> items, View anchorView, ItemSelectListener listener) {
        this.activity = activity;
        this.itemSelectListener = listener;
        this.items = items;
        this.anchorView = anchorView;
        initPopup();
    }

    private void initPopup() {
        View popupView;
        if (useAltLayout) {
            popupView = inflateAltView();
        } else {
            popupView = inflateView();
        }

        // With up to five items the list wraps its content; with six or more the height is capped
        // at 240 dp so the list scrolls. The width is fixed at 140 dp in both cases.
        int listHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (items != null && items.size() > 5) {
            listHeight = DisplayUtils.dpToPx(240);
        }
        int maxWidth = DisplayUtils.dpToPx(140);

        popupWindow = new PopupWindow(popupView, maxWidth, listHeight);
        popupWindow.setContentView(popupView);

        recyclerView = popupView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The same bottom-line divider spec, in the popup divider colour, is returned for every
        // position, so all rows are styled alike.
        Y_DividerItemDecoration itemDecoration = new Y_DividerItemDecoration(activity) {
            @Override
            public DividerSpec getDivider(int position) {
                return new DividerBuilder()
                        .setBottomSideLine(true,
                                MyApplication.getResColor(R.color.popup_divider),
                                2,
                                0, 0)
                        .create();
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        // Any key event that reaches the list closes the popup; returning false leaves the event
        // unconsumed.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                dismiss();
                return false;
            }
        });

        adapter = new ListPopupAdapter(items, 0);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The popup is dismissed first, then the row is marked as selected if
                // updateSelectionOnClick is set, and only then is the listener given the clicked
                // position.
                dismiss();
                if (updateSelectionOnClick) {
                    ListPopup.this.adapter.setSelectedPosition(position);
                }
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every close, whether from a click, a key or outside the popup, passes through
                // here, so the activity always returns to full opacity.
                setWindowAlpha(1f);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // Being focusable lets the popup take key input, which reaches the list's key listener
        // above; the transparent drawable gives the window a background without any visible fill.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置透明背景
    }

    private void showOffsetRight() {
        // Dims the activity to 60% opacity, then places the popup 16 dp to the right of the
        // anchor's left edge and 10 dp up from its bottom edge.
        setWindowAlpha(0.60f);
        popupWindow.showAsDropDown(anchorView, DisplayUtils.dpToPx(16), -DisplayUtils.dpToPx(10));
    }

    private void showOffsetCenter() {
        setWindowAlpha(0.60f);
        // Same dimming, but with no horizontal shift from the anchor's left edge.
        popupWindow.showAsDropDown(anchorView, 0, -DisplayUtils.dpToPx(10));
    }

    public void dismiss() {
        // Does nothing when the popup is missing or already closed, so the key listener and the
        // item click can both call this.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Changes the alpha of the whole activity window, not the popup's; values below 1 fade the
     * activity behind the popup, and the dismiss listener sets it back to 1.
     */
    public void setWindowAlpha(float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }

    public void show() {
        useAltLayout = true;
        // Opens only when the popup is not already showing, so repeated calls neither stack nor
        // move it.
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (useAltLayout) {
                showOffsetRight();
            } else {
                showOffsetCenter();
            }
        }
    }

    View inflateAltView() {
        return LayoutInflater.from(activity).inflate(2131427458, null);
    }

    View inflateView() {
        return LayoutInflater.from(activity).inflate(R.layout.popup_list, null);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }
}
