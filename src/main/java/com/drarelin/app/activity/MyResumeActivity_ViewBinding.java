/*
 * Looks up the two views MyResumeActivity reads, the action TextView and the EasyRecyclerView,
 * under a root view and stores them in the activity's fields; unbind nulls them again. The
 * one-argument constructor uses the activity window's decor view as that root.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class MyResumeActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private MyResumeActivity target;

  @UiThread
  public MyResumeActivity_ViewBinding(MyResumeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyResumeActivity_ViewBinding(MyResumeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_activity_recycler_view, "field 'mRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyResumeActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAction = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
