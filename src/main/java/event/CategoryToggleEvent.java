package event;

import com.fenvenor.yhdc.bean.CcjsBean;

/** A category row with children was tapped to expand or collapse. */
public class CategoryToggleEvent {
    public final CcjsBean category;
    public final int position;

    public CategoryToggleEvent(CcjsBean category, int position) {
        this.category = category;
        this.position = position;
    }
}
