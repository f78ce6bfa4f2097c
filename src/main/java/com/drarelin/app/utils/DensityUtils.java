package com.drarelin.app.utils;

import android.content.Context;

/**
 * dp to pixels on this screen, rounded.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Example: 15 dp at density 1.5 is 22.5, rounded to 23.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
