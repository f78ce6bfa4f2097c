/*
 * Butter Knife binding for KzFragment. After the base class binds its views, it looks up the
 * toolbar title and action views by id and assigns them, throwing if either is absent. unbind
 * clears them before the base class unbinds.
 */
package com.drarelin.app.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseRecycleFragment_ViewBinding;

public class KzFragment_ViewBinding extends BaseRecycleFragment_ViewBinding {
  private KzFragment target;

  @UiThread
  public KzFragment_ViewBinding(KzFragment target, View source) {
    super(target, source);
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'title'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'action'", TextView.class);
  }

  @Override
  public void unbind() {
    KzFragment target = this.target;
    // A second unbind call fails here because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.action = null;

    super.unbind();
  }
}
