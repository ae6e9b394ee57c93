// Stand-in for an option-picker library's builder (the code calls it under builder.*; no registry
// serves that library): collects the picker's header, title, colours and listener, then builds it.
package builder;

import android.content.Context;
import android.view.ViewGroup;

import listener.OnPickerSelectListener;
import listener.PickerLayoutListener;
import picker.CourseFilterDropdown;

/**
 * Builds an option picker: a header (the given layout, or dropdown_layout_custom with a title,
 * confirm and cancel) over one to three linked wheels, shown inside a decor view.
 */
public class PickerBuilder {
    public final Context context;
    public final OnPickerSelectListener listener;
    public int layoutRes;
    public PickerLayoutListener layoutListener;
    public ViewGroup decorView;
    public String titleText;
    public Integer titleColor, submitColor;
    public int contentTextSize;

    public PickerBuilder(Context context, OnPickerSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public PickerBuilder setLayoutRes(int layoutRes, PickerLayoutListener layoutListener) {
        this.layoutRes = layoutRes;
        this.layoutListener = layoutListener;
        return this;
    }

    public PickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public PickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public PickerBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public PickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public PickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public CourseFilterDropdown build() {
        return new CourseFilterDropdown(this);
    }
}
