/*
 * Hosts ConsultFragment in consult_container. The fragment is added only on a fresh start, because
 * after re-creation the fragment manager restores the one added before, and adding it again would
 * stack a second copy.
 */
package com.drarelin.app.activity;

import android.os.Bundle;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.fragment.ConsultFragment;

/**
 * The news list (示例资讯): hosts ConsultFragment.
 */
public class ConsultActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_consult;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.consult_container, new ConsultFragment()).commit();
        }
    }
}
