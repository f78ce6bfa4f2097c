/*
 * Binds MyPublicActivity's recycler view field to its layout view and clears it again. The
 * one-argument constructor searches the window's decor view. unbind nulls the field before the
 * parent binding clears its own fields, and a second unbind throws IllegalStateException.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class MyPublicActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
    private MyPublicActivity target;

    @UiThread
    public MyPublicActivity_ViewBinding(MyPublicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyPublicActivity_ViewBinding(MyPublicActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no view with this id or the view is not an EasyRecyclerView;
        // the quoted field name goes into that message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_activity_recycler_view, "field 'mRecyclerView'", EasyRecyclerView.class);
    }

    @Override
    public void unbind() {
        MyPublicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}
