/*
 * Shows a web page in a WebView. initData reads the "title" and "url" intent extras, sets the view
 * to prefer cached content, run JavaScript and fit pages to the screen, then loads the url.
 * configureToolbar puts the stored title in the toolbar.
 */
package com.drarelin.app.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;

public class ZpBannerActivity extends BaseFragmentActivity {

    @BindView(R.id.zp_banner_wv)
    WebView zpBannerWv;
    private String title;
    private String url;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_banner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills zpBannerWv from the layout; initData dereferences that field, so binding must
        // happen before initData uses it.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showBackArrow();

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        // The settings are applied before loadUrl so that the first load already uses the cache
        // mode and layout rules.
        WebSettings webSettings = zpBannerWv.getSettings();
        //设置缓存模式，优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //支持js
        webSettings.setJavaScriptEnabled(true);

        //将图片调整到适合WebView的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        zpBannerWv.setWebChromeClient(new WebChromeClient());
        zpBannerWv.loadUrl(url);

    }

    @Override
    public void configureToolbar() {
        // title holds whatever initData read from the intent; it is null before that runs or when
        // no "title" extra was passed.
        setToolbarTitle(title);
    }
}
