/*
 * Wires MyPublicDetailActivity's annotated view fields to its layout and the share label's click
 * to clickShareAction, then undoes both on unbind. The single-argument constructor searches the
 * window's decor view. The two-argument constructor runs the parent binding first, fills each
 * field by id, and installs a debouncing listener on the action view. unbind clears the fields and
 * the listener before calling the parent, and a second call throws IllegalStateException.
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
import com.jude.easyrecyclerview.EasyRecyclerView;

public class MyPublicDetailActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
    private MyPublicDetailActivity target;
    /**
     * Kept so that unbind can remove the click listener after the activity's field has been
     * cleared.
     */
    private View tvActionView;

    @UiThread
    public MyPublicDetailActivity_ViewBinding(MyPublicDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyPublicDetailActivity_ViewBinding(final MyPublicDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and names the quoted field in the message.
        target.zpDetailPositionName = Utils.findRequiredViewAsType(source, R.id.zp_detail_position_name, "field 'zpDetailPositionName'", TextView.class);
        target.zpDetailPositionPay = Utils.findRequiredViewAsType(source, R.id.zp_detail_position_pay, "field 'zpDetailPositionPay'", TextView.class);
        target.zpDetailExperience = Utils.findRequiredViewAsType(source, R.id.zp_detail_experience, "field 'zpDetailExperience'", TextView.class);
        target.zpDetailEducation = Utils.findRequiredViewAsType(source, R.id.zp_detail_education, "field 'zpDetailEducation'", TextView.class);
        target.zpDetailNum = Utils.findRequiredViewAsType(source, R.id.zp_detail_num, "field 'zpDetailNum'", TextView.class);
        target.zpDetailAddress = Utils.findRequiredViewAsType(source, R.id.zp_detail_address, "field 'zpDetailAddress'", TextView.class);
        target.zpDetailContactViews = Utils.findRequiredViewAsType(source, R.id.zp_contact_views, "field 'zpDetailContactViews'", TextView.class);
        target.zpDetailBusinessInformationName = Utils.findRequiredViewAsType(source, R.id.zp_detail_business_information_name, "field 'zpDetailBusinessInformationName'", TextView.class);
        target.zpDetailBusinessInformationCapital = Utils.findRequiredViewAsType(source, R.id.zp_detail_business_information_capital, "field 'zpDetailBusinessInformationCapital'", TextView.class);
        target.zpCommentList = Utils.findRequiredViewAsType(source, R.id.zp_comment_list, "field 'zpCommentList'", EasyRecyclerView.class);
        target.zpDetailWebview = Utils.findRequiredViewAsType(source, R.id.zp_detail_webview, "field 'zpDetailWebview'", WebView.class);
        target.zpDetailNoComment = Utils.findRequiredViewAsType(source, R.id.zp_detail_no_comment, "field 'zpDetailNoComment'", TextView.class);
        target.vContent = Utils.findRequiredViewAsType(source, R.id.v_content, "field 'vContent'", LinearLayout.class);
        View view;
        // The action view is found once as a plain View, then cast for the field and kept for the
        // listener, so one lookup serves both bindings.
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvShareAction' and method 'clickShareAction'");
        target.tvShareAction = Utils.castView(view, R.id.tv_action, "field 'tvShareAction'", TextView.class);
        tvActionView = view;
        // The debouncing listener ignores further clicks until the main thread runs the reset it
        // posts after each click, so a quick double tap calls clickShareAction once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShareAction(v);
            }
        });
    }

    @Override
    public void unbind() {
        MyPublicDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled first, so a repeat unbind fails at the check above instead of
        // clearing the fields twice.
        this.target = null;

        target.zpDetailPositionName = null;
        target.zpDetailPositionPay = null;
        target.zpDetailExperience = null;
        target.zpDetailEducation = null;
        target.zpDetailNum = null;
        target.zpDetailAddress = null;
        target.zpDetailContactViews = null;
        target.zpDetailBusinessInformationName = null;
        target.zpDetailBusinessInformationCapital = null;
        target.zpCommentList = null;
        target.zpDetailWebview = null;
        target.zpDetailNoComment = null;
        target.vContent = null;
        target.tvShareAction = null;

        // Removing the listener drops the reference to the activity that its anonymous class
        // holds.
        tvActionView.setOnClickListener(null);
        tvActionView = null;

        super.unbind();
    }
}
