/*
 * Binds RecruitActivity's annotated fields and its two click handlers to views found under a root
 * view, and releases them again in unbind. The one-argument constructor uses the window's decor
 * view as that root. Each field is looked up by id and cast to its declared type. tv_action and
 * img_takepickture also get debouncing click listeners that forward to clickAction and clickImage.
 * unbind nulls every bound field, detaches both listeners and then calls the superclass; calling
 * it a second time throws.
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

public class RecruitActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private RecruitActivity target;

    /**
     * Kept only so that unbind can remove the click listeners.
     */
    private View actionView;
    private View takePictureView;

    @UiThread
    public RecruitActivity_ViewBinding(RecruitActivity target) {
        // The decor view spans the whole window, so every id in the activity's layout can be found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecruitActivity_ViewBinding(final RecruitActivity target, View view) {
        // The superclass binds the base activity's views before this class binds its own.
        super(target, view);

        this.target = target;

        // A required lookup throws if the id is missing; the description string names the field
        // and method for that error message.
        View view2 = Utils.findRequiredView(view, R.id.tv_action, "field 'action' and method 'clickAction'");
        target.action = Utils.castView(view2, R.id.tv_action, "field 'action'", TextView.class);
        actionView = view2;
        // DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding
        // one to the activity.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAction(v);
            }
        });
        // Each lookup throws if the view is absent or not an instance of the given class.
        target.recruitTitle = Utils.findRequiredViewAsType(view, R.id.ev_recruitTitle, "field 'recruitTitle'", EditText.class);
        target.recruitMaile = Utils.findRequiredViewAsType(view, R.id.ev_recruitMaile, "field 'recruitMaile'", EditText.class);
        target.recruitPhone = Utils.findRequiredViewAsType(view, R.id.ev_recruitPhone, "field 'recruitPhone'", EditText.class);
        target.recruitInfo = Utils.findRequiredViewAsType(view, R.id.et_reruitInfo, "field 'recruitInfo'", EditText.class);
        target.mRichEditor = Utils.findRequiredViewAsType(view, R.id.rich_editor, "field 'mRichEditor'", RichEditor.class);
        target.companyname = Utils.findRequiredViewAsType(view, R.id.ev_companyname, "field 'companyname'", EditText.class);
        target.companytype = Utils.findRequiredViewAsType(view, R.id.ev_companytype, "field 'companytype'", EditText.class);
        target.companynumber = Utils.findRequiredViewAsType(view, R.id.ev_companynumber, "field 'companynumber'", EditText.class);
        target.ev_companyrange = Utils.findRequiredViewAsType(view, R.id.ev_companyrange, "field 'ev_companyrange'", EditText.class);
        target.workcity = Utils.findRequiredViewAsType(view, R.id.ev_workcity, "field 'workcity'", EditText.class);
        target.workrange = Utils.findRequiredViewAsType(view, R.id.ev_workrange, "field 'workrange'", EditText.class);
        target.deveices = Utils.findRequiredViewAsType(view, R.id.ev_deveices, "field 'deveices'", EditText.class);
        target.companyadress = Utils.findRequiredViewAsType(view, R.id.ev_companyadress, "field 'companyadress'", EditText.class);
        target.salary = Utils.findRequiredViewAsType(view, R.id.ev_recruitsalary, "field 'salary'", EditText.class);
        target.ev_agelimit = Utils.findRequiredViewAsType(view, R.id.ev_agelimit, "field 'ev_agelimit'", EditText.class);
        target.inputeducation = Utils.findRequiredViewAsType(view, R.id.ev_inputeducation, "field 'inputeducation'", TextView.class);
        target.recruitingnumbers = Utils.findRequiredViewAsType(view, R.id.ev_recruitingnumbers, "field 'recruitingnumbers'", EditText.class);

        View view3 = Utils.findRequiredView(view, R.id.img_takepickture, "field 'takepickture' and method 'clickImage'");
        target.takepickture = Utils.castView(view3, R.id.img_takepickture, "field 'takepickture'", RoundedImageView.class);
        takePictureView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickImage(v);
            }
        });
    }

    @Override
    public void unbind() {
        RecruitActivity target = this.target;
        // The guard makes a second unbind fail instead of silently running against a cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.action = null;
        target.recruitTitle = null;
        target.recruitMaile = null;
        target.recruitPhone = null;
        target.recruitInfo = null;
        target.mRichEditor = null;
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
        target.takepickture = null;

        // Listeners are removed from the retained views so that the views no longer hold the
        // activity through the anonymous classes.
        actionView.setOnClickListener(null);
        actionView = null;
        takePictureView.setOnClickListener(null);
        takePictureView = null;
        // The superclass is unbound last, after this class's own fields are cleared.
        super.unbind();
    }
}
