/*
 * Looks up the image-browser pager in a view tree and assigns it to the activity's field, on top
 * of the base class bindings, then undoes this on unbind; unbinding twice throws.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import com.drarelin.app.views.ImgBrowserViewPager;

public class PhotoViewActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private PhotoViewActivity activity;

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity activity) {
    // With no root given, the window's decor view is searched, so the activity's layout must
    // already be set when this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity activity, View view) {
    super(activity, view);

    this.activity = activity;

    activity.mViewPager = Utils.findRequiredViewAsType(view, R.id.img_browser_viewpager, "field 'mViewPager'", ImgBrowserViewPager.class);
  }

  @Override
  public void unbind() {
    PhotoViewActivity activity = this.activity;
    // A null activity means unbind already ran, so a second call fails loudly instead of passing
    // silently.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mViewPager = null;

    super.unbind();
  }
}
