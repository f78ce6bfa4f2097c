/*
 * Shows the attachment's current file name, less its last suffix, in an editable field, and
 * returns the edited name to the caller as "file_name" with RESULT_OK once it is non-empty and has
 * no '/'.
 */
package com.drarelin.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.utils.ToastUtils;

/**
 * Renames the resume's attachment (the "file_path" extra): the new name, without its suffix,
 * goes back as "file_name".
 */
public class RenameFileActivity extends BaseFragmentActivity {
    private EditText etName;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rename_file;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        etName = findViewById(R.id.et_file_name);
        String path = getIntent().getStringExtra("file_path");
        if (path != null) {
            // Keeps the part after the last '/', so "/a/b/cv.pdf" gives "cv.pdf"; with no '/'
            // lastIndexOf is -1 and the whole path is kept.
            String name = path.substring(path.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            // dot > 0 strips only a real suffix: "cv.pdf" shows "cv", while ".pdf" or "cv" stay
            // whole.
            etName.setText(dot > 0 ? name.substring(0, dot) : name);
            // Puts the cursor after the name so typing continues at its end.
            etName.setSelection(etName.getText().length());
        }
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                // A '/' would turn the name into a path, so it is refused just like an empty name.
                if (TextUtils.isEmpty(name) || name.contains("/")) {
                    ToastUtils.show(RenameFileActivity.this, "请输入文件名");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("file_name", name));
                finish();
            }
        });
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("重命名");
    }
}
