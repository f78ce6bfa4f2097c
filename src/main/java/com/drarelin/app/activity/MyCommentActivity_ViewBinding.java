/*
 * Connects MyCommentActivity's recycler view to a root view and clears it on unbind. The
 * one-argument constructor looks the view up under the window's decor view. unbind nulls target
 * before clearing the field, so a second call throws IllegalStateException; the parent binding is
 * unbound last.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class MyCommentActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private MyCommentActivity target;

  @UiThread
  public MyCommentActivity_ViewBinding(MyCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentActivity_ViewBinding(MyCommentActivity target, View source) {
    super(target, source);

    this.target = target;

    // The view is required, so a layout without base_activity_recycler_view fails here at bind
    // time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_activity_recycler_view, "field 'mRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
