/*
 * Activity whose view setup and toolbar hooks are empty, adding nothing beyond
 * BaseFragmentActivity.
 */
package com.drarelin.app.activity;

import android.os.Bundle;

import com.drarelin.app.base.BaseFragmentActivity;

public class MemberActivity extends BaseFragmentActivity {


    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void configureToolbar() {

    }
}
