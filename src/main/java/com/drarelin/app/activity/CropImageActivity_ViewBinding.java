/*
 * Binds the crop view field and attaches tap handlers for the cancel and finish buttons, which
 * have no fields of their own. Those two views are held only so unbind can remove their listeners.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import com.edmodo.cropper.CropImageView;

public class CropImageActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private CropImageActivity target;

  /**
   * Held only so unbind can detach the listeners, since the activity keeps no field for these
   * buttons.
   */
  private View tvCancelView;
  private View tvFinishView;

  @UiThread
  public CropImageActivity_ViewBinding(CropImageActivity target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    View view;
    // The description names only a method because the view has no field, but the lookup still
    // throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'clickFinish'");
    tvFinishView = view;
    // Debouncing drops a second quick tap, so clickFinish does not crop and insert the image twice
    // from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFinish(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CropImageActivity target = this.target;
    // unbind may run only once, and a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;

    // Listeners are removed so the buttons no longer call into the activity after unbind.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;

    super.unbind();
  }
}
