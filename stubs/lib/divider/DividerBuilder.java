// Stand-in for the Y_DividerItemDecoration library's divider builder (no registry serves it):
// collects an item's top and bottom lines into a DividerSpec. setSideLine, setBottomLine and
// setDividerLine are the names some callers give the bottom line, build() the one some give create().
package divider;

public class DividerBuilder {
    private DividerSpec.Line top;
    private DividerSpec.Line bottom;

    public DividerBuilder setTopLine(boolean visible, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        top = new DividerSpec.Line(visible, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public DividerBuilder setBottomSideLine(boolean visible, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottom = new DividerSpec.Line(visible, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public DividerBuilder setBottomLine(boolean visible, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        return setBottomSideLine(visible, color, widthDp, startPaddingDp, endPaddingDp);
    }

    public DividerBuilder setSideLine(boolean visible, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        return setBottomSideLine(visible, color, widthDp, startPaddingDp, endPaddingDp);
    }

    public DividerBuilder setDividerLine(boolean visible, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        return setBottomSideLine(visible, color, widthDp, startPaddingDp, endPaddingDp);
    }

    public DividerSpec create() {
        return new DividerSpec(top, bottom);
    }

    public DividerSpec build() {
        return create();
    }
}
