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
 * onCreate sets the layout, binds the views, runs initViews and initData, then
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
        // Binding needs the content view set first. The unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        // Runs last, so the title can use what initViews and initData set.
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
    protected void onDestroy() {
        // Null if onCreate stopped before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /** The layout; the base layout holds the toolbar only. */
    protected int getLayoutResId() {
        return R.layout.activity_base;
    }

    /**
     * Finds the views and sets their listeners; runs once, before initData.
     */
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Runs once, after initViews and before configureToolbar.
     */
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Loads the screen's data again; the screens that have a reload override it.
     */
    protected void reloadData() {
    }

    /**
     * Sets the toolbar's title and icons; runs after initViews and initData.
     */
    public void configureToolbar() {
    }

    /**
     * With no toolbar in the layout, mTitle is null and the title is ignored.
     */
    public void setToolbarTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    /**
     * Shows the back arrow; it closes the screen as the back key does.
     */
    public void showBackArrow() {
        // No toolbar in the layout, so there is no arrow to show.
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

    public void showSearch() {
        if (mSearch != null) {
            mSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is dropped when the layout has no search icon.
     */
    public void setOnSearchClickListener(View.OnClickListener listener) {
        if (mSearch != null) {
            mSearch.setOnClickListener(listener);
        }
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
        // Hides the icon that onZpTabSelected shows; it does nothing when there is no icon.
        if (mSearch != null) {
            mSearch.setVisibility(View.GONE);
        }
    }
}
