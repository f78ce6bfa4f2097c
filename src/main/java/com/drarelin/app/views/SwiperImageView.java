package com.drarelin.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A banner slide: an image that fills its page, cropped to it.
 */
public class SwiperImageView extends ImageView {

    public SwiperImageView(Context context) {
        // Delegates so that every way of creating the view sets the crop scale type.
        this(context, null);
    }

    public SwiperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
