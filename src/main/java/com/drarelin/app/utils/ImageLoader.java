package com.drarelin.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image from a URL into a view, through Glide.
 */
public class ImageLoader {

    /**
     * Glide ties the load to the context's lifecycle, and a newer load into the same view replaces
     * this one.
     */
    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
