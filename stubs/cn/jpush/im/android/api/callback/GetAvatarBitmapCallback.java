package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;

/**
 * Stand-in for JMessage's avatar callback: status 0 with the bitmap, otherwise an error.
 */
public abstract class GetAvatarBitmapCallback {
    public abstract void gotResult(int status, String desc, Bitmap bitmap);
}
