/*
 * Connects EditPublicActivity's annotated fields and click handlers to the views under a root
 * view. The constructor looks up each id as a required view, casts it to the field's type and
 * assigns it; the two clickable views also get listeners that call clickAction and clickImage.
 * unbind undoes all of this and may be called only once.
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
import com.makeramen.roundedimageview.RoundedImageView;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Keeps the activity and the two clickable views so unbind can clear the fields and detach the
 * listeners.
 */
public class EditPublicActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private EditPublicActivity target;

  private View actionView;

  private View companyLogoView;

  @UiThread
  public EditPublicActivity_ViewBinding(EditPublicActivity target) {
    // With no explicit root, the window's decor view is searched, which covers the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPublicActivity_ViewBinding(final EditPublicActivity target, View source) {
    // The superclass binds its own fields from the same root first.
    super(target, source);

    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field and method when the id is absent,
    // and castView fails when the view is of the wrong type, so a layout change is caught at bind
    // time.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'action' and method 'clickAction'");
    target.action = Utils.castView(view, R.id.tv_action, "field 'action'", TextView.class);
    actionView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to clickAction, which
    // helps stop double-taps from posting the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAction(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, for views that have a field
    // but no click handler.
    target.recruitTitle = Utils.findRequiredViewAsType(source, R.id.ev_recruitTitle, "field 'recruitTitle'", EditText.class);
    target.recruitMaile = Utils.findRequiredViewAsType(source, R.id.ev_recruitMaile, "field 'recruitMaile'", EditText.class);
    target.recruitPhone = Utils.findRequiredViewAsType(source, R.id.ev_recruitPhone, "field 'recruitPhone'", EditText.class);
    target.recruitInfo = Utils.findRequiredViewAsType(source, R.id.et_reruitInfo, "field 'recruitInfo'", EditText.class);
    target.companyname = Utils.findRequiredViewAsType(source, R.id.ev_companyname, "field 'companyname'", EditText.class);
    target.companytype = Utils.findRequiredViewAsType(source, R.id.ev_companytype, "field 'companytype'", EditText.class);
    target.companynumber = Utils.findRequiredViewAsType(source, R.id.ev_companynumber, "field 'companynumber'", EditText.class);
    target.ev_companyrange = Utils.findRequiredViewAsType(source, R.id.ev_companyrange, "field 'ev_companyrange'", EditText.class);
    target.workcity = Utils.findRequiredViewAsType(source, R.id.ev_workcity, "field 'workcity'", EditText.class);
    target.workrange = Utils.findRequiredViewAsType(source, R.id.ev_workrange, "field 'workrange'", EditText.class);
    target.deveices = Utils.findRequiredViewAsType(source, R.id.ev_deveices, "field 'deveices'", EditText.class);
    target.companyadress = Utils.findRequiredViewAsType(source, R.id.ev_companyadress, "field 'companyadress'", EditText.class);
    target.salary = Utils.findRequiredViewAsType(source, R.id.ev_recruitsalary, "field 'salary'", EditText.class);
    target.ev_agelimit = Utils.findRequiredViewAsType(source, R.id.ev_agelimit, "field 'ev_agelimit'", EditText.class);
    target.inputeducation = Utils.findRequiredViewAsType(source, R.id.ev_inputeducation, "field 'inputeducation'", TextView.class);
    target.recruitingnumbers = Utils.findRequiredViewAsType(source, R.id.ev_recruitingnumbers, "field 'recruitingnumbers'", EditText.class);
    target.mRichEditText = Utils.findRequiredViewAsType(source, R.id.rich_editor, "field 'mRichEditText'", RichEditor.class);
    view = Utils.findRequiredView(source, R.id.img_company_logo, "field 'companyLogo' and method 'clickImage'");
    target.companyLogo = Utils.castView(view, R.id.img_company_logo, "field 'companyLogo'", RoundedImageView.class);
    companyLogoView = view;
    // Same debounced forwarding for the logo, opening the image-source popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImage(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditPublicActivity target = this.target;
    // Clearing this.target before anything else makes any second call to unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.action = null;
    target.recruitTitle = null;
    target.recruitMaile = null;
    target.recruitPhone = null;
    target.recruitInfo = null;
    target.companyname = null;
    target.companytype = null;
    target.companynumber = null;
    target.ev_companyrange = null;
    target.workcity = null;
    target.workrange = null;
    target.deveices = null;
    target.companyadress = null;
    target.salary = null;
    target.ev_agelimit = null;
    target.inputeducation = null;
    target.recruitingnumbers = null;
    target.mRichEditText = null;
    target.companyLogo = null;

    // Listeners are detached so the views no longer hold the anonymous listeners that refer to the
    // activity.
    actionView.setOnClickListener(null);
    actionView = null;
    companyLogoView.setOnClickListener(null);
    companyLogoView = null;

    // The superclass clears its own bindings last, reversing the order used in the constructor.
    super.unbind();
  }
}
