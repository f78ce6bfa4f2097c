/*
 * Connects MyFragment to its layout: the constructor looks up each view by id, casts it to the
 * field's type and writes it into the fragment's matching field, then routes clicks on the header
 * row to rl_my_head. unbind reverses all of this and may run only once per binding. A missing id
 * or a view of the wrong type makes the lookup throw, naming the field or method from its
 * description string.
 */
package com.drarelin.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.views.CommonItemView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind call is detected.
     */
    private MyFragment target;

    /**
     * Kept so unbind can remove the click listener installed on it.
     */
    private View rlMyHeadView;

    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'title'", TextView.class);

        target.action = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'action'", TextView.class);

        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'",
                CircleImageView.class);

        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);

        target.itemInfoView = Utils.findRequiredViewAsType(source, R.id.item_info, "field 'itemInfoView'",
                CommonItemView.class);

        target.itemEditPwd = Utils.findRequiredViewAsType(source, R.id.item_editpwd, "field 'itemEditPwd'",
                CommonItemView.class);

        target.itemMyComment = Utils.findRequiredViewAsType(source, R.id.item_my_comment, "field 'itemMyComment'",
                CommonItemView.class);

        target.itemPay = Utils.findRequiredViewAsType(source, R.id.item_pay, "field 'itemPay'", CommonItemView.class);

        target.itemHuiyuan = Utils.findRequiredViewAsType(source, R.id.item_member, "field 'itemHuiyuan'",
                CommonItemView.class);

        target.itemHouse = Utils.findRequiredViewAsType(source, R.id.item_house, "field 'itemHouse'", CommonItemView.class);

        target.itemFeedback = Utils.findRequiredViewAsType(source, R.id.item_feedback, "field 'itemFeedback'",
                CommonItemView.class);

        target.item_my_public = Utils.findRequiredViewAsType(source, R.id.item_my_public, "field " + "'item_my_public'"
                , CommonItemView.class);

        // Looked up as a plain View, so no cast is done and any view type with this id is
        // accepted.
        target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");

        target.itemLogout = Utils.findRequiredViewAsType(source, R.id.item_logout, "field 'itemLogout'",
                CommonItemView.class);

        target.item_by_vip = Utils.findRequiredViewAsType(source, R.id.item_by_vip, "field 'item_by_vip'",
                CommonItemView.class);
        target.item_by_record = Utils.findRequiredViewAsType(source, R.id.item_by_record, "field " + "'item_by_record'"
                , CommonItemView.class);

        target.v_buy_vip = Utils.findRequiredViewAsType(source, R.id.v_buy_vip, "field 'v_buy_vip'",
                LinearLayout.class);

        target.v_buy_record = Utils.findRequiredViewAsType(source, R.id.v_buy_record, "field 'v_buy_record'",
                LinearLayout.class);

        target.item_my_delivery = Utils.findRequiredViewAsType(source, R.id.item_my_delivery, "field " +
                        "'item_my_delivery'",
                CommonItemView.class);
        target.item_my_resume = Utils.findRequiredViewAsType(source, R.id.item_my_resume, "field 'item_my_resume'",
                CommonItemView.class);

        target.iv_to_sign_arrow = Utils.findRequiredViewAsType(source, R.id.tv_to_sign_arrow, "field " +
                        "'iv_to_sign_arrow'",
                ImageView.class);
        target.tv_sign_supersign = Utils.findRequiredViewAsType(source, R.id.tv_sign_supersign, "field " +
                        "'tv_sign_supersign'",
                TextView.class);
        target.tv_vip_exp =
                Utils.findRequiredViewAsType(source, R.id.tv_vip_exp, "field 'tv_vip_exp'", TextView.class);

        target.iv_is_vip =
                Utils.findRequiredViewAsType(source, R.id.iv_is_vip, "field 'iv_is_vip'", ImageView.class);

        View view;
        // The description names the method rather than a field, so a missing header view reports
        // the click handler it would have fed.
        view = Utils.findRequiredView(source, R.id.rl_my_head, "method 'rl_my_head'");
        rlMyHeadView = view;
        // The debouncing listener drops a further click that arrives while a previous one is still
        // being handled, so a quick double tap on the header reaches rl_my_head once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.rl_my_head(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFragment target = this.target;
        // Reading target into a local first lets this check reject a repeat call before any field
        // is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Every bound view field is cleared, so any MyFragment code that touches a view after
        // unbind sees null.
        target.title = null;
        target.action = null;
        target.profileImage = null;
        target.tvUserName = null;
        target.itemInfoView = null;
        target.itemEditPwd = null;
        target.itemMyComment = null;
        target.itemPay = null;
        target.itemHuiyuan = null;
        target.itemHouse = null;
        target.itemFeedback = null;
        target.item_my_public = null;
        target.vDivider = null;
        target.itemLogout = null;
        target.item_by_vip = null;
        target.item_by_record = null;
        target.v_buy_vip = null;
        target.v_buy_record = null;
        target.item_my_delivery = null;
        target.item_my_resume = null;
        target.iv_to_sign_arrow = null;
        target.tv_sign_supersign = null;
        target.tv_vip_exp = null;
        target.iv_is_vip = null;

        // The listener is removed before the reference is dropped, so the header view no longer
        // calls into the fragment.
        rlMyHeadView.setOnClickListener(null);
        rlMyHeadView = null;
    }
}
