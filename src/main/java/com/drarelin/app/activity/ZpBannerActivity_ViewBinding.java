/*
 * Assigns ZpBannerActivity's single WebView field from the layout by id and clears it again on
 * unbind, then releases the base binding. A second unbind throws IllegalStateException.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;

public class ZpBannerActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private ZpBannerActivity target;

  @UiThread
  public ZpBannerActivity_ViewBinding(ZpBannerActivity target) {
    // Without an explicit source, the view lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZpBannerActivity_ViewBinding(ZpBannerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.zpBannerWv = Utils.findRequiredViewAsType(source, R.id.zp_banner_wv, "field 'zpBannerWv'", WebView.class);
  }

  @Override
  public void unbind() {
    ZpBannerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zpBannerWv = null;

    super.unbind();
  }
}
