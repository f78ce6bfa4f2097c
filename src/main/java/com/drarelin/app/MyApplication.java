/*
 * Sets up process-wide services at app start and exposes them statically: the application context,
 * the HTTP client bound to the base URL, the SharedPreferences-backed user session, the WeChat and
 * Weibo SDKs, the photo picker, Umeng analytics, JPush and JMessage. Other code reads userSession
 * and instance directly, so both are valid only after onCreate has run. The per-user Room database
 * for messages is built on first request and then cached.
 */
package com.drarelin.app;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import http.HttpClient;

import api.ApiConstants;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.drarelin.app.db.MyDataBase;
import com.drarelin.app.db.SharedPrefsUserStore;
import com.drarelin.app.db.UserStore;
import com.drarelin.app.jpush.NotificationClickHandler;
import com.blankj.utilcode.util.Utils;
import com.hss01248.photoouter.PhotoUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends MultiDexApplication {
    private static Context appContext;
    public static Context getAppContext() {
        return appContext;
    }
    /**
     * Assigned in onCreate; getMessageDatabase and the home activity read it without a null check.
     */
    public static UserStore userSession;
    public static MyApplication instance;
    private AuthInfo weiboAuthInfo;
    private IWXAPI wxApi;
    private MyDataBase messageDatabase;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        if (appContext == null) {
            appContext = getApplicationContext();
        }

        Utils.init(this);

        HttpClient.init(this, ApiConstants.miniProgramBaseUrl);

        userSession = new SharedPrefsUserStore(this);
        setupWechat();
        setupWeibo();
        PhotoUtil.init(getApplicationContext(), new com.hss01248.glidepicker.GlideIniter());

        // 友盟
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setCatchUncaughtExceptions(true);
        // 极光推送
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        JPushInterface.init(this);

        // 极光IM
        JMessageClient.setDebugMode(BuildConfig.DEBUG);
        JMessageClient.init(this);
        new NotificationClickHandler(getApplicationContext());
    }

    private void setupWeibo() {

        String scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

        weiboAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", scope);
        WbSdk.install(this, weiboAuthInfo);

    }

    private void setupWechat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so secondary dex files are loaded before any SDK
        // setup needs their classes.
        MultiDex.install(this);
    }

    public void createMessageDatabase(String userId) {
        Log.d("ccc", "MyApplication.createDataBase: userId = " + userId);
        // The file name is the userId plus "_message.db", so user "42" gets "42_message.db" and a
        // null id gives "null_message.db". Each call replaces the cached database.
        messageDatabase = Room.databaseBuilder(getApplicationContext(), MyDataBase.class, userId + "_message.db").build();
    }
    public MyDataBase getMessageDatabase() {
        if (messageDatabase == null) {
            // The database is built only on the first call and then reused, even if the session
            // user changes later. A session id of "9999999" is stored under "2019119999999"
            // instead.
            createMessageDatabase("9999999".equals(MyApplication.userSession.getUserId()) ? "2019119999999" : MyApplication.userSession.getUserId());
        }
        return messageDatabase;
    }
}
