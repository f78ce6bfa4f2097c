/*
 * Connects a VipListActivity to its layout. The constructor finds the register text view, the
 * recycler list and the arrow view in the source view tree and stores two of them in the
 * activity's fields. It also attaches debounced click listeners that forward to the activity's
 * tv_register_vip and leftOut methods. unbind reverses this, clearing the fields and listeners
 * before releasing the base binding.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class VipListActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private VipListActivity target;

  /**
   * Kept only so that unbind can detach the register view's click listener; the arrow view is held
   * for the same reason.
   */
  private View registerVipView;

  private View arrowView;

  @UiThread
  public VipListActivity_ViewBinding(VipListActivity target) {
    // With no explicit source, the lookup starts from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipListActivity_ViewBinding(final VipListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_register_vip, "field 'tv_register_vip' and method 'tv_register_vip'");
    target.tv_register_vip = Utils.castView(view, R.id.tv_register_vip, "field 'tv_register_vip'", TextView.class);
    registerVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tv_register_vip(clicked);
      }
    });
    target.er_vip_list = Utils.findRequiredViewAsType(source, R.id.er_vip_list, "field 'er_vip_list'", EasyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'leftOut'");
    arrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.leftOut(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VipListActivity target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_register_vip = null;
    target.er_vip_list = null;

    registerVipView.setOnClickListener(null);
    registerVipView = null;
    arrowView.setOnClickListener(null);
    arrowView = null;

    super.unbind();
  }
}
