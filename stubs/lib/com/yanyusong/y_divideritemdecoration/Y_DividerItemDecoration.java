// Stand-in for the Y_DividerItemDecoration library's item decoration (no registry serves it):
// asks getDivider(position) for each item's lines, leaves room for them around the item and
// draws them in their colours, shortened by their paddings.
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import divider.DividerSpec;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint();

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract DividerSpec getDivider(int itemPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        DividerSpec divider = getDivider(position);
        // Only top and bottom lines get room here, and the left and right offsets are always zero;
        // the library's decoration also leaves room for and draws left and right side lines.
        outRect.set(0, px(divider.top), 0, px(divider.bottom));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            DividerSpec divider = getDivider(position);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int above = child.getTop() - lp.topMargin;
            draw(c, divider.top, left, right, above - px(divider.top));
            draw(c, divider.bottom, left, right, child.getBottom() + lp.bottomMargin);
        }
    }

    private void draw(Canvas c, DividerSpec.Line line, int left, int right, int top) {
        int width = px(line);
        if (width == 0) return;
        paint.setColor(line.color);
        c.drawRect(left + line.startPaddingDp * density, top, right - line.endPaddingDp * density, top + width, paint);
    }

    private int px(DividerSpec.Line line) {
        return line != null && line.visible ? Math.round(line.widthDp * density) : 0;
    }
}
