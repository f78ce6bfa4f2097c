/*
 * Connects MyFavActivity's tab layout to a root view and clears it on unbind, and the one-argument
 * constructor uses the window's decor view. A layout without my_fav_tablayout fails at bind time.
 * A second unbind throws IllegalStateException because target is nulled first.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;

public class MyFavActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private MyFavActivity target;

  @UiThread
  public MyFavActivity_ViewBinding(MyFavActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFavActivity_ViewBinding(MyFavActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTabs = Utils.findRequiredViewAsType(source, R.id.my_fav_tablayout, "field 'mTabs'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MyFavActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;

    super.unbind();
  }
}
