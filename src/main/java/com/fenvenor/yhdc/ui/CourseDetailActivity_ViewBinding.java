/*
 * Binds the course detail screen's views into the fields of a CourseDetailActivity and later
 * releases them. The views include the player controls, the progress bar, the code entry views and
 * the slide views. The constructor first lets BaseActivity_ViewBinding bind the inherited views.
 * It then finds each view in source by id, casts it and stores it on the target. Ten clickable
 * views also get a listener that forwards each click to the one target.onViewClicked(View), which
 * has to tell them apart by the view's id. The binding keeps those ten views so unbind can detach
 * their listeners, and unbind leaves every field it bound null.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.view.NoScrollViewPager;
import com.fenvenor.yhdc.view.TextSeekbar;
import com.fenvenor.yhdc.view.player.MkPlayerTouch;
import com.fenvenor.yhdc.view.player.MkPlayerView;

/**
 * Holds the activity being bound and also marks whether the binding is still live, since unbind
 * sets it to null and refuses to run when it already is.
 */
public class CourseDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CourseDetailActivity target;

  /**
   * Each of the ten *View fields keeps a clickable view only so that unbind can remove its
   * listener; unbind clears them in the same order the constructor sets them.
   */
  private View ivBackView;

  private View videoBtnBackView;

  private View imgFullwindowView;

  private View imgPlayerView;

  private View tvLimpidView;

  private View imgBackgroupPlayView;

  private View ivCodeView;

  private View tvCodeView;

  private View codeSubmitView;

  private View tvBjCodeBitmapView;

  /**
   * Must run on the UI thread; source is the root view searched. Every lookup is required, so a
   * missing id or a view of the wrong class makes the ButterKnife helpers throw an
   * IllegalStateException that names the field from the description string.
   */
  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.llMian = Utils.findRequiredViewAsType(source, R.id.llMian, "field 'llMian'", LinearLayout.class);
    // The ivBack field and its click handler are filled from the view whose id is imgTime, so
    // changing that id in the layout changes which view they refer to.
    view = Utils.findRequiredView(source, R.id.imgTime, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.imgTime, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous one is still being
    // handled, then calls doClick. Each listener here passes the clicked view on, so the
    // activity's handler sees v.getId() equal to the id used in the lookup just above.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.pageContent = Utils.findRequiredViewAsType(source, R.id.page_content, "field 'pageContent'", NoScrollViewPager.class);
    target.ll_bottom_view = Utils.findRequiredViewAsType(source, R.id.ll_bottom_view, "field 'll_bottom_view'", LinearLayout.class);
    // The cast is checked against these exact custom classes, so the layout must declare player
    // and touchView as those classes or their subclasses.
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", MkPlayerView.class);
    target.touchView = Utils.findRequiredViewAsType(source, R.id.touchView, "field 'touchView'", MkPlayerTouch.class);
    view = Utils.findRequiredView(source, R.id.videoBtnBack, "field 'videoBtnBack' and method 'onViewClicked'");
    target.videoBtnBack = Utils.castView(view, R.id.videoBtnBack, "field 'videoBtnBack'", ImageView.class);
    videoBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgFullwindow, "field 'imgFullwindow' and method 'onViewClicked'");
    target.imgFullwindow = Utils.castView(view, R.id.imgFullwindow, "field 'imgFullwindow'", ImageView.class);
    imgFullwindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPlayer, "field 'imgPlayer' and method 'onViewClicked'");
    target.imgPlayer = Utils.castView(view, R.id.imgPlayer, "field 'imgPlayer'", ImageView.class);
    imgPlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvProTimer = Utils.findRequiredViewAsType(source, R.id.tvProTimer, "field 'tvProTimer'", TextView.class);
    target.tvProTimer3 = Utils.findRequiredViewAsType(source, R.id.tvProTimer3, "field 'tvProTimer3'", TextView.class);
    target.seek = Utils.findRequiredViewAsType(source, R.id.seek, "field 'seek'", SeekBar.class);
    target.tvProTimer2 = Utils.findRequiredViewAsType(source, R.id.tvProTimer2, "field 'tvProTimer2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvLimpid, "field 'tvLimpid' and method 'onViewClicked'");
    target.tvLimpid = Utils.castView(view, R.id.tvLimpid, "field 'tvLimpid'", TextView.class);
    tvLimpidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgBackgroupPlay, "field 'imgBackgroupPlay' and method 'onViewClicked'");
    target.imgBackgroupPlay = Utils.castView(view, R.id.imgBackgroupPlay, "field 'imgBackgroupPlay'", ImageView.class);
    imgBackgroupPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rlPlay, "field 'rlPlay'", RelativeLayout.class);
    // These two are bound as plain View with no cast, so the layout may use any view type for
    // them.
    target.videoBottomLayout = Utils.findRequiredView(source, R.id.videoBottomLayout, "field 'videoBottomLayout'");
    target.videoTopLayout = Utils.findRequiredView(source, R.id.videoTopLayout, "field 'videoTopLayout'");
    target.clCodeBg = Utils.findRequiredViewAsType(source, R.id.clCodeBg, "field 'clCodeBg'", ConstraintLayout.class);
    target.clCode = Utils.findRequiredViewAsType(source, R.id.clCode, "field 'clCode'", ConstraintLayout.class);
    target.clCodeGd = Utils.findRequiredViewAsType(source, R.id.clCodeGd, "field 'clCodeGd'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCode, "field 'ivCode' and method 'onViewClicked'");
    target.ivCode = Utils.castView(view, R.id.ivCode, "field 'ivCode'", ImageView.class);
    ivCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCode, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tvCode, "field 'tvCode'", TextView.class);
    tvCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.codeSubmit, "field 'codeSubmit' and method 'onViewClicked'");
    target.codeSubmit = Utils.castView(view, R.id.codeSubmit, "field 'codeSubmit'", TextView.class);
    codeSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.clCodeBj = Utils.findRequiredViewAsType(source, R.id.clCodeBj, "field 'clCodeBj'", ConstraintLayout.class);
    target.ivSlideBg = Utils.findRequiredViewAsType(source, R.id.iv_slide_bg, "field 'ivSlideBg'", ImageView.class);
    target.ivSlideThumb = Utils.findRequiredViewAsType(source, R.id.iv_slide_thumb, "field 'ivSlideThumb'", ImageView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", TextSeekbar.class);
    view = Utils.findRequiredView(source, R.id.tvBjCodeBitmap, "field 'tvBjCodeBitmap' and method 'onViewClicked'");
    target.tvBjCodeBitmap = Utils.castView(view, R.id.tvBjCodeBitmap, "field 'tvBjCodeBitmap'", TextView.class);
    tvBjCodeBitmapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the bindings in a fixed order. It takes the target and clears this.target first, then
   * nulls every bound field on the activity, then detaches and drops the ten listener views. Only
   * after that does the base class release its own bindings.
   */
  @Override
  public void unbind() {
    CourseDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMian = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.pageContent = null;
    target.ll_bottom_view = null;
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
    target.clCodeBg = null;
    target.clCode = null;
    target.clCodeGd = null;
    target.ivCode = null;
    target.tvCode = null;
    target.etCode = null;
    target.codeSubmit = null;
    target.clCodeBj = null;
    target.ivSlideBg = null;
    target.ivSlideThumb = null;
    target.seekbar = null;
    target.tvBjCodeBitmap = null;

    // Each anonymous listener captures target, so leaving a listener attached would keep the
    // activity reachable from its view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    videoBtnBackView.setOnClickListener(null);
    videoBtnBackView = null;
    imgFullwindowView.setOnClickListener(null);
    imgFullwindowView = null;
    imgPlayerView.setOnClickListener(null);
    imgPlayerView = null;
    tvLimpidView.setOnClickListener(null);
    tvLimpidView = null;
    imgBackgroupPlayView.setOnClickListener(null);
    imgBackgroupPlayView = null;
    ivCodeView.setOnClickListener(null);
    ivCodeView = null;
    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    codeSubmitView.setOnClickListener(null);
    codeSubmitView = null;
    tvBjCodeBitmapView.setOnClickListener(null);
    tvBjCodeBitmapView = null;

    // The base call comes last, the reverse of the constructor, where super runs first.
    super.unbind();
  }
}
