/*
 * Video surface that owns one MediaPlayer and keeps a SeekBar, its own measured size and a
 * PlayerStatusListener in step with it. init must be called after construction and before any
 * other method, because it creates the player, registers its callbacks and starts a Timer whose
 * ticks are posted to the UI thread. setSourcePath resets the player and prepares asynchronously;
 * onPrepared then marks it prepared, sizes the bar in milliseconds and seeks to 0. currentPosition
 * is saved when the surface is destroyed and restored when it is created again. release stops the
 * timer and frees the player, leaving mediaPlayer null.
 */
package com.fenvenor.yhdc.view.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

import app.util.DisplayUtils;

public class MkPlayerView extends SurfaceView {

  /**
   * Period in milliseconds between timer ticks; setTime changes it.
   */
  private long updateInterval = 1000;
  /**
   * Last position in ms read from or sent to the player; it survives surface recreation.
   */
  private int currentPosition;
  private String sourcePath;
  private boolean prepared;
  protected int videoWidth;
  protected int videoHeight;
  /**
   * Number of ticks that found the player playing since the last resetPlayer; it is passed to
   * onPlayTick.
   */
  protected int tickCount;

  private MediaPlayer mediaPlayer;
  private SeekBar seekBar;
  private SurfaceHolder surfaceHolder;

  private Timer timer;
  private TimerTask timerTask;
  public SeekBar.OnSeekBarChangeListener seekBarChangeListener;
  private PlayerStatusListener statusListener;

  private void setupPlayerListeners() {
    surfaceHolder.addCallback(new SurfaceHolder.Callback() {
      // Attaching the new surface and then, once prepared, seeking to the saved position resumes
      // the picture where it stood when the previous surface went away.
      @Override public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
        if (prepared) setPlayerProgress(currentPosition);
      }

      @Override
      public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      }

      // Detaches the display before the surface disappears and, if prepared, stores the current
      // position for surfaceCreated.
      @Override public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
          mediaPlayer.setDisplay(null);
        }
        if (prepared && mediaPlayer != null) {
          getPlayerProgress();
        }
      }
    });

    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (seekBar != null) {
          // The bar's range equals the duration in milliseconds, so progress values are positions
          // that can go straight to seekTo.
          seekBar.setMax(getMaxPlayerProgress());
        }

        setPlayerProgress(0);
        if (statusListener != null) {
          statusListener.onVideoPrepared();
          // Also ends the buffering state that setSourcePath began with onBufferingStart.
          statusListener.onBufferingEnd();
        }
      }
    });
    mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
      @Override public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (seekBar != null) {
          // Scales the buffered percent to the bar range: 40 percent of a 120000 ms bar gives
          // secondary progress 48000.
          double num = percent / 100.0 * seekBar.getMax();
          seekBar.setSecondaryProgress((int) num);
        }
      }
    });

    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean isHandled = false;
        if (statusListener != null) {
          isHandled = statusListener.onError(mp, what, extra);
        }

        return isHandled;
      }
    });

    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
      @Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
          case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            if (statusListener != null) {
              statusListener.onBufferingStart();
            }
            break;
          case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            if (statusListener != null) {
              statusListener.onBufferingEnd();
            }
            break;
          // Every info code other than buffering start and end is forwarded to onError and its
          // result ignored; returning true marks the info as handled.
          default:
            if (statusListener != null) {
              statusListener.onError(mp, what, extra);
            }
            break;
        }
        return true;
      }
    });

    mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
      @Override public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (videoWidth != width || videoHeight != height) {
          videoWidth = width;
          videoHeight = height;
          // Setting the same params again requests a new layout, so onMeasure runs with the new
          // video size.
          setLayoutParams(getLayoutParams());
        }
      }
    });
    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override public void onCompletion(MediaPlayer mp) {
        if (prepared) {
          // Pausing here also refreshes currentPosition and reports the play state; the bar is
          // then pinned to its max so it reads as finished.
          pausePlayback();
          if (seekBar != null) {
            seekBar.setProgress(seekBar.getMax());
            if (seekBarChangeListener != null) {
              seekBarChangeListener.onProgressChanged(seekBar, seekBar.getProgress(), false);
            }
          }
          if (statusListener != null) {
            statusListener.onPlaybackCompleted();
          }
        }
      }
    });
  }

  /**
   * Creates the timer and task only when they are missing, so repeated calls do not stack tasks;
   * the first tick fires immediately.
   */
  private void startTimer() {
    if (timer == null) {
      timer = new Timer();
    }

    if (timerTask == null) {
      timerTask = new TimerTask() {
        @Override public void run() {
          // The timer runs on its own thread, so each tick is posted to the view's thread. The
          // timerTask check drops ticks that arrive after release or detach has cleared it.
          post(new Runnable() {
            @Override public void run() {
              if (timerTask != null) {
                onTimerTick();
              }
            }
          });
        }
      };
      timer.scheduleAtFixedRate(timerTask, 0, updateInterval);
    }
  }

  /**
   * Reads the position into currentPosition and mirrors it on the bar unless the user is pressing
   * it, so a drag is not overwritten; the listener receives fromUser false.
   */
  public synchronized int getPlayerProgress() {
    currentPosition = mediaPlayer.getCurrentPosition();
    if (seekBar != null && !seekBar.isPressed()) {
      seekBar.setProgress(currentPosition);
      if (seekBarChangeListener != null) {
        seekBarChangeListener.onProgressChanged(seekBar, seekBar.getProgress(), false);
      }
    }
    return currentPosition;
  }

  public void init() {
    surfaceHolder = getHolder();
    mediaPlayer = new MediaPlayer();
    setupPlayerListeners();
    startTimer();
  }

  public void pausePlayback() {
    if (isPlaying()) {
      mediaPlayer.pause();
    }
    getPlayerProgress();
    notifyPlayState();
  }

  /**
   * Afterwards mediaPlayer is null, so the methods that use it need init to run again first.
   */
  public void release() {
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }

    if (timer != null) {
      timer.cancel();
      timer = null;
    }

    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  /**
   * Returns the player to idle with the music stream set and clears the progress state, so a new
   * data source can be set.
   */
  public void resetPlayer() {
    prepared = false;
    tickCount = 0;
    currentPosition = 0;
    sourcePath = "";
    if (seekBar != null) {
      seekBar.setMax(0);
      seekBar.setProgress(0);
      seekBar.setSecondaryProgress(0);
    }
    mediaPlayer.reset();
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    notifyPlayState();
  }

  /**
   * Only the timer stops here; the player is left as it is, and only init or setTime starts a
   * timer again.
   */
  @Override protected void onDetachedFromWindow() {
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }

    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    super.onDetachedFromWindow();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    // The size is whatever DisplayUtils.fitSize returns for the spec sizes and the current video
    // dimensions, with the incoming spec modes kept.
    int[] size = DisplayUtils.fitSize(MeasureSpec.getSize(widthMeasureSpec),
        MeasureSpec.getSize(heightMeasureSpec), videoWidth, videoHeight);
    super.onMeasure(MeasureSpec.makeMeasureSpec(size[0], widthSpecMode),
        MeasureSpec.makeMeasureSpec(size[1], heightSpecMode));
  }

  public void startPlayback() {
    if (!isPlaying()) {
      mediaPlayer.start();
    }
    getPlayerProgress();
    notifyPlayState();
  }

  /**
   * onProgressUpdate fires on every tick, playing or not; the position refresh, tickCount and
   * onPlayTick happen only while playing.
   */
  void onTimerTick() {
    if (statusListener != null) {
      statusListener.onProgressUpdate();
    }
    if (isPlaying()) {
      getPlayerProgress();
      tickCount += 1;
      if (statusListener != null) {
        statusListener.onPlayTick(tickCount);
      }
    }
  }

  void notifyPlayState() {
    if (statusListener != null) {
      statusListener.onPlayStateChanged(isPlaying());
    }
  }

  /**
   * On API 23 and up, setting a nonzero speed on a paused MediaPlayer starts playback, so a paused
   * player is paused again afterwards. Below API 23 the speed is not applied.
   */
  public void setPlaybackParams(float speed) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
      } else {
        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        mediaPlayer.pause();
      }
    } else {
      if (!mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
      }
    }
  }

  /**
   * Seeks and updates the bar; the seek-bar listener is told only when a status listener is also
   * set.
   */
  public synchronized void setPlayerProgress(int msec) {
    currentPosition = msec;
    mediaPlayer.seekTo(msec);
    if (seekBar != null) {
      seekBar.setProgress(currentPosition);
    }

    if (statusListener != null) {
      if (seekBarChangeListener != null && seekBar != null) {
        seekBarChangeListener.onProgressChanged(seekBar, seekBar.getProgress(), false);
      }
    }
  }

  public void setSeekBar(SeekBar bar) {
    seekBar = bar;
    // Wraps the bar's own listener so that releasing the thumb seeks the player to the bar's value
    // in ms; every event is then forwarded to seekBarChangeListener.
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBarChangeListener != null) {
          seekBarChangeListener.onProgressChanged(MkPlayerView.this.seekBar, progress, fromUser);
        }
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBarChangeListener != null) {
          seekBarChangeListener.onStartTrackingTouch(seekBar);
        }
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        setPlayerProgress(seekBar.getProgress());
        if (seekBarChangeListener != null) {
          seekBarChangeListener.onStopTrackingTouch(seekBar);
        }
      }
    });
  }

  /**
   * Prepares asynchronously, and onPrepared reports readiness. A source that cannot be set is
   * reported through onError.
   */
  public void setSourcePath(String path) {
    try {
      // resetPlayer returns the player to the idle state that setDataSource requires and clears
      // prepared, which onCompletion and surfaceCreated check.
      resetPlayer();
      if (statusListener != null) {
        statusListener.onBufferingStart();
      }
      sourcePath = path;
      mediaPlayer.setDataSource(sourcePath);
      mediaPlayer.prepareAsync();
    } catch (Exception ex) {
      ex.printStackTrace();
      if (statusListener != null) {
        // Any failure, including one from setDataSource or prepareAsync, is reported as an unknown
        // error with the IO extra.
        statusListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
      }
    }
  }

  public void setTime(float milliseconds) {
    // Fractions are dropped, so 500.9 becomes 500; the old timer is cancelled and a new one starts
    // with the new period and ticks at once.
    updateInterval = (long) milliseconds;
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }

    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    startTimer();
  }

  public MkPlayerView(Context context, @androidx.annotation.Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public MkPlayerView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MkPlayerView(Context context) {
    super(context);
  }

  /**
   * Duration in ms; meaningful once prepared.
   */
  public int getMaxPlayerProgress() {
    return mediaPlayer.getDuration();
  }

  public MediaPlayer getMediaPlayer() {
    return mediaPlayer;
  }

  public String getPlayPath() {
    return sourcePath;
  }

  public boolean isPrepared() {
    return prepared;
  }

  public boolean isPlaying() {
    return mediaPlayer.isPlaying();
  }

  public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
    this.seekBarChangeListener = listener;
  }

  public void setOnStatusListener(PlayerStatusListener listener) {
    statusListener = listener;
  }

  /**
   * Extends OnErrorListener, so one onError serves both player errors and unrecognized info codes.
   */
  public interface PlayerStatusListener extends MediaPlayer.OnErrorListener {
    void onProgressUpdate();

    void onVideoPrepared();

    void onPlayStateChanged(boolean playing);

    void onPlayTick(int tick);

    void onPlaybackCompleted();

    void onBufferingStart();

    void onBufferingEnd();
  }
}
