// Stand-in for an option-picker library's item interface (picker.*; no registry serves that library).
package picker;

/** An item a picker can list: the text its wheel shows. */
public interface PickerItem {
    String getPickerViewText();
}
