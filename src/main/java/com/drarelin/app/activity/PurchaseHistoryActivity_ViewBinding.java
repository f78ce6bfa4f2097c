/*
 * Finds the purchase-history list in a view tree and stores it in the activity's field after the
 * base bindings, then clears it on unbind; a second unbind throws.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class PurchaseHistoryActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private PurchaseHistoryActivity activity;

  @UiThread
  public PurchaseHistoryActivity_ViewBinding(PurchaseHistoryActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseHistoryActivity_ViewBinding(PurchaseHistoryActivity activity, View view) {
    super(activity, view);

    this.activity = activity;

    // The lookup is required: if no view has this id or it is not an EasyRecyclerView, binding
    // fails at once instead of leaving the field null.
    activity.er_PurchaseHistory = Utils.findRequiredViewAsType(view, R.id.er_PurchaseHistory, "field 'er_PurchaseHistory'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    PurchaseHistoryActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // The field is cleared before super.unbind, so the base bindings are released last, the
    // reverse of the constructor's order.
    activity.er_PurchaseHistory = null;

    super.unbind();
  }
}
