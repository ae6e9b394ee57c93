/*
 * A SeekBar that draws a fixed hint string centred over itself after the normal seek bar drawing.
 * Both shorter constructors chain to the three-argument one, which builds the paint that onDraw
 * uses.
 */
package com.fenvenor.yhdc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.fenvenor.yhdc.R;

public class TextSeekbar extends AppCompatSeekBar {
    private Paint textPaint;

    public TextSeekbar(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 计算文字基线，使文字垂直居中
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float fontTop = fm.top;//负数,视觉上上移
        float fontBottom = fm.bottom;//正数，视觉上下移

        // Places the baseline so the text's top-to-bottom box is centred on the view's middle.
        // With height 100, top -20 and bottom 6, the baseline is 50 + 10 - 3 = 57.
        int baseLineY = (int) (getHeight() / 2 - fontTop / 2 - fontBottom / 2);

        String text = "左边按钮向右拖动完成上方图形验证";
        // With CENTER alignment the x value marks the middle of the text, so width / 2 centres it
        // horizontally.
        canvas.drawText(text, getWidth() / 2, baseLineY, textPaint);
    }

    public TextSeekbar(Context context, AttributeSet attrs) {
        // Uses the seekBarStyle theme attribute for default styling.
        this(context, attrs, R.attr.seekBarStyle);
    }

    public TextSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(context, 14)); // 设置字体大小，这里使用 dp 转换为像素
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#545454")); // 设置文本颜色为深灰色
    }

    // 将dp转换为px
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }
}
