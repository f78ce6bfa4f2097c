package cn.zensaro.core.config;

import cn.jpush.im.android.api.model.InProcessIm;

/**
 * The app key of this app's IM users.
 */
public class DefaultAppKeyProvider {

    public static String getAppKey() {
        // The same value as InProcessIm.APP_KEY, read on every call.
        return InProcessIm.APP_KEY;
    }
}
