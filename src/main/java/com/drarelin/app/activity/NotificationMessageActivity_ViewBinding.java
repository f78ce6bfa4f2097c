/*
 * Binds NotificationMessageActivity's recycler view field by ID, searching the window's decor view
 * by default. The lookup fails if the view is missing. unbind clears the field and calls the base
 * unbind, and a second call throws.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class NotificationMessageActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private NotificationMessageActivity target;

  @UiThread
  public NotificationMessageActivity_ViewBinding(NotificationMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationMessageActivity_ViewBinding(NotificationMessageActivity target, View source) {
    super(target, source);

    this.target = target;

    // Typed lookup, so a view of another class under this ID fails here instead of later.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.notify_message_list, "field 'mRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    NotificationMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
