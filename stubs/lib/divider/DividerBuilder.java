// Stand-in for the Y_DividerItemDecoration library's divider builder (no registry serves it):
// collects an item's top and bottom lines into a DividerSpec.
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

    public DividerSpec create() {
        return new DividerSpec(top, bottom);
    }
}
