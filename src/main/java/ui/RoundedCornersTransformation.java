/*
 * A Glide transformation that returns a copy of a bitmap with some or all of its corners rounded
 * to a fixed radius. transform paints into a same-sized ARGB_8888 bitmap using a paint whose
 * shader is the source image, so every filled shape shows source pixels at the same place.
 * drawByCornerType chooses the shapes from the CornerType given to the constructor: plain
 * rectangles cover the square parts, and quarter-circle wedges fill the rounded corners. The
 * radius and its precomputed diameter are fixed at construction.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class RoundedCornersTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;

    private int radius;

    /**
     * Twice the radius; each corner arc is drawn inside a square of diameter by diameter.
     */
    private int diameter;

    private CornerType cornerType = CornerType.ALL;

    public RoundedCornersTransformation(Context context, int radius, CornerType cornerType) {
        // The pool is taken from the Glide singleton once; it supplies output bitmaps and is
        // handed back with each returned resource.
        bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
        this.cornerType = cornerType;

        this.radius = radius;
        diameter = this.radius * 2;
    }

    /**
     * Fills everything above the bottom band of height radius, then the middle of that band
     * between the corners, then wedges 90 to 180 (bottom-left) and 0 to 90 (bottom-right). With
     * width 100, height 80 and radius 10, this gives rectangles (0,0,100,70) and (10,70,90,80) and
     * arcs in (0,60,20,80) and (80,60,100,80).
     */
    private void drawBottomCorners(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(0, 0, width, height - radius), paint);
        canvas.drawRect(new RectF(radius, height - radius, width - radius, height), paint);
        // Canvas angles run clockwise from the positive x-axis, so 0 points right, 90 down, 180
        // left and 270 up; useCenter true fills a pie wedge rather than a thin arc.
        canvas.drawArc(new RectF(0, height - diameter, diameter, height), 90, 90, true, paint);
        canvas.drawArc(new RectF(width - diameter, height - diameter, width, height), 0, 90, true, paint);
    }

    private void drawBottomLeft(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(0, 0, width, height - radius), paint);
        canvas.drawRect(new RectF(radius, height - radius, width, height), paint);
        canvas.drawArc(new RectF(0, height - diameter, diameter, height), 90, 90, true, paint);
    }

    /**
     * Covers everything right of x equal to radius, then the left strip between the two corner
     * squares, then the top-left wedge from 180 to 270 and the bottom-left wedge from 90 to 180.
     */
    private void drawLeftCorners(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(radius, 0, width, height), paint);
        canvas.drawRect(new RectF(0, radius, radius, height - radius), paint);
        canvas.drawArc(new RectF(0, 0, diameter, diameter), 180, 90, true, paint);
        canvas.drawArc(new RectF(0, height - diameter, diameter, height), 90, 90, true, paint);
    }

    /**
     * With width 100, height 80 and radius 10, this fills (10,0,100,80) and (0,10,10,80), then the
     * wedge in (0,0,20,20) from 180 to 270, so only the top-left corner is rounded.
     */
    private void drawTopLeft(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(radius, 0, width, height), paint);
        canvas.drawRect(new RectF(0, radius, radius, height), paint);
        canvas.drawArc(new RectF(0, 0, diameter, diameter), 180, 90, true, paint);
    }

    /**
     * Same scheme as drawBottomLeft, mirrored: the bottom band stops radius short of the right
     * edge, and the wedge from 0 to 90 rounds the bottom-right corner.
     */
    private void drawBottomRight(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(0, 0, width, height - radius), paint);
        canvas.drawRect(new RectF(0, height - radius, width - radius, height), paint);
        canvas.drawArc(new RectF(width - diameter, height - diameter, width, height), 0, 90, true, paint);
    }

    /**
     * Covers everything left of width minus radius and the right strip between the two corner
     * squares, then the top-right wedge from 270 to 360 and the bottom-right wedge from 0 to 90.
     */
    private void drawRightCorners(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(0, 0, width - radius, height), paint);
        canvas.drawRect(new RectF(width - radius, radius, width, height - radius), paint);
        canvas.drawArc(new RectF(width - diameter, 0, width, diameter), 270, 90, true, paint);
        canvas.drawArc(new RectF(width - diameter, height - diameter, width, height), 0, 90, true, paint);
    }

    /**
     * The right strip runs from radius down to the full height, so only the top-right corner,
     * drawn as the wedge from 270 to 360, is rounded.
     */
    private void drawTopRight(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(0, 0, width - radius, height), paint);
        canvas.drawRect(new RectF(width - radius, radius, width, height), paint);
        canvas.drawArc(new RectF(width - diameter, 0, width, diameter), 270, 90, true, paint);
    }

    private void drawByCornerType(Canvas canvas, Paint paint, float width, float height) {
        switch (cornerType) {
            case LEFT_TOP:
                drawTopLeft(canvas, paint, width, height);
                break;
            case LEFT_BOTTOM:
                drawBottomLeft(canvas, paint, width, height);
                break;
            case RIGHT_TOP:
                drawTopRight(canvas, paint, width, height);
                break;
            case RIGHT_BOTTOM:
                drawBottomRight(canvas, paint, width, height);
                break;
            case LEFT:
                drawLeftCorners(canvas, paint, width, height);
                break;
            case RIGHT:
                drawRightCorners(canvas, paint, width, height);
                break;
            case BOTTOM:
                drawBottomCorners(canvas, paint, width, height);
                break;
            case TOP:
                drawTopCorners(canvas, paint, width, height);
                break;
            case ALL:
            default:
                // ALL, and any value not listed, draws a single rounded rectangle with both corner
                // radii equal to radius.
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
                break;
        }
    }

    /**
     * Fills everything below the top band of height radius and the middle of that band, then the
     * top-left wedge from 180 to 270 and the top-right wedge from 270 to 360.
     */
    private void drawTopCorners(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRect(new RectF(0, radius, width, height), paint);
        canvas.drawRect(new RectF(radius, 0, width - radius, radius), paint);
        canvas.drawArc(new RectF(0, 0, diameter, diameter), 180, 90, true, paint);
        canvas.drawArc(new RectF(width - diameter, 0, width, diameter), 270, 90, true, paint);
    }

    public enum CornerType {
        ALL,
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM,
        LEFT,
        RIGHT,
        BOTTOM,
        TOP
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // nothing to do
    }

    @Override
    @NonNull
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();
        // The output keeps the source's own width and height. A pooled ARGB_8888 bitmap of that
        // size is used when the pool returns one; otherwise a new bitmap is created.
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP is used on both axes. Because the canvas matches the source size, each shape draws
        // the source pixels at identical coordinates.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        drawByCornerType(canvas, paint, width, height);
        // Wrapping the bitmap with the pool lets Glide return it to the pool when the resource is
        // recycled.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }
}
