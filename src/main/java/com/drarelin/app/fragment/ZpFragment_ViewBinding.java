/*
 * Connects ZpFragment's toolbar title, action button and list view to the inflated layout, and
 * forwards action-button clicks to clickAction. The constructor sets the fields and the listener;
 * unbind clears them, and a second unbind call throws.
 */
package com.drarelin.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class ZpFragment_ViewBinding implements Unbinder {
  private ZpFragment target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View actionView;

  @UiThread
  public ZpFragment_ViewBinding(final ZpFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception if an id is missing from source.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'action' and method 'clickAction'");
    target.action = Utils.castView(view, R.id.tv_action, "field 'action'", TextView.class);
    actionView = view;
    // The debouncing listener drops repeated rapid clicks before calling clickAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAction(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_fragment_recycler_view, "field 'mRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZpFragment target = this.target;
    // target is cleared below, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.action = null;
    target.mRecyclerView = null;

    // Removing the listener stops the view from holding the fragment through the click callback.
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
