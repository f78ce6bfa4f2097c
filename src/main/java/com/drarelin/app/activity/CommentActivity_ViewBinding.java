/*
 * Wires CommentActivity's six view fields to its layout and routes taps: the comment area goes to
 * clickLL and the submit button to clickAction. The two clickable views are also kept in this
 * class's own fields. This lets unbind remove their listeners after it has cleared the activity's
 * references.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;

public class CommentActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private CommentActivity target;

  /**
   * Views that carry listeners, kept so unbind can detach them without searching again.
   */
  private View llCommentView;
  private View tvSubmitView;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // Searches from the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tv_title'", TextView.class);
    View view;
    // The description names both the field and the method, so a missing id reports both in the
    // exception.
    view = Utils.findRequiredView(source, R.id.ll_comment, "field 'll_comment' and method 'clickLL'");
    // castView throws with the given description if the view found is not a LinearLayout.
    target.ll_comment = Utils.castView(view, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    llCommentView = view;
    // DebouncingOnClickListener drops a click that comes right after one it has just handled.
    // Because of this, a quick double tap on submit calls clickAction only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final target parameter, not this.target. It would still reach
        // the activity after unbind if it were not removed below.
        target.clickLL(p0);
      }
    });
    target.tv_commontTitle = Utils.findRequiredViewAsType(source, R.id.tv_commontTitle, "field 'tv_commontTitle'", TextView.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'clickAction'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAction(p0);
      }
    });
    target.tvShareAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvShareAction'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // unbind may run only once, and a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ll_comment = null;
    target.tv_commontTitle = null;
    target.et_comment = null;
    target.tv_submit = null;
    target.tvShareAction = null;

    // Listeners are cleared so these views no longer call into the activity after unbind.
    llCommentView.setOnClickListener(null);
    llCommentView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    super.unbind();
  }
}
