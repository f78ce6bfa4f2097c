/*
 * Binds ModifyUserSignActivity's save action and signature field. tv_action goes to the action
 * field with a debouncing listener that calls clickAction, and et_sign goes to etSign. unbind can
 * run once and clears the fields and listener before the superclass cleanup.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;

public class ModifyUserSignActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
    private ModifyUserSignActivity target;
    private View viewTvAction;

    @UiThread
    public ModifyUserSignActivity_ViewBinding(ModifyUserSignActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyUserSignActivity_ViewBinding(final ModifyUserSignActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'action' and method 'clickAction'");
        target.action = Utils.castView(view, R.id.tv_action, "field 'action'", TextView.class);
        // Held so unbind can detach the click listener.
        viewTvAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAction(v);
            }
        });
        target.etSign = Utils.findRequiredViewAsType(source, R.id.et_sign, "field 'etSign'",EditText.class);
    }

    @Override
    public void unbind() {
        ModifyUserSignActivity target = this.target;
        // A repeated unbind throws, since target was nulled by the first call.
        if (target == null) throw  new IllegalStateException("Bindings already cleared.");
        this.target=null;
        target.action=null;
        target.etSign=null;
        // Clearing the listener lets the view stop referencing the activity.
        viewTvAction.setOnClickListener(null);
        viewTvAction=null;
        super.unbind();
    }
}
