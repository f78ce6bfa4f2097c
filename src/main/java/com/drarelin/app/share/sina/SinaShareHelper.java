/*
 * Singleton helper that sends a text-and-image message to Weibo. Every getInstance call stores the
 * context and replaces the static share handler with a new one bound to that context as an
 * Activity. shareTextAndImage adds a text object only when there is a title, and always adds an
 * image, using the app logo when no bitmap is passed. createImageObjectFromPath loads a picture
 * from a file or URL and scales it to a fixed width. handleResultIntent passes a result intent to
 * the handler from the latest getInstance call.
 */
package com.drarelin.app.share.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drarelin.app.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class SinaShareHelper {

    private static SinaShareHelper instance;
    /**
     * Static and replaced on every getInstance call, so all calls share the handler bound to the
     * most recent context.
     */
    private static WbShareHandler shareHandler;
    private Context context;
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = (Bitmap) msg.obj;
        }
    };

    public static SinaShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SinaShareHelper();
        }
        instance.context = context;
        // The context must be an Activity; any other kind fails this cast with a
        // ClassCastException.
        shareHandler = new WbShareHandler((Activity) context);
        shareHandler.registerApp();
        return instance;
    }

    public void shareTextAndImage(String text, String title, String url, String imgUrl, Bitmap bmp) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        //文本
        if (!TextUtils.isEmpty(title)) {
            weiboMessage.textObject = createTextObject(text, title, url);
        }
        //图片
        weiboMessage.imageObject = createImageObject(context, bmp);
        shareHandler.shareMessage(weiboMessage, false);
    }

    private TextObject createTextObject(String text, String title, String url) {
        TextObject textObject = new TextObject();
        // Text and url are joined with no separator, for example "hi" and "x" give "hix".
        textObject.text = text + url;
        textObject.title = title;
        textObject.actionUrl = url;
        return textObject;
    }

    private ImageObject createImageObject(Context context, Bitmap bmp) {
        // 没有图片时使用应用logo
        ImageObject imageObject = new ImageObject();
        if (bmp != null) {
            imageObject.setImageObject(bmp);
        } else {
            // Without a bitmap the app's logo resource is decoded and sent instead.
            Bitmap defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
            imageObject.setImageObject(defaultIcon);
        }
        return imageObject;
    }

    public ImageObject createImageObjectFromPath(String filePath) {
        ImageObject imageObject = new ImageObject();
        // A file path is read as a file, anything else as a URL; the stream is closed after it.
        try (InputStream inputStream = filePath.startsWith("/") ? new FileInputStream(filePath) : new URL(filePath).openStream()) {
            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
            int width = 150;
            // The height keeps the aspect ratio at a width of 150, for example 600x400 gives
            // 150x100 (400*150/600).
            Bitmap thumb = Bitmap.createScaledBitmap(bmp, width, bmp.getHeight() * width / bmp.getWidth(), true);
            imageObject.setImageObject(thumb);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageObject;
    }


    public void handleResultIntent(Intent intent, WbShareCallback shareCallback) {
        Log.d("ccc", "SinaShareUtils.doResultIntent: ");
        // Uses the handler from the most recent getInstance call.
        shareHandler.doResultIntent(intent, shareCallback);
    }

}
