/*
 * Registers the app with WeChat whenever any broadcast reaches this receiver, whatever the
 * intent's action. It creates the API object with a null app id and then supplies the id through
 * registerApp.
 */
package com.drarelin.app.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

        api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
