/*
 * Connects DeliveryResumeActivity's fields and button clicks to views found under a given root,
 * and undoes this on unbind. The constructor looks up the recycler view and title field, then
 * gives the three buttons debouncing click listeners that all forward to onViewClicked. unbind
 * clears the fields and listeners and may run only once.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class DeliveryResumeActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  /**
   * Kept so unbind can clear the activity's fields; set to null there to mark the binding as
   * released.
   */
  private DeliveryResumeActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View cancelView;

  private View deliveryResumeView;

  private View addResumeView;

  @UiThread
  public DeliveryResumeActivity_ViewBinding(DeliveryResumeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryResumeActivity_ViewBinding(final DeliveryResumeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, and names the
    // field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_activity_recycler_view, "field 'mRecyclerView'", EasyRecyclerView.class);
    target.etEmailTitle = Utils.findRequiredViewAsType(source, R.id.et_email_title, "field 'etEmailTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    // The debouncing listener drops repeat clicks that come in quick succession before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delivery_resume, "method 'onViewClicked'");
    deliveryResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_resume, "method 'onViewClicked'");
    addResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryResumeActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.etEmailTitle = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    deliveryResumeView.setOnClickListener(null);
    deliveryResumeView = null;
    addResumeView.setOnClickListener(null);
    addResumeView = null;

    // The base class's bindings are released last, after this class's own.
    super.unbind();
  }
}
