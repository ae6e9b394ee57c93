/*
 * Overlay layout that turns taps and vertical drags over a video into control-visibility changes
 * and music-stream volume steps. Every touch goes to the children first and then to a
 * GestureDetector, and the layout always claims the event. A tap toggles visibility. Whether
 * controls count as shown is held only by hideRunnable being non-null, and showing posts that
 * runnable so the controls hide after hideDelay milliseconds. Visibility changes reach the owner
 * only through VideoTouchListener, and each constructor runs init so audioManager and the detector
 * exist before touches arrive.
 */
package com.fenvenor.yhdc.view.player;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.DisplayUtils;

public class MkPlayerTouch extends RelativeLayout {
  private GestureDetector gestureDetector;
  /**
   * Milliseconds the controls stay up after the last show or timer reset before hiding themselves;
   * it is read at each post, so a change applies from the next post.
   */
  public long hideDelay = 10000;
  /**
   * Non-null exactly while the controls are considered shown; cancelHide clears it.
   */
  private Runnable hideRunnable;
  private AudioManager audioManager;
  private VideoTouchListener listener;
  private boolean audioEnabled = true;

  public MkPlayerTouch(@NonNull Context context) {
    super(context);
    init();
  }

  private void init() {
    audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    initGesture();
  }

  /**
   * Showing while already shown only restarts the countdown and sends no event. Showing from
   * hidden creates the runnable and reports true. Hiding always reports false, even when already
   * hidden.
   */
  private void updateControls(boolean isShow) {
    if (isShow) {
      if (hideRunnable != null) {
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, hideDelay);
      } else {
        createHideRunnable();
        postDelayed(hideRunnable, hideDelay);
        if (listener != null) {
          listener.onVisibilityChanged(true);
        }
      }
    } else {
      cancelHide();
      if (listener != null) {
        listener.onVisibilityChanged(false);
      }
    }
  }

  /**
   * Returning true regardless of what the children did keeps the whole gesture (down, moves, up)
   * arriving here, which the detector needs; the children still see each event first.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent event) {
    super.dispatchTouchEvent(event);
    gestureDetector.onTouchEvent(event);
    return true;
  }

  public void cancelHide() {
    if (hideRunnable != null) {
      removeCallbacks(hideRunnable);
      hideRunnable = null;
    }
  }

  /**
   * While shown, the pending runnable is replaced so the full hideDelay starts again. While
   * hidden, the listener is only told the controls are visible; no runnable is created, so
   * hideRunnable stays null and the next tap calls showControls.
   */
  public void resetHideTimer() {
    if (hideRunnable != null) {
      cancelHide();
      createHideRunnable();
      postDelayed(hideRunnable, hideDelay);
    }

    if (hideRunnable == null && listener != null) {
      listener.onVisibilityChanged(true);
    }
  }

  public MkPlayerTouch(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MkPlayerTouch(@NonNull Context context,
      @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void createHideRunnable() {
    hideRunnable = new Runnable() {
      @Override public void run() {
        // Holds the view's monitor, the same one onSingleTapUp holds while reading hideRunnable.
        synchronized (MkPlayerTouch.this) {
          hideControls();
        }
      }
    };
  }

  public void showControls() {
    updateControls(true);
  }

  public void hideControls() {
    updateControls(false);
  }

  public void initGesture() {
    gestureDetector =
        new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
          // mode is 0 until the first scroll decides it, 1 for vertical (volume) and 2 for
          // horizontal, which is then ignored for the rest of the gesture.
          int mode;
          float lastY;
          int startVolume;
          int stepPx = 15;

          @Override public boolean onDown(MotionEvent e) {
            int height = DisplayUtils.getScreenHeight();
            mode = 0;
            // One volume step per 2% of screen height; for a 2000 px screen stepPx is 40.
            stepPx = (int) (height * 0.02);
            // lastY anchors the distance for the next step and moves only when a step is applied.
            lastY = e.getY();
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            return false;
          }

          @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
              float distanceY) {
            float firstY_Scroll = e1.getY();
            float firstX_Scroll = e1.getX();
            float secondY_Scroll = e2.getY();
            float secondX_Scroll = e2.getX();
            // Direction is fixed once per gesture by comparing total travel from the down point,
            // so a drag that starts sideways never changes volume, even if it later turns
            // vertical.
            if (mode == 0) {
              float deltaY = Math.abs(secondY_Scroll - firstY_Scroll);
              float deltaX = Math.abs(secondX_Scroll - firstX_Scroll);
              if (deltaY > deltaX) {
                mode = 1;
              } else {
                mode = 2;
              }
            }
            // 上下滑动调节音量
            if (mode == 1) {
              // Example: with stepPx 40 and lastY 500, a finger now at 410 gives 2.25 steps. Any
              // count of one or more applies a single ADJUST_RAISE, because the finger moved up,
              // and then lastY becomes 410.
              float steps = Math.abs(secondY_Scroll - lastY) / stepPx;
              if (((int) steps) > 0) {
                // Drags whose anchor lies within 30 px of this view's top or bottom edge change
                // nothing. When audio is disabled the method returns early and lastY stays where
                // it was.
                if (lastY > 30 && lastY < getMeasuredHeight() - 30) {
                  if (!audioEnabled) return false;
                  if (secondY_Scroll < lastY) {

                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                  } else {

                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                  }
                  lastY = secondY_Scroll;
                }
              }
            }
            return false;
          }

          @Override public void onShowPress(MotionEvent e) {

          }

          @Override public boolean onSingleTapUp(MotionEvent e) {
            synchronized (MkPlayerTouch.this) {
              // A null runnable means hidden, so the tap shows the controls; otherwise it hides
              // them and cancels the pending timer.
              if (hideRunnable == null) {
                showControls();
              } else {
                hideControls();
              }
              return false;
            }
          }

          @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
              float velocityY) {
            return false;
          }

          @Override public void onLongPress(MotionEvent e) {

          }
        });
  }

  public void setAudioEnable(boolean isEnable) {
    audioEnabled = isEnable;
  }

  public void setOnVideoTouchListener(VideoTouchListener listener) {
    this.listener = listener;
  }

  public interface VideoTouchListener {

    void onVisibilityChanged(boolean visible);
  }
}
