/*
 * Connects an account login activity to its layout: it looks up each required view by id, stores
 * it in the activity's fields, and routes clicks on eleven views to the activity's handler
 * methods. The constructor does all lookups and wiring once, on the UI thread. The base class
 * binds its own fields first. unbind reverses the work: it nulls the activity's view fields,
 * detaches every click listener and then lets the base class clear its own bindings. A second
 * unbind call is rejected.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountLoginActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  /**
   * The activity being bound; unbind sets it to null, so a null value marks the binding as already
   * cleared.
   */
  private AccountLoginActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener later; these
   * are the only handles the binding keeps to the views.
   */
  private View viewTip;

  private View viewLogin;

  private View viewSendVerifyCode;

  private View viewRegister;

  private View viewHeadBack;

  private View viewForgetPwd;

  private View viewHeadLogin;

  private View viewHeadRegister;

  private View viewTip2;

  private View viewSendVerifyCodeLoginWithYzm;

  private View viewLoginRe;

  @UiThread
  public AccountLoginActivity_ViewBinding(AccountLoginActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's whole window
    // can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountLoginActivity_ViewBinding(final AccountLoginActivity target, View source) {
    // The base binding runs first, so its fields are set before this class wires the login and
    // register views.
    super(target, source);

    this.target = target;


    View view;
    // If the id is missing from the layout, findRequiredView fails with an exception whose message
    // includes this description of the field and method.
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd' and method 'clickForgetPwd'");
    // castView checks that the found view is a TextView before it is stored; a view of another
    // type fails with the same kind of descriptive error.
    target.tv_forget_pwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tv_forget_pwd'", TextView.class);
    viewForgetPwd = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeat clicks, so a double tap
    // runs the handler once, and the handler gets the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickForgetPwd(v);
      }
    });
    // Views that only need a field and no click handler are found and type-checked in one call and
    // are not kept by the binding.
    target.etUserName = Utils.findRequiredViewAsType(source,
        R.id.et_username, "field 'etUserName'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source,
        R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.circleImageView = Utils.findRequiredViewAsType(source,
        R.id.profile_image, "field 'circleImageView'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_verify_code_loginWithYzm,
        "field 'btn_send_verify_code_loginWithYzm' and method 'btn_send_verify_code_loginWithYzm'");
    target.btn_send_verify_code_loginWithYzm = Utils.castView(view,
        R.id.btn_send_verify_code_loginWithYzm, "field 'btn_send_verify_code_loginWithYzm'", Button.class);
    viewSendVerifyCodeLoginWithYzm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_send_verify_code_loginWithYzm(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip_2, "field 'tv_tip_2' and method 'tv_tip_2'");
    target.tv_tip_2 = Utils.castView(view, R.id.tv_tip_2, "field 'tv_tip_2'", TextView.class);
    viewTip2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_tip_2(v);
      }
    });
    // btn_login and tv_login_re go to different handlers, clickLogin and clickLogin_Re, so they
    // stay separate actions.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'clickLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLogin(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tv_tip' and method 'clickAccountLogin'");
    target.tv_tip = Utils.castView(view, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    viewTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAccountLogin(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_head_back, "field 'login_head_back' and method 'clickBack'");
    target.login_head_back = Utils.castView(view, R.id.login_head_back, "field 'login_head_back'", ImageView.class);
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack(v);
      }
    });
    // The login and register layout sections are both bound here, so the activity can switch
    // between them from the head tabs below.
    target.rl_p_module_login = Utils.findRequiredViewAsType(source,
        R.id.rl_p_module_login, "field 'rl_p_module_login'", RelativeLayout.class);
    target.rl_p_module_register = Utils.findRequiredViewAsType(source,
        R.id.rl_p_module_register, "field 'rl_p_module_register'", RelativeLayout.class);
    // The layout id is tv_head_login, but the activity field is tv_login; the description string
    // uses the field name so errors point at the right field.
    view = Utils.findRequiredView(source, R.id.tv_head_login, "field 'tv_login' and method 'changeToLogin'");
    target.tv_login = Utils.castView(view, R.id.tv_head_login, "field 'tv_login'", TextView.class);
    viewHeadLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeToLogin(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_head_register, "field 'tv_head_register' and method 'changeToRegister'");
    target.tv_head_register = Utils.castView(view, R.id.tv_head_register, "field 'tv_head_register'", TextView.class);
    viewHeadRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeToRegister(v);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source,
        R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source,
        R.id.et_code, "field 'etCode'", EditText.class);
    target.etPwd_Re = Utils.findRequiredViewAsType(source,
        R.id.et_pwd_re, "field 'etPwd_Re'", EditText.class);
    target.etPwdAgain = Utils.findRequiredViewAsType(source,
        R.id.et_pwd_again, "field 'etPwdAgain'", EditText.class);
    target.etNickName = Utils.findRequiredViewAsType(source,
        R.id.et_nickname, "field 'etNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'clickRegister_Re'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", Button.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRegister_Re(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_verify_code, "field 'btnSendVerifyCode' and method 'clickSendVerifyCode'");
    target.btnSendVerifyCode = Utils.castView(view, R.id.btn_send_verify_code, "field 'btnSendVerifyCode'", Button.class);
    viewSendVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSendVerifyCode(v);
      }
    });
    target.login_head_iv_indicator = Utils.findRequiredViewAsType(source,
        R.id.login_head_iv_indicator, "field 'login_head_iv_indicator'", ImageView.class);

    // This view is bound only for its click handler and is never stored in the activity, so
    // viewLoginRe is the only reference to it.
    view = Utils.findRequiredView(source, R.id.tv_login_re, "method 'clickLogin_Re'");
    viewLoginRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLogin_Re(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Works on a local copy so the field can be set to null before cleanup, which makes any later
    // unbind call fail at the check below.
    AccountLoginActivity target = this.target;
    // Calling unbind twice throws instead of failing on the view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field that the constructor set on the activity, so the activity no longer
    // holds those views after unbinding.
    target.tv_forget_pwd = null;
    target.etUserName = null;
    target.etPwd = null;
    target.circleImageView = null;
    target.btn_send_verify_code_loginWithYzm = null;
    target.tv_tip_2 = null;
    target.btnLogin = null;
    target.tv_tip = null;
    target.login_head_back = null;
    target.rl_p_module_login = null;
    target.rl_p_module_register = null;
    target.tv_login = null;
    target.tv_head_register = null;
    target.etPhone = null;
    target.etCode = null;
    target.etPwd_Re = null;
    target.etPwdAgain = null;
    target.etNickName = null;
    target.btn_register = null;
    target.btnSendVerifyCode = null;
    target.login_head_iv_indicator = null;

    // Each anonymous listener refers to the activity, so removing it breaks the link from the view
    // back to the activity before the field is cleared.
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewSendVerifyCodeLoginWithYzm.setOnClickListener(null);
    viewSendVerifyCodeLoginWithYzm = null;
    viewTip2.setOnClickListener(null);
    viewTip2 = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewTip.setOnClickListener(null);
    viewTip = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadLogin.setOnClickListener(null);
    viewHeadLogin = null;
    viewHeadRegister.setOnClickListener(null);
    viewHeadRegister = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewSendVerifyCode.setOnClickListener(null);
    viewSendVerifyCode = null;
    viewLoginRe.setOnClickListener(null);
    viewLoginRe = null;

    // The base class's bindings are cleared last, after this class has released its own.
    super.unbind();
  }
}
