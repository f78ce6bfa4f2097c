/*
 * Binds ModifyNameActivity's save action and nickname field. tv_action becomes the action field
 * and gets a debouncing listener that calls clickAction, and et_nickname fills etNickname. unbind
 * can run once; it clears both fields and the listener before the superclass cleanup.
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

public class ModifyNameActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
    private ModifyNameActivity target;
    private View viewTvAction;

    @UiThread
    public ModifyNameActivity_ViewBinding(ModifyNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyNameActivity_ViewBinding(final ModifyNameActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'action' and method 'clickAction'");
        target.action = Utils.castView(view, R.id.tv_action, "field 'action'", TextView.class);
        // Kept only so unbind can remove the click listener.
        viewTvAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAction(v);
            }
        });
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'",EditText.class);
    }

    @Override
    public void unbind() {
        ModifyNameActivity target = this.target;
        // A second unbind throws because target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.action = null;
        target.etNickname = null;

        // Removing the listener drops the view's reference back to the activity.
        viewTvAction.setOnClickListener(null);
        viewTvAction = null;

        super.unbind();
    }
}
