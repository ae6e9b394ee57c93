/*
 * Frame sized from the screen, not from its parent: it takes the full screen width and a 16:9
 * height, capped at the screen height when the screen is at least as wide as it is tall.
 */
package com.fenvenor.yhdc.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.DisplayUtils;

public class RootVideoLayout extends FrameLayout {

  public RootVideoLayout(@NonNull Context context) {
    super(context);
  }

  public RootVideoLayout(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public RootVideoLayout(@NonNull Context context,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = DisplayUtils.getScreenWidth();
    // For width 1080, 1080*9/16 gives 607 after integer division; on a 2340x1080 landscape screen
    // the height becomes 1080.
    int height = width * 9 / 16;
    int screenHeight = DisplayUtils.getScreenHeight();
    if (width >= screenHeight) {
      height = screenHeight;
    }
    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }
}
