/*
 * Connects a MyInfoActivity's views to its fields and click methods in Butterknife's binding form.
 * The constructor looks up each required view by id, casts it, stores it on the target, and wraps
 * the two clickable views in debouncing listeners. unbind reverses this by nulling the fields and
 * listeners, and it may succeed only once.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyInfoActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private MyInfoActivity target;

  private View profileImageView;
  private View actionView;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // With no view given, lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    // The superclass binds its own views first, from the same source.
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws, with this description, if the id is missing. The description names
    // both the field and the method that depend on the view.
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'clickProfileImage'");
    target.profileImage = Utils.castView(view, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    profileImageView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap calls clickProfileImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileImage(v);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvShareAction' and method 'clickAction'");
    target.tvShareAction = Utils.castView(view, R.id.tv_action, "field 'tvShareAction'", TextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAction(v);
      }
    });
    target.vNickname = Utils.findRequiredViewAsType(source, R.id.v_nickname, "field 'vNickname'", RelativeLayout.class);
    target.vSign = Utils.findRequiredViewAsType(source, R.id.v_sign, "field 'vSign'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyInfoActivity target = this.target;
    // A second unbind call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.tvUserName = null;
    target.tvNickName = null;
    target.tvSign = null;
    target.tvShareAction = null;
    target.vNickname = null;
    target.vSign = null;

    // The view references are kept so their listeners can be removed here after the fields are
    // nulled.
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    actionView.setOnClickListener(null);
    actionView = null;

    super.unbind();
  }
}
