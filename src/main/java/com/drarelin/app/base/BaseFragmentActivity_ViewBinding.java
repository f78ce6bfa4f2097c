/*
 * Fills BaseFragmentActivity's toolbar fields from its views and clears them on unbind.
 * ButterKnife.bind in its onCreate runs this after setContentView and before initViews, and its
 * onDestroy calls unbind. Each lookup is optional, so a missing id leaves that field null, which
 * the toolbar helpers check for.
 */
package com.drarelin.app.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarelin.app.R;

/**
 * Binds the toolbar views of BaseFragmentActivity; a layout without the toolbar leaves them null.
 */
public class BaseFragmentActivity_ViewBinding implements Unbinder {
  private BaseFragmentActivity target;

  @UiThread
  public BaseFragmentActivity_ViewBinding(BaseFragmentActivity target) {
    // Searches the window's decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseFragmentActivity_ViewBinding(BaseFragmentActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mArrow = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'mArrow'", ImageView.class);
    target.mTitle = Utils.findOptionalViewAsType(source, R.id.tv_title_toolbar, "field 'mTitle'", TextView.class);
    target.mSearch = Utils.findOptionalViewAsType(source, R.id.iv_search, "field 'mSearch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragmentActivity target = this.target;
    // A second unbind throws, so unbind must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mArrow = null;
    target.mTitle = null;
    target.mSearch = null;
  }
}
