package listener;

import android.view.View;

/** Wires the views of a picker's own header layout once it is inflated. */
public interface PickerLayoutListener {
    void customLayout(View v);
}
