package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Stand-in for JPush's custom (in-app) message: its text and extras as JSON.
 */
public class CustomMessage implements Serializable {
    public String message;
    public String extra;
}
