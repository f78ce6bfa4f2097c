/*
 * Binds LoginActivity's views and click handlers in Butter Knife style. The two-argument
 * constructor looks up each view in the source view, stores it on the activity's fields, and wires
 * debouncing click listeners to the activity's handler methods. The single-argument constructor
 * uses the window's decor view as the source. unbind reverses all of this, nulling fields and
 * listeners, and works only once.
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

public class LoginActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
    private LoginActivity target;
    /**
     * Views with click bindings are kept so unbind can detach their listeners; tv_register and
     * tv_tip have no field on the activity.
     */
    private View viewBtnLogin;
    private View viewBtnSendVerifyCode;
    private View viewTvRegister;
    private View viewTvTip;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // A required lookup fails if the id is missing from the layout, and the quoted text names
        // the field or method in that error.
        target.circleImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'circleImageView'", CircleImageView.class);
        // btn_login is looked up once and serves as both the btnLogin field and the click source
        // for clickLogin.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'clickLogin'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        viewBtnLogin = view;
        // The debouncing listener drops a click that arrives right after one was just handled, so
        // a double tap does not send two login requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLogin(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send_verify_code, "field 'btnSendVerifyCode' and method 'clickSendVerifyCode'");
        target.btnSendVerifyCode = Utils.castView(view, R.id.btn_send_verify_code, "field 'btnSendVerifyCode'", Button.class);
        viewBtnSendVerifyCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSendVerifyCode(v);
            }
        });
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // tv_register and tv_tip are bound for clicks only, so only these local view references
        // keep them.
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'clickRegister'");
        viewTvRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRegister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tip, "method 'clickAccountLogin'");
        viewTvTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAccountLogin(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // target is nulled first, so a second unbind throws instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleImageView = null;
        target.btnLogin = null;
        target.btnSendVerifyCode = null;
        target.etPhone = null;
        target.etCode = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // click classes.
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewBtnSendVerifyCode.setOnClickListener(null);
        viewBtnSendVerifyCode = null;
        viewTvRegister.setOnClickListener(null);
        viewTvRegister = null;
        viewTvTip.setOnClickListener(null);
        viewTvTip = null;

        // The superclass clears its own bindings last.
        super.unbind();
    }
}
