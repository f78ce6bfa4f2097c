/*
 * Connects ZpDetailActivity's fields to views found by id under a source view, and throws when a
 * required view is missing or of the wrong type. Taps on the share action view are routed to
 * clickShareAction. The parent binding handles the base class's fields, so the constructor calls
 * super first and unbind clears this class's fields before calling super. unbind works once: it
 * drops the target and detaches the click listener, and a second call throws.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * Binds ZpDetailActivity's views and click handlers, as ButterKnife generates it.
 */
public class ZpDetailActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  /**
   * The target being bound; it is null after unbind, which is how a second unbind is detected.
   */
  private ZpDetailActivity target;
  /**
   * The share action view is kept so unbind can remove its click listener.
   */
  private View view_tv_action;

  @UiThread
  public ZpDetailActivity_ViewBinding(ZpDetailActivity target) {
    // For an activity, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZpDetailActivity_ViewBinding(final ZpDetailActivity target, View source) {
    // The parent binds the fields declared in BaseFragmentActivity before this class binds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    // Each findRequiredViewAsType looks the id up under source and casts it. The quoted text names
    // the field in the error thrown when the view is absent or of another type.
    target.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery_resume, "field 'tvDelivery'", TextView.class);
    target.ivContact = Utils.findRequiredViewAsType(source, R.id.iv_contact, "field 'ivContact'", ImageView.class);
    target.zpDetailAddress = Utils.findRequiredViewAsType(source, R.id.zp_detail_address, "field 'zpDetailAddress'", TextView.class);
    target.zpDetailBusinessInformation = Utils.findRequiredViewAsType(source, R.id.zp_detail_business_information, "field 'zpDetailBusinessInformation'", LinearLayout.class);
    target.zpDetailBusinessInformationAuthentication = Utils.findRequiredViewAsType(source, R.id.zp_detail_business_information_authentication, "field 'zpDetailBusinessInformationAuthentication'", TextView.class);
    target.zpDetailBusinessInformationCapital = Utils.findRequiredViewAsType(source, R.id.zp_detail_business_information_capital, "field 'zpDetailBusinessInformationCapital'", TextView.class);
    target.zpDetailBusinessInformationLegalPerson = Utils.findRequiredViewAsType(source, R.id.zp_detail_business_information_legal_person, "field 'zpDetailBusinessInformationLegalPerson'", TextView.class);
    target.zpDetailBusinessInformationName = Utils.findRequiredViewAsType(source, R.id.zp_detail_business_information_name, "field 'zpDetailBusinessInformationName'", TextView.class);
    target.zpDetailBusinessInformationTime = Utils.findRequiredViewAsType(source, R.id.zp_detail_business_information_time, "field 'zpDetailBusinessInformationTime'", TextView.class);
    target.zpDetailBusinessInformationTitle = Utils.findRequiredViewAsType(source, R.id.zp_detail_business_information_title, "field 'zpDetailBusinessInformationTitle'", TextView.class);
    target.zpDetailComment = Utils.findRequiredViewAsType(source, R.id.zp_detail_comment, "field 'zpDetailComment'", RelativeLayout.class);
    target.zpDetailContactViews = Utils.findRequiredViewAsType(source, R.id.zp_contact_views, "field 'zpDetailContactViews'", TextView.class);
    target.zpDetailEducation = Utils.findRequiredViewAsType(source, R.id.zp_detail_education, "field 'zpDetailEducation'", TextView.class);
    target.zpDetailExperience = Utils.findRequiredViewAsType(source, R.id.zp_detail_experience, "field 'zpDetailExperience'", TextView.class);
    target.zpDetailNoComment = Utils.findRequiredViewAsType(source, R.id.zp_detail_no_comment, "field 'zpDetailNoComment'", TextView.class);
    target.zpDetailNum = Utils.findRequiredViewAsType(source, R.id.zp_detail_num, "field 'zpDetailNum'", TextView.class);
    target.zpDetailPositionName = Utils.findRequiredViewAsType(source, R.id.zp_detail_position_name, "field 'zpDetailPositionName'", TextView.class);
    target.zpDetailPositionPay = Utils.findRequiredViewAsType(source, R.id.zp_detail_position_pay, "field 'zpDetailPositionPay'", TextView.class);
    target.zpDetailWebview = Utils.findRequiredViewAsType(source, R.id.zp_detail_webview, "field 'zpDetailWebview'", WebView.class);
    target.zpCommentList = Utils.findRequiredViewAsType(source, R.id.zp_comment_list, "field 'zpCommentList'", EasyRecyclerView.class);
    target.tvGoToVip = Utils.findRequiredViewAsType(source, R.id.tv_go_to_vip_tip, "field 'tvGoToVip'", TextView.class);
    target.vContent = Utils.findRequiredViewAsType(source, R.id.v_content, "field 'vContent'", LinearLayout.class);
    // tv_action is both a field and a click target, so it is found once as a plain View and then
    // cast for the field; the description names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvShareAction' and method 'clickShareAction'");
    target.tvShareAction = Utils.castView(view, R.id.tv_action, "field 'tvShareAction'", TextView.class);
    view_tv_action = view;
    // DebouncingOnClickListener passes one tap on to clickShareAction and filters out repeats that
    // arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareAction(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target into a local and nulling the field first makes a repeat call fail the
    // null check and throw.
    ZpDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to the views.
    target.tvDelivery = null;
    target.ivContact = null;
    target.zpDetailAddress = null;
    target.zpDetailBusinessInformation = null;
    target.zpDetailBusinessInformationAuthentication = null;
    target.zpDetailBusinessInformationCapital = null;
    target.zpDetailBusinessInformationLegalPerson = null;
    target.zpDetailBusinessInformationName = null;
    target.zpDetailBusinessInformationTime = null;
    target.zpDetailBusinessInformationTitle = null;
    target.zpDetailComment = null;
    target.zpDetailContactViews = null;
    target.zpDetailEducation = null;
    target.zpDetailExperience = null;
    target.zpDetailNoComment = null;
    target.zpDetailNum = null;
    target.zpDetailPositionName = null;
    target.zpDetailPositionPay = null;
    target.zpDetailWebview = null;
    target.zpCommentList = null;
    target.tvShareAction = null;
    target.tvGoToVip = null;
    target.vContent = null;

    // Detaching the listener removes the view's reference back to the target's handler.
    view_tv_action.setOnClickListener(null);
    view_tv_action = null;

    // The parent clears the base class's fields last, the reverse of the constructor's order.
    super.unbind();
  }
}
