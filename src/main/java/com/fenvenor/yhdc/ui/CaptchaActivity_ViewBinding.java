/*
 * Binds a CaptchaActivity's slide background image, slide thumb image and TextSeekbar from the
 * layout into the activity's fields, and unbind nulls them again before delegating to the parent
 * binding; no click listeners are attached.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.view.TextSeekbar;

public class CaptchaActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CaptchaActivity target;

  @UiThread
  public CaptchaActivity_ViewBinding(CaptchaActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from the layout or the
    // view is of another type.
    target.ivSlideBg = Utils.findRequiredViewAsType(source, R.id.iv_slide_bg, "field 'ivSlideBg'", ImageView.class);
    target.ivSlideThumb = Utils.findRequiredViewAsType(source, R.id.iv_slide_thumb, "field 'ivSlideThumb'", ImageView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", TextSeekbar.class);
  }

  @Override
  public void unbind() {
    CaptchaActivity target = this.target;
    // Calling unbind twice throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSlideBg = null;
    target.ivSlideThumb = null;
    target.seekbar = null;

    super.unbind();
  }
}
