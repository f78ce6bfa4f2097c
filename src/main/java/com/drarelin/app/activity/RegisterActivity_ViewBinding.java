/*
 * Binds RegisterActivity's seven fields and three click handlers from a source view, and unbind
 * clears them again. Each view is looked up as required, and its description string names the
 * field or method in the error if the id is missing. Clicks go through DebouncingOnClickListener,
 * which drops repeated clicks that arrive in quick succession.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds RegisterActivity's views and click handlers, as ButterKnife generates it.
 */
public class RegisterActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private RegisterActivity target;
  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View view_tv_login;
  private View view_btn_send_verify_code;
  private View view_btn_ok;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Binds against the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'circleImageView'", CircleImageView.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_pwd_again, "field 'etPwdAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'clickLogin'");
    view_tv_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_verify_code, "field 'btnSendVerifyCode' and method 'clickSendVerifyCode'");
    // The send button is both a field and a click target, so the view found once is cast for the
    // field and also gets the listener.
    target.btnSendVerifyCode = Utils.castView(view, R.id.btn_send_verify_code, "field 'btnSendVerifyCode'", Button.class);
    view_btn_send_verify_code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSendVerifyCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'clickRegister'");
    view_btn_ok = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSendVerifyCode = null;
    target.circleImageView = null;
    target.etNickName = null;
    target.etPhone = null;
    target.etCode = null;
    target.etPwd = null;
    target.etPwdAgain = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // classes.
    view_tv_login.setOnClickListener(null);
    view_tv_login = null;
    view_btn_send_verify_code.setOnClickListener(null);
    view_btn_send_verify_code = null;
    view_btn_ok.setOnClickListener(null);
    view_btn_ok = null;

    // The base class is unbound after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
