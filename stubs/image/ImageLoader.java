package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import cache.DiskCacheStrategy;
import target.ImageTarget;

/**
 * Stand-in for Glide 3's fluent API, which the files use, handing on to the served Glide 4:
 * with(context).load(model), options, then into a view, or asBitmap().into(target).
 */
public class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public Request load(Object model) {
        return new Request(context, model);
    }

    public static class Request {
        private final Context context;
        private final Object model;
        private RequestOptions options = new RequestOptions();

        Request(Context context, Object model) {
            this.context = context;
            this.model = model;
        }

        public Request placeholder(int drawable) {
            options = options.placeholder(drawable);
            return this;
        }

        public Request error(int drawable) {
            options = options.error(drawable);
            return this;
        }

        public Request skipMemoryCache() {
            options = options.skipMemoryCache(true);
            return this;
        }

        public Request centerCrop() {
            options = options.centerCrop();
            return this;
        }

        public Request dontAnimate() {
            options = options.dontAnimate();
            return this;
        }

        public Request diskCacheStrategy(DiskCacheStrategy strategy) {
            options = options.diskCacheStrategy(strategy.glide);
            return this;
        }

        /** The result as a Bitmap: into(ImageTarget) loads it so. */
        public Request asBitmap() {
            return this;
        }

        public void into(ImageView view) {
            Glide.with(context).load(model).apply(options).into(view);
        }

        public void into(final ImageTarget<Bitmap> target) {
            Glide.with(context).asBitmap().load(model).apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    target.onResourceReady(resource, null);
                }
            });
        }
    }
}
