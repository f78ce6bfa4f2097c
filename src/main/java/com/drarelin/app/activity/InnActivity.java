/*
 * Hosts KzFragment in inn_container. It is added only when savedInstanceState is null, because on
 * re-creation the fragment manager restores the earlier fragment, and adding it again would create
 * a duplicate.
 */
package com.drarelin.app.activity;

import android.os.Bundle;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.fragment.KzFragment;

/**
 * The inn (云朵客栈) list: hosts KzFragment.
 */
public class InnActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_inn;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.inn_container, new KzFragment()).commit();
        }
    }
}
