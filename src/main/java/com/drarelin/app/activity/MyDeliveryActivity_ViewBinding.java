/*
 * Connects MyDeliveryActivity's action text view and recycler view to a root view, and clears both
 * on unbind. The one-argument constructor looks the views up under the window's decor view. The
 * parent binding runs first in the constructor and last in unbind. unbind nulls target before
 * clearing the fields, so calling it a second time throws IllegalStateException.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class MyDeliveryActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private MyDeliveryActivity target;

  @UiThread
  public MyDeliveryActivity_ViewBinding(MyDeliveryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDeliveryActivity_ViewBinding(MyDeliveryActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required; a layout without either id fails at bind time, before initViews
    // runs.
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_activity_recycler_view, "field 'mRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyDeliveryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields are nulled so the activity keeps no reference to these views after unbinding.
    target.tvAction = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
