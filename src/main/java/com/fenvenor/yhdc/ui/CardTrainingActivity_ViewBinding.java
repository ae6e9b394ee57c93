/*
 * Binds CardTrainingActivity's RecyclerView and routes clicks on the back view and the activate
 * view to its onViewClicked, which switches on the view id. The two clicked views are stored in
 * fields so that unbind can detach their listeners. unbind clears the target, the list field and
 * both listeners, throws on a repeated call, and delegates to the parent binding last.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvenor.yhdc.R;

public class CardTrainingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CardTrainingActivity target;

  private View viewIvBack;

  private View viewTvCardActive;

  @UiThread
  public CardTrainingActivity_ViewBinding(final CardTrainingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The activate click is debounced, so a quick double tap posts the activation request only
    // once.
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
    CardTrainingActivity target = this.target;
    // Prevents a second unbind from touching the view fields after they were nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvCardActive.setOnClickListener(null);
    viewTvCardActive = null;

    super.unbind();
  }
}
