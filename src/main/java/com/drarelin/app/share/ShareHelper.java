/*
 * Wraps the WeChat open SDK to send text, image and webpage messages to a chosen scene. Each
 * public share method builds one SDK media object and passes it down to sendMediaMessage, which
 * fills in the title, description and thumbnail and sends one request. The wxApi field is set only
 * inside getInstance, so getInstance must run before any share call or isTimelineSupported. The
 * returned boolean is whatever the SDK's sendReq reports.
 */
package com.drarelin.app.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 此类封装微信api的用法，完成文本、图片、网页、朋友圈的分享
 */
public class ShareHelper {

    private static final int MIN_TIMELINE_API_VERSION = 0x21020001;//支持朋友圈的最小版本号
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Single shared instance; getInstance creates it on first use and rebinds it on every call.
     */
    public static ShareHelper instance;
    private IWXAPI wxApi;
    private Context context;

    /**
     * Every call rebinds the single instance to the given context's application and re-registers;
     * the instance keeps no screen alive after it closes.
     */
    public static ShareHelper getInstance(Context context) {

        if (instance == null) {
            instance = new ShareHelper();
        }
        //解除注册
        if (instance.wxApi != null) {
            // The old api is unregistered before a new one is created, so the instance holds one
            // registered api at a time.
            instance.wxApi.unregisterApp();
        }
        //注册wx api
        instance.context = context.getApplicationContext();
        // registerWxApi reads context, so the application context has to be stored first.
        instance.registerWxApi();
        return instance;
    }

    private void registerWxApi() {
        this.wxApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        this.wxApi.registerApp(APP_ID);
    }

    /**
     * 分享文本
     */
    public boolean shareText(String text, int scene) {
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = text;
        //构建消息并发送
        return this.sendMediaWithTitle(wxTextObject, text, scene);
    }

    /**
     * 分享图片
     */
    public boolean shareImage(Bitmap bmp, int scene) {
        // The image object and the 120x120 copy are both built from bmp before it is recycled; the
        // caller must not use bmp after this call.
        WXImageObject wxImageObject = new WXImageObject(bmp);
        Bitmap scaleBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
        bmp.recycle();
        //构建消息并发送
        return this.sendMediaWithThumb(wxImageObject, scaleBmp, scene);
    }

    /**
     * 分享网页
     */
    public boolean share(String url, String title, Bitmap bmp, String summary, int scene) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        //构建消息并发送
        return this.sendMediaMessage(webpageObject, title, bmp, summary, scene);
    }

    private boolean sendMediaWithThumb(WXMediaMessage.IMediaObject mediaObject, Bitmap bitmap, int scene) {
        return this.sendMediaMessage(mediaObject, null, bitmap, null, scene);
    }

    // 文本作为消息的描述发送
    private boolean sendMediaWithTitle(WXMediaMessage.IMediaObject mediaObject, String text, int scene) {
        // The text goes in as the description; no title is set.
        return this.sendMediaMessage(mediaObject, null, null, text, scene);
    }

    private boolean sendMediaMessage(WXMediaMessage.IMediaObject mediaObject,
                                     String title, Bitmap bitmap, String description, int scene) {
        WXMediaMessage wxMediaMessage = new WXMediaMessage(mediaObject);
        if (title != null) {
            wxMediaMessage.title = title;
        }
        if (description != null) {
            wxMediaMessage.description = description;
        }
        if (bitmap != null) {
            // The thumbnail is always 120x120 whatever the source shape, so a 600x300 bitmap is
            // stretched to a square.
            Bitmap scaleBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
            // The scaled copy belongs to this method, so compressThumbnail recycles it.
            byte[] thumb = compressThumbnail(scaleBmp, true);
            wxMediaMessage.thumbData = thumb;
        }
        //构建消息并发送
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        //在此处进行设置来切换目标
        req.scene = scene;
        // The scene chosen by the caller decides the target, and the SDK's accept result is
        // returned as is.
        return this.wxApi.sendReq(req);
    }

    /**
     * 判断当前的微信版本是否支持分享到朋友圈
     */
    public boolean isTimelineSupported() {
        return this.wxApi.getWXAppSupportAPI() >= MIN_TIMELINE_API_VERSION;
    }

    private byte[] compressThumbnail(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle) {
            bmp.recycle();
        }
        // The bytes are copied out before the stream is closed, so a failure in close does not
        // affect the result.
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
