// Stand-in for the Y_DividerItemDecoration library's divider value (no registry serves it): the
// lines one item gets above and below it, as built by DividerBuilder.
package divider;

public class DividerSpec {
    public final Line top;
    public final Line bottom;

    DividerSpec(Line top, Line bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    /** One line: shown or not, its colour, its width and its paddings at both ends, in dp. */
    public static class Line {
        public final boolean visible;
        public final int color;
        public final float widthDp;
        public final float startPaddingDp;
        public final float endPaddingDp;

        Line(boolean visible, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.visible = visible;
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }
}
