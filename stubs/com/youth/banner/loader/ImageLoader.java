package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the youth banner's image loader (banner 1.x, not served): makes the view of one
 * slide (createImageView; null lets the banner make a plain ImageView) and shows an image in it.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public View createImageView(Context context) {
        return null;
    }
}
