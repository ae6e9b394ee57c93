// Stand-in for an option-picker library's picker view (the code calls it under picker.*; no registry
// serves that library): linked wheels on android.widget.NumberPicker under a header, shown over the screen.
package picker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenvenor.yhdc.R;

import java.util.List;

import builder.PickerBuilder;

/**
 * Option picker laid over the screen: a header and one wheel per level given to setPicker. The
 * second and third wheels list the children of the item chosen on the wheel before them.
 * returnData hands the chosen indexes to the builder's listener.
 */
public class CourseFilterDropdown {
    private final PickerBuilder builder;
    private final ViewGroup decor;
    private final LinearLayout root;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    public CourseFilterDropdown(PickerBuilder builder) {
        this.builder = builder;
        decor = builder.decorView != null ? builder.decorView
                : (ViewGroup) ((Activity) builder.context).getWindow().getDecorView().findViewById(android.R.id.content);
        root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        View header = LayoutInflater.from(builder.context).inflate(builder.layoutRes != 0 ? builder.layoutRes : R.layout.dropdown_layout_custom, root, false);
        root.addView(header);
        LinearLayout row = new LinearLayout(builder.context);
        root.addView(row);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(builder.context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // The wheels take contentTextSize only from Android 10, where NumberPicker gained
            // setTextSize. On earlier versions they keep their default size, whereas the library's
            // own wheels take the size on any version.
            if (builder.contentTextSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheels[i].setTextSize(builder.contentTextSize * builder.context.getResources().getDisplayMetrics().scaledDensity);
            }
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnValueChangedListener((p, o, n) -> fill(1));
        wheels[1].setOnValueChangedListener((p, o, n) -> fill(2));
        if (builder.layoutListener != null) {
            builder.layoutListener.customLayout(header);
        } else {
            TextView title = header.findViewById(R.id.title), submit = header.findViewById(R.id.tv_confirm);
            title.setText(builder.titleText);
            if (builder.titleColor != null) title.setTextColor(builder.titleColor);
            if (builder.submitColor != null) submit.setTextColor(builder.submitColor);
            submit.setOnClickListener(v -> {
                returnData();
                dismiss();
            });
            header.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        }
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(0);
    }

    /** Lists the items of wheel `level` (and so the wheels after it) for the current choices. */
    private void fill(int level) {
        for (int i = level; i < wheels.length; i++) {
            List<?> items = i == 0 ? options1
                    : i == 1 ? (options2 == null ? null : child(options2, wheels[0].getValue()))
                    : (options3 == null ? null : child(child(options3, wheels[0].getValue()), wheels[1].getValue()));
            NumberPicker wheel = wheels[i];
            wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
            String[] texts = new String[items == null || items.isEmpty() ? 1 : items.size()];
            for (int j = 0; j < texts.length; j++) {
                Object o = items == null || items.isEmpty() ? "" : items.get(j);
                texts[j] = o instanceof PickerItem ? ((PickerItem) o).getPickerViewText() : String.valueOf(o);
            }
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setValue(0);
        }
    }

    private static <T> T child(List<? extends T> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }

    public void show() {
        if (root.getParent() == null) {
            // The panel goes to the top of the content view at its own height, with no dimmed
            // layer behind it and no animation. The library instead lays a layer over the whole
            // screen and brings the picker in at the bottom.
            decor.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void dismiss() {
        decor.removeView(root);
    }

    public void returnData() {
        builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), root);
    }
}
