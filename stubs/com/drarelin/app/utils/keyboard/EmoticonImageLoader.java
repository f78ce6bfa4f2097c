package com.drarelin.app.utils.keyboard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the emoticon keyboard library's image loader: an emoticon picture from the app's
 * assets ("assets://name") or drawables ("drawable://name"), or a file path.
 */
public class EmoticonImageLoader {
    private final Context context;

    private EmoticonImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EmoticonImageLoader getInstance(Context context) {
        // This stub builds a new loader on each call, where the library hands out one shared
        // instance.
        return new EmoticonImageLoader(context);
    }

    public void displayImage(String uri, ImageView view) throws IOException {
        if (uri.startsWith("assets://")) {
            try (InputStream in = context.getAssets().open(uri.substring("assets://".length()))) {
                view.setImageBitmap(BitmapFactory.decodeStream(in));
            }
        } else if (uri.startsWith("drawable://")) {
            int id = context.getResources().getIdentifier(uri.substring("drawable://".length()), "drawable", context.getPackageName());
            if (id == 0) {
                throw new IOException("no drawable " + uri);
            }
            view.setImageResource(id);
        } else {
            view.setImageBitmap(BitmapFactory.decodeFile(uri));
        }
    }
}
