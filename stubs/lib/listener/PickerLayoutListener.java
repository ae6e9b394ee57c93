// Stand-in for an option-picker library's custom-header listener (listener.*; no registry serves that library).
package listener;

import android.view.View;

/** Wires the views of a picker's own header layout once it is inflated. */
public interface PickerLayoutListener {
    void customLayout(View v);
}
