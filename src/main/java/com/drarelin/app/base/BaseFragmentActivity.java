package com.drarelin.app.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelin.app.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Screen with the common toolbar (layout include_toolbar: back arrow, title, action, search icon).
 * onCreate sets the layout, binds the views, runs the init hooks and initData, then
 * configureToolbar, so the title can depend on what the hooks read.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
    protected Toolbar mToolbar;
    protected ImageView mArrow;
    protected TextView mTitle;
    protected ImageView mSearch;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        configureToolbar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartActivity();
    }

    /**
     * Runs at the end of every onStart.
     */
    protected void onStartActivity() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResume2();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    protected int getLayoutResId() {
        return getLayoutId();
    }

    /** The layout, for screens that name it so; the base layout holds the toolbar only. */
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    /**
     * The screens name this hook in several ways; each runs once.
     */
    protected void initViews(Bundle savedInstanceState) {
        initView(savedInstanceState);
        initViewsAndEvents(savedInstanceState);
        initActivity(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViewsAndEvents(Bundle savedInstanceState) {
    }

    protected void initActivity(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
        initData();
    }

    protected void initData() {
    }

    /**
     * Loads the screen's data again; the screens that have a reload override it.
     */
    protected void reloadData() {
    }

    /**
     * Runs at the end of every onResume.
     */
    protected void onResume2() {
    }

    /**
     * Sets the toolbar's title and icons; runs after the init hooks.
     */
    public void configureToolbar() {
        initTitle();
    }

    public void initTitle() {
    }

    public void setToolbarTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void setTitleText(String title) {
        setToolbarTitle(title);
    }

    /**
     * Shows the back arrow; it closes the screen as the back key does.
     */
    public void showBackArrow() {
        if (mArrow == null) {
            return;
        }
        mArrow.setVisibility(View.VISIBLE);
        mArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void showBackButton() {
        showBackArrow();
    }

    public void initTitleBar() {
        showBackArrow();
    }

    public void showSearch() {
        if (mSearch != null) {
            mSearch.setVisibility(View.VISIBLE);
        }
    }

    public void showFavIcon() {
        showSearch();
    }

    public void setOnSearchClickListener(View.OnClickListener listener) {
        if (mSearch != null) {
            mSearch.setOnClickListener(listener);
        }
    }

    public void setFavClickListener(View.OnClickListener listener) {
        setOnSearchClickListener(listener);
    }

    /**
     * A BottomBar of this screen chose the jobs tab, which has the search key.
     */
    public void onZpTabSelected() {
        showSearch();
    }

    /**
     * A BottomBar of this screen chose a tab without the search key.
     */
    public void onOtherTabSelected() {
        if (mSearch != null) {
            mSearch.setVisibility(View.GONE);
        }
    }
}
