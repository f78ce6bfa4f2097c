/*
 * Butter Knife binding for MessageFragment. The constructor looks up the toolbar title, the three
 * notice views, the notice row and the recycler view by id, and assigns them to the fragment. It
 * also wires the notice row's click to onViewClicked. unbind clears those fields and the click
 * listener, and may run only once.
 */
package com.drarelin.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View vNoticeView;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'title'", TextView.class);
    target.tvNotifyMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_notify_message_count, "field 'tvNotifyMessageCount'", TextView.class);
    target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
    target.tvNoticeDate = Utils.findRequiredViewAsType(source, R.id.tv_notice_date, "field 'tvNoticeDate'", TextView.class);
    // The row is fetched as a plain View first, so the same reference can both be cast into the
    // field and carry the click listener.
    View view = Utils.findRequiredView(source, R.id.v_notice, "field 'vNotice' and method 'onViewClicked'");
    target.vNotice = Utils.castView(view, R.id.v_notice, "field 'vNotice'", RelativeLayout.class);
    vNoticeView = view;
    // DebouncingOnClickListener ignores clicks until its posted re-enable runs, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_fragment_recycler_view, "field 'mRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // Unbinding twice throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvNotifyMessageCount = null;
    target.tvNoticeContent = null;
    target.tvNoticeDate = null;
    target.vNotice = null;
    target.mRecyclerView = null;

    vNoticeView.setOnClickListener(null);
    vNoticeView = null;
  }
}
