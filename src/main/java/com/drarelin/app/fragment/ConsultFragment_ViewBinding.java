/*
 * Binds ConsultFragment's toolbar title and action views from the inflated layout and routes taps
 * on the action to clickAction, on top of the base fragment's bindings; unbind clears these
 * references and the click listener, then releases the base bindings.
 */
package com.drarelin.app.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseRecycleFragment_ViewBinding;

public class ConsultFragment_ViewBinding extends BaseRecycleFragment_ViewBinding {
  private ConsultFragment target;

  /**
   * Kept so unbind can detach the click listener from the action view.
   */
  private View view2131296814;

  @UiThread
  public ConsultFragment_ViewBinding(final ConsultFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'action' and method 'clickAction'");
    target.action = Utils.castView(view, R.id.tv_action, "field 'action'", TextView.class);
    view2131296814 = view;
    // The debouncing listener drops a click that comes right after another before calling
    // clickAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAction(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConsultFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.action = null;

    view2131296814.setOnClickListener(null);
    view2131296814 = null;

    super.unbind();
  }
}
