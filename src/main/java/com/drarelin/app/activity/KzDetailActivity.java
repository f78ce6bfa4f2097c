/*
 * Shows one inn entry. It posts the "id" extra as "aid" to kzViewPath and fills a title, an info
 * line and a WebView from the reply. The toolbar title comes from the "title" extra rather than
 * from the reply.
 */
package com.drarelin.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.KzDetailBean;
import com.drarelin.app.utils.ContentFormatter;
import com.drarelin.app.utils.ToastUtils;

import api.ApiConstants;
import callback.ResponseCallback;
import http.HttpClient;
import okhttp3.Response;

/**
 * One inn entry (extras "id" and "title"): its category, time, views and text.
 */
public class KzDetailActivity extends BaseFragmentActivity {
    private String title;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kz_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        title = getIntent().getStringExtra("title");
        // Only the entry id is sent; no token or signature is attached.
        HttpClient.execute(HttpClient.newPostRequest(ApiConstants.kzViewPath).put("aid", getIntent().getStringExtra("id")),
                new ResponseCallback<KzDetailBean>() {
                    @Override
                    public void onSuccess(KzDetailBean bean, Response response) {
                        // With no bean or msg the views stay unfilled and only the toast is shown.
                        if (bean == null || bean.getMsg() == null) {
                            ToastUtils.show(KzDetailActivity.this, "内容不存在");
                            return;
                        }
                        ((TextView) findViewById(R.id.tv_kz_title)).setText(bean.getMsg().getTitle());
                        ((TextView) findViewById(R.id.tv_kz_info)).setText(bean.getMsg().getCat() + "  " + bean.getMsg().getTime()
                                + "  " + bean.getMsg().getViews() + "浏览");
                        ((WebView) findViewById(R.id.wv_kz_body)).loadDataWithBaseURL(ApiConstants.webBaseUrl,
                                ContentFormatter.formatContent(bean.getMsg().getBody()), "text/html", "utf-8", null);
                    }
                });
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle(title);
    }
}
