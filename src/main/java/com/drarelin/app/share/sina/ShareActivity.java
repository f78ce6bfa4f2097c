/*
 * Activity that shows a QR code image and shares it to Weibo on a long press. onCreate loads the
 * layout, hooks the long-press listener to the image and installs the Weibo SDK with a share
 * handler tied to this activity. A long press draws the ImageView into a bitmap and sends it
 * through that handler. The outcome comes back as a new intent, which onNewIntent hands to the
 * handler so that it calls this class's WbShareCallback methods; these only log. Since
 * shareHandler is created in onCreate, onNewIntent relies on onCreate having run.
 */
package com.drarelin.app.share.sina;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.drarelin.app.R;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class ShareActivity extends AppCompatActivity implements View.OnLongClickListener, WbShareCallback {
    public static final String LOG_TAG = "Chunna=ShareActivity";

    private ImageView qrCodeView;

    /**
     * Created and registered in initWeiboSdk; used for both sending and reading results.
     */
    WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Log.d("ccc", "ShareActivity.onCreate: ");
        initQrCodeView();
        initWeiboSdk();
    }

    private void initQrCodeView() {
        qrCodeView=findViewById(R.id.iv_share_QRcode);
        qrCodeView.setOnLongClickListener(this);
    }

    private void initWeiboSdk() {
        // 初始化微博的分享SDK
        WbSdk.install(this,new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        shareHandler = new WbShareHandler(this);
        // Registration happens here, before any shareMessage call can reach the handler.
        shareHandler.registerApp();
    }

    @Override
    public boolean onLongClick(View view) {
        // Shares the QR code picture alone, without the text object.
        shareContent(false, true);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    @Override
    public void onWbShareSuccess() {
        Log.d(LOG_TAG, "分享成功");
    }

    @Override
    public void onWbShareCancel() {
        Log.d(LOG_TAG, "分享取消");

    }

    @Override
    public void onWbShareFail() {
        Log.d("ccc", "ShareActivity.onWbShareFail: ");
        Log.d(LOG_TAG, "分享失败");

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The result intent is read against this activity, so the outcome arrives at the three
        // onWbShare methods above.
        shareHandler.doResultIntent(intent, this);
    }

    private void shareContent(boolean text, boolean image) {
        sendWeiboMessage(text, image);
    }

    private void sendWeiboMessage(boolean text, boolean image) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (text) {
            weiboMessage.textObject = createTextObject();
        }
        if (image) {
            // the QR code as the view shows it
            Bitmap qrCode = Bitmap.createBitmap(qrCodeView.getWidth(), qrCodeView.getHeight(), Bitmap.Config.ARGB_8888);
            // The bitmap matches the view's current size, for example a 300x300 pixel view gives a
            // 300x300 ARGB image, and drawing the view copies what is shown on screen.
            qrCodeView.draw(new Canvas(qrCode));
            weiboMessage.imageObject = new ImageObject();
            weiboMessage.imageObject.setImageObject(qrCode);
        }
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * Builds the same fixed title, text and action URL on every call.
     */
    private TextObject createTextObject() {
        TextObject textObject = new TextObject();
        textObject.text = "这里是分享的内容";
        textObject.title = "xxxx";
        textObject.actionUrl = "http://www.baidu.com";
        return textObject;
    }
}
