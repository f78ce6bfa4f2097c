/*
 * Closes at once when there is no "resume" extra. Otherwise it shows the title, then a block of
 * labelled lines built from the resume's fields in a fixed order, then its personal text below.
 */
package com.drarelin.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.ResumeList;

/**
 * A resume (the "resume" extra) as others will read it.
 */
public class ResumePreviewActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_resume_preview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        ResumeList.MsgBean resume = (ResumeList.MsgBean) getIntent().getSerializableExtra("resume");
        // The return stops initViews before it would dereference the missing resume.
        if (resume == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_preview_title)).setText(resume.getTitle());
        // Each field adds at most one line, so the block lists only the fields that are filled.
        StringBuilder text = new StringBuilder();
        line(text, "姓名", resume.getName());
        line(text, "性别", resume.getSex());
        line(text, "出生日期", resume.getBirthday());
        line(text, "籍贯", resume.getBirthplace());
        line(text, "学历", resume.getEducation());
        line(text, "毕业院校", resume.getSchool());
        line(text, "专业", resume.getProfess());
        line(text, "电话", resume.getPhone());
        line(text, "邮箱", resume.getEmail());
        line(text, "附件", resume.getPaperpdfname());
        ((TextView) findViewById(R.id.tv_preview_fields)).setText(text.toString());
        ((TextView) findViewById(R.id.tv_preview_brief)).setText(resume.getPersoncontent());
    }

    /**
     * Appends "label：value" and a newline when value is non-null and non-empty: a phone of "123"
     * adds "电话：123\n". A null or "" value adds nothing, so no label ever shows without a value.
     */
    private static void line(StringBuilder text, String label, String value) {
        if (value != null && !value.isEmpty()) {
            text.append(label).append("：").append(value).append('\n');
        }
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("简历预览");
    }
}
