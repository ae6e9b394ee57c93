/*
 * Binds CardActivity's card number and password inputs, and routes clicks on the back view and the
 * activate view to the activity's onViewClicked, which switches on the view id. Both clicked views
 * are remembered so that unbind can clear their listeners. unbind throws if it is called a second
 * time, and hands off to the parent binding last.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class CardActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CardActivity target;

  /**
   * Kept only so that unbind can remove this view's listener and drop the reference.
   */
  private View viewIvBack;

  private View viewTvCardActive;

  @UiThread
  public CardActivity_ViewBinding(final CardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.cardNo = Utils.findRequiredViewAsType(source, R.id.card_no, "field 'cardNo'", EditText.class);
    target.cardPasswd = Utils.findRequiredViewAsType(source, R.id.card_passwd, "field 'cardPasswd'", EditText.class);
    // Both click targets share one handler; the id of the view passed in decides between finishing
    // and activating.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_active, "method 'onViewClicked'");
    viewTvCardActive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardActivity target = this.target;
    // Guards against a second unbind after all references were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardNo = null;
    target.cardPasswd = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvCardActive.setOnClickListener(null);
    viewTvCardActive = null;

    super.unbind();
  }
}
