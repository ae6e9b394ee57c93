/*
 * Hosts a video panel: MkPlayerView plays the media, MkPlayerTouch shows and hides the top and
 * bottom control bars, and a SeekBar drives mm:ss position and duration labels. initViewData calls
 * player.init, registers on EventBus and then calls initPlayer, which wires the player, seek-bar
 * and touch listeners. A sticky ChapterSelectEvent sets currentIndex and may request playback. The
 * full-window button goes to an optional OnFullWindowListener, and releaseBinding frees the player
 * and the touch timer before the base class unbinds.
 */
package com.fenvenor.yhdc.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.view.player.MkPlayerTouch;
import com.fenvenor.yhdc.view.player.MkPlayerView;

import java.util.Formatter;

import org.greenrobot.eventbus.ThreadMode;

import event.ChapterSelectEvent;
import event.EventBusUtils;
import event.PlayerDetailEvent;

import org.greenrobot.eventbus.Subscribe;

@SuppressLint("ValidFragment")
public class CoursePlayerFragment extends BaseFragment implements MkPlayerTouch.VideoTouchListener {

    /**
     * Captured in getLayoutId and read in onVisibilityChanged to check the requested orientation.
     */
    private Activity hostActivity;

    /**
     * Index of the selected chapter, taken from ChapterSelectEvent; starts at 0.
     */
    private int currentIndex = 0;


    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;

    @BindView(R.id.player)
    MkPlayerView player;

    @BindView(R.id.seek)
    SeekBar seek;


    @BindView(R.id.img_player)
    ImageView imgPlayer;

    @BindView(R.id.tv_pro_timer)
    TextView tvProTimer;

    @BindView(R.id.tv_pro_timer2)
    TextView tvProTimer2;

    @BindView(R.id.tv_pro_timer3)
    TextView tvProTimer3;

    @BindView(R.id.img_fullwindow)
    ImageView imgFullwindow;

    @BindView(R.id.tv_limpid)
    TextView tvLimpid;

    @BindView(R.id.ll_progress)
    LinearLayout llProgress;

    @BindView(R.id.touchView)
    MkPlayerTouch touchView;

    @BindView(R.id.videoTopLayout)
    View videoTopLayout;

    @BindView(R.id.videoBottomLayout)
    View videoBottomLayout;

    @BindView(R.id.video_btn_back)
    ImageView videoBtnBack;

    @BindView(R.id.img_backgroup_play)
    ImageView imgBackgroupPlay;

    private String[] titles = {MyApplication.getResString(R.string.chinese), MyApplication.getResString(R.string.english),
            MyApplication.getResString(R.string.japanese)};

    /**
     * If this is still null when initViewData runs, the full-window button and rlPlay are hidden;
     * a full-window click with no listener still shows the controls.
     */
    private OnFullWindowListener listener;

    public interface OnFullWindowListener {
        void onFullWindowClicked();
    }

    /**
     * One handler serves four ids; video_btn_back has no case of its own and falls to the default
     * branch.
     */
    @OnClick({R.id.video_btn_back, R.id.img_fullwindow, R.id.img_player, R.id.img_backgroup_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_fullwindow:
                if (listener != null) {
                    listener.onFullWindowClicked();
                }
                touchView.showControls();
                break;
            case R.id.img_player:
                togglePlayback();
                break;
            case R.id.img_backgroup_play:
                currentIndex = 0;
                throw new NullPointerException();
            default:
                break;
        }
    }

    void togglePlayback() {
        touchView.showControls();
        if (player.isPlaying()) {
            player.pausePlayback();
        } else {
            playSelected();
        }
    }

    private int pendingState = 0;

    void playSelected() {
        throw new NullPointerException();
    }

    /**
     * Needs the bound views and an initialised player because it sets listeners on player, seek
     * and touchView; initViewData calls it after player.init.
     */
    private void initPlayer() {

        touchView.setOnVideoTouchListener(this);

        player.setSeekBar(seek);

        player.setOnStatusListener(new MkPlayerView.PlayerStatusListener() {
            @Override
            public void onPlayTick(int tick) {
                // Ticks that arrive after the fragment is detached are ignored.
                if (isDetached()) return;
                if (player.isPrepared()) {
                    throw new NullPointerException();
                }
            }

            @Override
            public void onPlayStateChanged(boolean playing) {
                if (player.isPrepared()) {
                    throw new NullPointerException();
                }
                if (playing) {
                    imgPlayer.setImageResource(R.drawable.play_play);

                } else {
                    imgPlayer.setImageResource(R.drawable.play_pause);
                }
            }

            @Override
            public void onVideoPrepared() {
                if (player.isPrepared()) {
                    throw new NullPointerException();
                } else {
                    player.startPlayback();
                }
            }

            @Override
            public void onBufferingEnd() {
                // Paired with onBufferingStart below: llProgress is visible from the start of
                // buffering until its end.
                llProgress.setVisibility(View.GONE);
            }

            @Override
            public void onProgressUpdate() {
                if (isDetached()) return;
            }

            @Override
            public void onPlaybackCompleted() {
                throw new NullPointerException();
            }

            @Override
            public void onBufferingStart() {
                llProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Any playback error finishes the host activity, and the error is reported as
                // handled by returning true.
                activity.finish();
                return true;
            }
        });
        player.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek-bar values are in milliseconds; both are clamped at 0 and divided by 1000
                // before formatting, so 125000 shows as 02:05.
                int max = seekBar.getMax();
                if (progress < 0) progress = 0;
                if (max < 0) {
                    max = 0;
                }
                max /= 1000;
                progress /= 1000;

                // Minutes are not folded into hours, so 3725 seconds shows as 62:05.
                String positionText = new Formatter().format(
                        "%02d:%02d",
                        (progress / 60),
                        (progress % 60)
                ).toString();
                String durationText = new Formatter().format(
                        "%02d:%02d",
                        (max / 60),
                        (max % 60)
                ).toString();

                tvProTimer.setText(positionText);
                tvProTimer2.setText(durationText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The touch view's hide timer is reset while the user drags, and the controls are
                // shown again on release.
                touchView.resetHideTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                touchView.showControls();
            }
        });

        player.getMediaPlayer().setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        touchView.showControls();
    }

    /**
     * A null view is ignored; hiding uses GONE, so the view takes no layout space.
     */
    public void setViewVisible(View view, boolean visible) {
        if (view == null) return;
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // In landscape the top bar is shown with the full_enter icon; otherwise the top bar and
        // tvLimpid are hidden and full_exit is used. The bottom bar follows the visible flag in
        // both orientations.
        if (isDetached()) return;
        if (visible) {
            int orientation = hostActivity.getRequestedOrientation();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                imgFullwindow.setImageResource(R.drawable.full_enter);
                setViewVisible(videoTopLayout, true);
            } else {
                imgFullwindow.setImageResource(R.drawable.full_exit);
                setViewVisible(tvLimpid, false);
                setViewVisible(videoTopLayout, false);
            }
            setViewVisible(videoBottomLayout, true);
        } else {
            setViewVisible(videoTopLayout, false);
            setViewVisible(videoBottomLayout, false);
        }
    }


    @Override
    public void releaseBinding() {
        // The player and touch resources are freed before the base class releaseBinding runs.
        releaseResources();
        super.releaseBinding();
    }

    @Override
    public void onHidden() {
        super.onHidden();

        // Hiding the fragment hides the controls and pauses playback if it is running, with each
        // view null-checked first.
        if (touchView != null) {
            touchView.hideControls();
        }
        if (player != null && player.isPlaying()) {
            player.pausePlayback();
        }
    }

    @Override
    public int getLayoutId() {
        // Side effect: hostActivity is stored here and later read by onVisibilityChanged.
        hostActivity = getActivity();
        return R.layout.fragment_course_player;
    }

    @Override
    public void initViewData() {
        // player.init runs before registering, so a sticky ChapterSelectEvent delivered during
        // register already finds an initialised player.
        player.init();
        EventBusUtils.register(this);
        if (listener == null) {
            imgFullwindow.setVisibility(View.GONE);
            rlPlay.setVisibility(View.GONE);
        }
        // rlPlay consumes every touch, so touches on it never reach the views beneath it.
        rlPlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        initPlayer();
        // Set after initPlayer's showControls call, so the bottom bar starts out hidden.
        videoBottomLayout.setVisibility(View.GONE);
    }

    public void onDataReady() {

    }

    public void releaseResources() {
        // Removing the sticky selection keeps a later subscriber from receiving this chapter
        // choice again.
        EventBusUtils.bus.removeStickyEvent(ChapterSelectEvent.class);
        if (this.player != null) {
            this.player.release();
        }

        if (this.touchView != null) {
            this.touchView.cancelHide();
        }
    }

    @Subscribe(sticky = true)
    public void onEvsCourseDetailData(PlayerDetailEvent evt) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvsClickItemChange(ChapterSelectEvent e) {
        EventBusUtils.bus.register(this);
        this.currentIndex = e.index;
        if (e.autoPlay) {
            playSelected();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        touchView.showControls();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initImmersionBar() {
    }

}
