/*
 * Looks up every view NewResumeActivity reads by id under a root view, stores each in the
 * activity's fields, and wires seven clickable views to the activity's handlers; unbind undoes
 * both. Clicks pass through DebouncingOnClickListener, and five views share onViewClicked, which
 * gets the clicked view and so must tell them apart by id. The clickable views are also kept in
 * this object's own fields, because unbind still needs them to remove listeners after clearing the
 * activity's fields. Every lookup is required, so binding needs a root that already holds the
 * activity's full layout.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import com.drarelin.app.views.XWEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewResumeActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private NewResumeActivity target;

  /**
   * These seven references exist only so unbind can detach each click listener; all are set once
   * in the constructor.
   */
  private View actionView;
  private View avatarView;
  private View birthdayView;
  private View educationView;
  private View uploadResumeView;
  private View saveView;
  private View operateView;

  @UiThread
  public NewResumeActivity_ViewBinding(NewResumeActivity target) {
    // Searches the whole window's view tree for the ids, through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewResumeActivity_ViewBinding(final NewResumeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, with a message naming both the field and the
    // handler method; castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'action' and method 'clickAction'");
    target.action = Utils.castView(view, R.id.tv_action, "field 'action'", TextView.class);
    actionView = view;
    // The activity's handler is reached through doClick, so it runs only for clicks that the
    // debouncing wrapper lets through, not for every tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAction(v);
      }
    });
    target.etResumeTitle = Utils.findRequiredViewAsType(source, R.id.et_resume_title, "field 'etResumeTitle'", EditText.class);
    // The avatar goes to its own handler, clickImage, rather than the shared onViewClicked.
    view = Utils.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar' and method 'clickImage'");
    target.civAvatar = Utils.castView(view, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImage(v);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.cbMale = Utils.findRequiredViewAsType(source, R.id.cb_male, "field 'cbMale'", CheckBox.class);
    target.cbFemale = Utils.findRequiredViewAsType(source, R.id.cb_female, "field 'cbFemale'", CheckBox.class);
    // The first of five views routed to onViewClicked; the birthday, education, upload, save and
    // operate views all pass themselves in as v.
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onViewClicked'");
    target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etHometown = Utils.findRequiredViewAsType(source, R.id.et_hometown, "field 'etHometown'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_education, "field 'tvEducation' and method 'onViewClicked'");
    target.tvEducation = Utils.castView(view, R.id.tv_education, "field 'tvEducation'", TextView.class);
    educationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etCollege = Utils.findRequiredViewAsType(source, R.id.et_college, "field 'etCollege'", EditText.class);
    target.etMajor = Utils.findRequiredViewAsType(source, R.id.et_major, "field 'etMajor'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    // The brief field is typed as XWEditText, so the lookup fails if the layout holds a plain
    // EditText under this id.
    target.etBrief = Utils.findRequiredViewAsType(source, R.id.et_brief, "field 'etBrief'", XWEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_upload_resume, "field 'tvUploadResume' and method 'onViewClicked'");
    target.tvUploadResume = Utils.castView(view, R.id.tv_upload_resume, "field 'tvUploadResume'", TextView.class);
    uploadResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two resume-file containers and their icon and texts are bound without listeners; the
    // activity only reads or toggles them.
    target.vNoResumeFile = Utils.findRequiredViewAsType(source, R.id.v_no_resume_file, "field 'vNoResumeFile'", LinearLayout.class);
    target.ivResumeType = Utils.findRequiredViewAsType(source, R.id.iv_resume_type, "field 'ivResumeType'", ImageView.class);
    target.tvResumeFileName = Utils.findRequiredViewAsType(source, R.id.tv_resume_file_name, "field 'tvResumeFileName'", TextView.class);
    target.tvUploadTime = Utils.findRequiredViewAsType(source, R.id.tv_upload_time, "field 'tvUploadTime'", TextView.class);
    // The last view routed to onViewClicked; its reference is kept for unbind like the other six.
    view = Utils.findRequiredView(source, R.id.iv_operate, "field 'ivOperate' and method 'onViewClicked'");
    target.ivOperate = Utils.castView(view, R.id.iv_operate, "field 'ivOperate'", ImageView.class);
    operateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vResumeFile = Utils.findRequiredViewAsType(source, R.id.v_resume_file, "field 'vResumeFile'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewResumeActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the listener views after they
    // are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.action = null;
    target.etResumeTitle = null;
    target.civAvatar = null;
    target.etName = null;
    target.cbMale = null;
    target.cbFemale = null;
    target.tvBirthday = null;
    target.etHometown = null;
    target.tvEducation = null;
    target.etCollege = null;
    target.etMajor = null;
    target.etPhone = null;
    target.etEmail = null;
    target.etBrief = null;
    target.tvUploadResume = null;
    target.tvSave = null;
    target.vNoResumeFile = null;
    target.ivResumeType = null;
    target.tvResumeFileName = null;
    target.tvUploadTime = null;
    target.ivOperate = null;
    target.vResumeFile = null;

    // Listeners are removed through this object's own references, since the activity's fields were
    // just nulled above.
    actionView.setOnClickListener(null);
    actionView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    educationView.setOnClickListener(null);
    educationView = null;
    uploadResumeView.setOnClickListener(null);
    uploadResumeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    operateView.setOnClickListener(null);
    operateView = null;

    // The base binding is cleared last, after this class has released its own views and listeners.
    super.unbind();
  }
}
