/*
 * Looks up ZpCommentActivity's about text, comment input, commit button and action text view by id
 * in the source tree and assigns them to its fields. unbind nulls the same four fields and then
 * releases the base binding. No click listeners are attached here, since the activity registers
 * its own in initData.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;

public class ZpCommentActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private ZpCommentActivity target;

  @UiThread
  public ZpCommentActivity_ViewBinding(ZpCommentActivity target) {
    // With no explicit source, the lookup uses the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZpCommentActivity_ViewBinding(ZpCommentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTvAbout = Utils.findRequiredViewAsType(source, R.id.zp_comment_about, "field 'mTvAbout'", TextView.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.zp_comment_et, "field 'mEtComment'", EditText.class);
    target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.zp_comment_commit, "field 'mBtnCommit'", Button.class);
    target.tvShareAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvShareAction'", TextView.class);
  }

  @Override
  public void unbind() {
    ZpCommentActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAbout = null;
    target.mEtComment = null;
    target.mBtnCommit = null;
    target.tvShareAction = null;

    super.unbind();
  }
}
