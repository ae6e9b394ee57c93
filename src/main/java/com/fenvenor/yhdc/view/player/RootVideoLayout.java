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

  /**
   * Always as wide as the screen with a 16:9 height, e.g. 1080 px gives 607 px. When the screen is
   * at least as wide as tall, the full screen height is used. The parent's specs are ignored.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width_f = DisplayUtils.getScreenWidth();
    int height_f = width_f * 9 / 16;
    int height_max = DisplayUtils.getScreenHeight();
    if (width_f >= height_max) {
      height_f = height_max;
    }
    super.onMeasure(MeasureSpec.makeMeasureSpec(width_f, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height_f, MeasureSpec.EXACTLY));
  }
}
