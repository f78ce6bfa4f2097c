/*
 * Sets BaseRecycleFragment's list from the fragment's view and clears it on unbind.
 */
package com.drarelin.app.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * Binds the list of BaseRecycleFragment.
 */
public class BaseRecycleFragment_ViewBinding implements Unbinder {
  private BaseRecycleFragment target;

  @UiThread
  public BaseRecycleFragment_ViewBinding(BaseRecycleFragment target, View source) {
    this.target = target;

    // The lookup is required, so a layout without base_fragment_recycler_view throws here;
    // BaseRecycleFragment.onCreateView uses the field straight after super.onCreateView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.base_fragment_recycler_view, "field 'recyclerView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRecycleFragment target = this.target;
    // A second unbind throws; after the first, recyclerView is null again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
