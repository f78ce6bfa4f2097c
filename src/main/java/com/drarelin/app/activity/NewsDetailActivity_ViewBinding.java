/*
 * Connects NewsDetailActivity's annotated fields and click methods to its views. The constructor
 * calls the base binding first, then looks up each view by ID in the given root, and each required
 * lookup fails if the view is absent. The two clickable views get debounced listeners that call
 * the activity's click methods. unbind clears every field and listener, and may be called only
 * once.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;

public class NewsDetailActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private NewsDetailActivity target;

  /**
   * Kept so that unbind can detach the click listeners it attached.
   */
  private View shareActionView;
  private View commentView;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // Searches the whole window by using the decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tvViews'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // tv_action is looked up once and serves both as the tvShareAction field and as the share
    // click source.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvShareAction' and method 'clickShareAction'");
    target.tvShareAction = Utils.castView(view, R.id.tv_action, "field 'tvShareAction'", TextView.class);
    shareActionView = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareAction(v);
      }
    });
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    target.tv_noComment = Utils.findRequiredViewAsType(source, R.id.tv_noComment, "field 'tv_noComment'", TextView.class);
    target.tv_laiyuan = Utils.findRequiredViewAsType(source, R.id.tv_laiyuan, "field 'tv_laiyuan'", TextView.class);
    target.tv_zuozhe = Utils.findRequiredViewAsType(source, R.id.tv_zuozhe, "field 'tv_zuozhe'", TextView.class);
    // tv_comment has no field, only a click handler, so it is looked up just to attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'clickAction'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAction(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewsDetailActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvTitle = null;
    target.tvViews = null;
    target.tvCategory = null;
    target.tvDate = null;
    target.tvShareAction = null;
    target.ll_comment = null;
    target.tv_noComment = null;
    target.tv_laiyuan = null;
    target.tv_zuozhe = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    shareActionView.setOnClickListener(null);
    shareActionView = null;
    commentView.setOnClickListener(null);
    commentView = null;

    super.unbind();
  }
}
