package target;

import transition.ImageTransition;

/**
 * Stand-in for Glide's simple target: gets the loaded resource.
 */
public abstract class ImageTarget<T> {
    public abstract void onResourceReady(T resource, ImageTransition<? super T> transition);
}
