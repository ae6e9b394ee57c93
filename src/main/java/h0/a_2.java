package h0;

/** An item a picker can list: the text its wheel shows. */
public interface a_2 {
    String getPickerViewText();
}
