package com.sina.weibo.sdk.share;

/**
 * Stand-in for Weibo's share result callback.
 */
public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
