// Stand-in for an option-picker library's select listener (listener.*; no registry serves that library).
package listener;

import android.view.View;

/** Receives the index chosen on each wheel of a picker (0 for a wheel it does not show). */
public interface OnPickerSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
