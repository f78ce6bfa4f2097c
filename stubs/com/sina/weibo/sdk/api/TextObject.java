package com.sina.weibo.sdk.api;

/**
 * Stand-in for Weibo's text of a post.
 */
public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
