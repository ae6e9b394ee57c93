/*
 * Binds the course player fragment's player, touch layer, buttons, timer texts, seek bar and
 * layout containers to views in its layout, and later clears them. The constructor lets the base
 * binding run first, then fills each fragment field from a required view lookup and wires four
 * image views to the fragment's onViewClicked. unbind reverses this: it nulls every field,
 * detaches those four click listeners and finally clears the base bindings. A binding can be
 * cleared only once.
 */
package com.fenvenor.yhdc.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.view.player.MkPlayerTouch;
import com.fenvenor.yhdc.view.player.MkPlayerView;

public class CoursePlayerFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment whose fields are filled; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private CoursePlayerFragment target;

  /**
   * The four click-wired views are also kept here, apart from the fragment's fields, so unbind can
   * still detach their listeners after those fields are nulled.
   */
  private View viewImgBackgroupPlay;

  private View viewImgFullwindow;

  private View viewImgPlayer;

  private View viewVideoBtnBack;

  @UiThread
  public CoursePlayerFragment_ViewBinding(final CoursePlayerFragment target, View source) {
    // The base binding runs first, so the base fragment's own views are bound before this class's
    // fields.
    super(target, source);

    this.target = target;

    // Each required lookup throws, naming the quoted field, if the layout lacks the id; a layout
    // change therefore fails here rather than as a later null.
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", MkPlayerView.class);
    target.touchView = Utils.findRequiredViewAsType(source, R.id.touchView, "field 'touchView'", MkPlayerTouch.class);
    View view;
    // The view is fetched once, then cast into the fragment field and kept in the local copy
    // before its listener is attached; the other clickable views follow the same steps.
    view = Utils.findRequiredView(source, R.id.video_btn_back, "field 'videoBtnBack' and method 'onViewClicked'");
    target.videoBtnBack = Utils.castView(view, R.id.video_btn_back, "field 'videoBtnBack'", ImageView.class);
    viewVideoBtnBack = view;
    // All four clickable views share the fragment's single onViewClicked handler, which has to
    // tell them apart by the clicked view's id; the debouncing listener filters rapid repeated
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fullwindow, "field 'imgFullwindow' and method 'onViewClicked'");
    target.imgFullwindow = Utils.castView(view, R.id.img_fullwindow, "field 'imgFullwindow'", ImageView.class);
    viewImgFullwindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_player, "field 'imgPlayer' and method 'onViewClicked'");
    target.imgPlayer = Utils.castView(view, R.id.img_player, "field 'imgPlayer'", ImageView.class);
    viewImgPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvProTimer = Utils.findRequiredViewAsType(source, R.id.tv_pro_timer, "field 'tvProTimer'", TextView.class);
    target.tvProTimer3 = Utils.findRequiredViewAsType(source, R.id.tv_pro_timer3, "field 'tvProTimer3'", TextView.class);
    target.seek = Utils.findRequiredViewAsType(source, R.id.seek, "field 'seek'", SeekBar.class);
    target.tvProTimer2 = Utils.findRequiredViewAsType(source, R.id.tv_pro_timer2, "field 'tvProTimer2'", TextView.class);
    target.tvLimpid = Utils.findRequiredViewAsType(source, R.id.tv_limpid, "field 'tvLimpid'", TextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_backgroup_play, "field 'imgBackgroupPlay' and method 'onViewClicked'");
    target.imgBackgroupPlay = Utils.castView(view, R.id.img_backgroup_play, "field 'imgBackgroupPlay'", ImageView.class);
    viewImgBackgroupPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
    // These two are stored as plain views with no cast, so any view type in the layout is
    // accepted.
    target.videoBottomLayout = Utils.findRequiredView(source, R.id.videoBottomLayout, "field 'videoBottomLayout'");
    target.videoTopLayout = Utils.findRequiredView(source, R.id.videoTopLayout, "field 'videoTopLayout'");
  }

  @Override
  public void unbind() {
    CoursePlayerFragment target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.player = null;
    target.touchView = null;
    target.videoBtnBack = null;
    target.imgFullwindow = null;
    target.imgPlayer = null;
    target.tvProTimer = null;
    target.tvProTimer3 = null;
    target.seek = null;
    target.tvProTimer2 = null;
    target.tvLimpid = null;
    target.llProgress = null;
    target.imgBackgroupPlay = null;
    target.rlPlay = null;
    target.videoBottomLayout = null;
    target.videoTopLayout = null;

    // Listeners are removed through the retained view references after the fragment fields are
    // nulled; the super call comes last so the base bindings are cleared after this class's.
    viewVideoBtnBack.setOnClickListener(null);
    viewVideoBtnBack = null;
    viewImgFullwindow.setOnClickListener(null);
    viewImgFullwindow = null;
    viewImgPlayer.setOnClickListener(null);
    viewImgPlayer = null;
    viewImgBackgroupPlay.setOnClickListener(null);
    viewImgBackgroupPlay = null;

    super.unbind();
  }
}
