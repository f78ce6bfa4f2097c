/*
 * Shows a full-screen share popup built from the view_social_share layout, with buttons for WeChat
 * timeline, WeChat chat, Weibo, QQ and cancel. Each entry point creates and shows the popup, looks
 * up each button, and wires click listeners that call the given ShareHelper or SinaShareHelper and
 * then dismiss the popup. A null bitmap is replaced by the app logo. The Weibo button is visible
 * only when the Weibo client is installed. showSharePopupWithImage also adds a Glide-loaded image
 * preview, cropped to the preview's aspect ratio, and a save button handled by the caller.
 */
package com.drarelin.app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.drarelin.app.R;
import com.drarelin.app.share.sina.SinaShareHelper;
import com.drarelin.app.utils.BitmapUtil;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.views.CustomPopup;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sina.weibo.sdk.WbSdk;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class SharePopupHelper {
    /**
     * These hold the last non-zero size measured for the preview image view. Because they are
     * static, a later popup whose view is not yet laid out reuses an earlier measurement. They
     * stay 0 until the first measurement.
     */
    private static int viewHeight = 0;
    private static int viewWidth = 0;

    /**
     * 分享弹窗
     * @param context 上下文
     * @param gravity 位置
     * @param shareHelper 微信分享帮助类
     * @param sinaShareHelper 微博分享帮助类
     * @param title 标题
     * @param description 描述
     * @param webpageUrl 网址
     * @param shareBitmap 分享的图片
     * @param weiboText 分享到微博的文本
     */
    public static void showSharePopup(final Context context, int gravity, final ShareHelper shareHelper, final SinaShareHelper sinaShareHelper,
                                      final String title, final String description, final String webpageUrl,
                                      final Bitmap shareBitmap, final String weiboText) {
        // The popup matches the parent in both dimensions, so taps outside the visible panel still
        // land on the root layout, where the touch listener below checks them.
        final CustomPopup popup = new CustomPopup.Builder()
                .setContext(context)
                .setContentView(R.layout.view_social_share)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .build()
                .showAtLocation(gravity, Gravity.BOTTOM, 0, 0);

        final LinearLayout rootLayout = (LinearLayout) popup.findViewById(R.id.pop_root_ly);
        // A tap is treated as outside when its release falls outside pop_content_ly's bounds, and
        // the popup is then dismissed. For example, if the panel spans top 800 to bottom 1200, a
        // release at y=500 dismisses and a release at y=900 within the left and right edges does
        // not. The edges count as inside.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View contentView = rootLayout.findViewById(R.id.pop_content_ly);

                int left = contentView.getLeft();
                int right = contentView.getRight();
                int top = contentView.getTop();
                int bottom = contentView.getBottom();

                int x = (int) event.getX();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom || x < left || x > right) {
                        popup.dismiss();
                    }
                }
                // Every event is consumed, including ACTION_DOWN. Without this, the view would not
                // receive the later ACTION_UP that the check depends on.
                return true;
            }
        });

        LinearLayout tvShareWechatCircle = (LinearLayout) popup.findViewById(R.id.tv_share_wechat_circle);

        final Bitmap shareImg;
        // The fallback logo is decoded once per popup, before any click, and is shared by all
        // share buttons.
        if (shareBitmap == null) {
            shareImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        } else {
            shareImg = shareBitmap;
        }

        tvShareWechatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享:朋友圈
                if (shareHelper.isTimelineSupported()) {
                    shareHelper.share(webpageUrl, title, shareImg, description, SendMessageToWX.Req.WXSceneTimeline);

                } else {
                    // When the installed WeChat cannot share to the timeline, only a toast is
                    // shown. The popup is still dismissed on the next line in both cases.
                    ToastUtils.show(context, "手机上微信版本不支持分享到朋友圈");
                }
                popup.dismiss();
            }
        });

        LinearLayout tvShareWechat = (LinearLayout) popup.findViewById(R.id.tv_share_wechat);
        tvShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享:微信好友
                shareHelper.share(webpageUrl, title, shareImg, description, SendMessageToWX.Req.WXSceneSession);
                popup.dismiss();
            }
        });

        LinearLayout tvShareSina = (LinearLayout) popup.findViewById(R.id.tv_share_sina);
        Log.d("ccc", "ShareUtils.popupShareWindow: " + WbSdk.isWbInstall(context));
        // GONE removes the Weibo button from the layout. Its listener is still attached below but
        // cannot be clicked while the button is hidden.
        if (WbSdk.isWbInstall(context)) {
            Log.d("ccc", "ShareUtils.popupShareWindow: WbSdk.isWbInstall");
            tvShareSina.setVisibility(View.VISIBLE);
        } else {
            tvShareSina.setVisibility(View.GONE);
        }
        tvShareSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享:微博
                sinaShareHelper.shareTextAndImage(description, title, webpageUrl, weiboText, shareImg);
                popup.dismiss();
            }
        });

        LinearLayout tvShareQq = (LinearLayout) popup.findViewById(R.id.tv_share_qq);
        tvShareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享:QQ
                popup.dismiss();
            }
        });

        TextView popCancel = (TextView) popup.findViewById(R.id.pop_cancel);
        popCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the popup and shares nothing.
                popup.dismiss();
            }
        });
    }

    /**
     *
     * @param context 上下文
     * @param gravity 位置
     * @param shareHelper 微信分享类
     * @param sinaShareHelper 微博分享类
     * @param title 标题
     * @param description 描述
     * @param webpageUrl 网址
     * @param shareBitmap 分享的图片
     * @param weiboText 分享到微博的文本
     * @param imageUrl 图片链接
     * @param hideImage 是否隐藏图片
     * @param listener 保存按钮的回调
     */
    public static void showSharePopupWithImage(final Context context, int gravity, final ShareHelper shareHelper, final SinaShareHelper sinaShareHelper,
                                               final String title, final String description, final String webpageUrl,
                                               final Bitmap shareBitmap, final String weiboText, String imageUrl,
                                               boolean hideImage, View.OnClickListener listener) {
        // The popup is built the same way as in showSharePopup.
        final CustomPopup popup = new CustomPopup.Builder()
                .setContext(context)
                .setContentView(R.layout.view_social_share)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .build()
                .showAtLocation(gravity, Gravity.BOTTOM, 0, 0);

        final LinearLayout rootLayout = (LinearLayout) popup.findViewById(R.id.pop_root_ly);
        final LinearLayout shareImageLayout = rootLayout.findViewById(R.id.share_image_rl);
        // The preview is first set VISIBLE and hidden only when hideImage is true, so its state
        // depends only on that argument.
        shareImageLayout.setVisibility(View.VISIBLE);
        if (hideImage) {
            shareImageLayout.setVisibility(View.GONE);
        }
        // Dismissal happens in two stages. While the preview is visible, a release outside the
        // preview only hides it. Once it is hidden, a release outside pop_content_ly dismisses the
        // whole popup. With the preview shown, two outside taps are therefore needed to close.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (shareImageLayout.getVisibility() == View.VISIBLE) {
                    int left = shareImageLayout.getLeft();
                    int right = shareImageLayout.getRight();
                    int top = shareImageLayout.getTop();
                    int bottom = shareImageLayout.getBottom();
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < top || y > bottom || x < left || x > right) {
                            shareImageLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    View contentView = rootLayout.findViewById(R.id.pop_content_ly);

                    int left = contentView.getLeft();
                    int right = contentView.getRight();
                    int top = contentView.getTop();
                    int bottom = contentView.getBottom();

                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < top || y > bottom || x < left || x > right) {
                            popup.dismiss();
                        }
                    }

                }
                return true;
            }
        });

        LinearLayout tvShareWechatCircle = (LinearLayout) popup.findViewById(R.id.tv_share_wechat_circle);

        // The same logo fallback as in showSharePopup; the image is shared by every share button
        // in this popup.
        final Bitmap shareImg;
        if (shareBitmap == null) {
            shareImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        } else {
            shareImg = shareBitmap;
        }

        tvShareWechatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享:朋友圈
                Log.d("ccc", "ShareUtils.onClick: ");
                if (shareHelper.isTimelineSupported()) {
                    // The share call runs inside the log statement, so it runs only when the
                    // timeline is supported, and its result is only logged.
                    Log.d("ccc", "ShareUtils.onClick: result = " + shareHelper.share(webpageUrl, title, shareImg, description, SendMessageToWX.Req.WXSceneTimeline));

                } else {
                    ToastUtils.show(context, "手机上微信版本不支持分享到朋友圈");
                }
                popup.dismiss();
            }
        });
        // The image is loaded and the save listener attached only when the preview is shown.
        // Otherwise imageUrl and listener are not used.
        if (!hideImage) {
            final RoundedImageView imageView = rootLayout.findViewById(R.id.share_image_iv);
            TextView imageSave = rootLayout.findViewById(R.id.save_image_tv);
            // Glide loads the image asynchronously, and onResourceReady runs later, after this
            // method has returned.
            Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                // The size is recorded only once the view has been laid out
                                // (non-zero height). Otherwise the earlier static values are used.
                                if (imageView.getHeight() != 0) {
                                    viewHeight = imageView.getHeight();
                                    viewWidth = imageView.getWidth();
                                }
                                Log.d("ccc", "ShareUtils.onResourceReady: VIEW_HEIGHT = " + viewHeight);
                                Log.d("ccc", "ShareUtils.onResourceReady: VIEW_WIDTH = " + viewWidth);
                                Log.d("ccc", "ShareUtils.onResourceReady: resource.getHeight() = " + resource.getHeight());
                                Log.d("ccc", "ShareUtils.onResourceReady: resource.getWidth() = " + resource.getWidth());
                                // 图片控件尚未测量出尺寸时无法按比例计算
                                if (viewWidth == 0) {
                                    return;
                                }
                                // The crop height gives the bitmap the view's height-to-width
                                // ratio. For example, a view 300 high and 600 wide with a bitmap
                                // 1080 wide gives 300*1080/600 = 540. Multiplying first keeps the
                                // integer division from truncating to 0 early.
                                int height = viewHeight * resource.getWidth() / viewWidth;
                                Log.d("ccc", "ShareUtils.onResourceReady: height = " + height);
                                Bitmap bitmap = BitmapUtil.cropToHeight(resource, height);
                                // If the crop returns null, the image view is left unchanged.
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });
            // Saving is left entirely to the caller's listener.
            imageSave.setOnClickListener(listener);
        }

        LinearLayout tvShareWechat = (LinearLayout) popup.findViewById(R.id.tv_share_wechat);
        tvShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享:微信好友
                shareHelper.share(webpageUrl, title, shareImg, description, SendMessageToWX.Req.WXSceneSession);
                popup.dismiss();
            }
        });

        LinearLayout tvShareSina = (LinearLayout) popup.findViewById(R.id.tv_share_sina);
        Log.d("ccc", "ShareUtils.popupShareWindow: " + WbSdk.isWbInstall(context));
        // Same Weibo check as in showSharePopup: the button is shown only when the client is
        // installed.
        if (WbSdk.isWbInstall(context)) {
            Log.d("ccc", "ShareUtils.popupShareWindow: WbSdk.isWbInstall");
            tvShareSina.setVisibility(View.VISIBLE);
        } else {
            tvShareSina.setVisibility(View.GONE);
        }
        tvShareSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享:微博
                sinaShareHelper.shareTextAndImage(description, title, webpageUrl, weiboText, shareImg);
                popup.dismiss();
            }
        });

        LinearLayout tvShareQq = (LinearLayout) popup.findViewById(R.id.tv_share_qq);
        tvShareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享:QQ
                popup.dismiss();
            }
        });

        TextView popCancel = (TextView) popup.findViewById(R.id.pop_cancel);
        popCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses the popup even while the preview is still visible.
                popup.dismiss();
            }
        });
    }
}
