/*
 * Draws a slide-to-verify control: a background bitmap with a thumb bitmap drawn at thumbX along
 * the top edge. Dragging keeps the thumb centred under the finger within the view's width. On
 * release the listener is called if the thumb's right edge is past width minus 100 pixels;
 * otherwise the thumb snaps back to 0. Both bitmaps must be set before the view first draws.
 */
package com.fenvenor.yhdc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlideVerificationView extends View {
    private Bitmap bgBitmap;
    private Bitmap thumbBitmap;
    private float thumbWidth;
    private float thumbX;
    private OnSlideCompleteListener slideCompleteListener;

    public interface OnSlideCompleteListener {
        void onSlideComplete();
    }

    public SlideVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThumb();
    }

    /**
     * At construction no thumb bitmap has been set yet, so the width starts at 0 and setSlideThumb
     * fills it in later.
     */
    private void initThumb() {
        // 滑块图片在构造后才会设置，此时可能为空
        thumbWidth = thumbBitmap != null ? thumbBitmap.getWidth() : 0;
        thumbX = 0;
    }

    private void resetThumb() {
        thumbX = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        canvas.drawBitmap(thumbBitmap, thumbX, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Centres the thumb on the finger, clamped to 0 .. width minus thumbWidth. In a
                // 600-wide view with a 100-wide thumb, a finger at 400 puts thumbX at 350, and a
                // finger at 590 stops it at 500.
                thumbX = Math.max(0, Math.min(event.getX() - thumbWidth / 2, getWidth() - thumbWidth));
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                if (isSlideComplete()) {
                    if (slideCompleteListener != null) {
                        slideCompleteListener.onSlideComplete();
                    }
                } else {
                    resetThumb();
                }
                break;
        }
        // Consuming every action, including ACTION_DOWN, keeps the later move and up events coming
        // to this view.
        return true;
    }

    private boolean isSlideComplete() {
        // With width 600 and thumbWidth 100, the slide completes only once thumbX exceeds 400.
        return thumbX + thumbWidth > getWidth() - 100; // 这里的100是一个阈值
    }

    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        this.slideCompleteListener = listener;
    }

    public void setSlideBg(Bitmap bitmap) {
        this.bgBitmap = bitmap;
    }

    /**
     * Updates thumbWidth but leaves thumbX and the drawing unchanged until the next invalidate.
     */
    public void setSlideThumb(Bitmap bitmap) {
        this.thumbBitmap = bitmap;
        if (bitmap != null) {
            thumbWidth = bitmap.getWidth();
        }
    }
}
