package cache;

/**
 * Stand-in for Glide 3's disk cache choices (the files use Glide 3's API; Glide 4 is served):
 * everything, nothing, the original data (SOURCE) or the transformed result (RESULT).
 */
public enum DiskCacheStrategy {
    ALL(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL),
    NONE(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE),
    SOURCE(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA),
    RESULT(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);

    public final com.bumptech.glide.load.engine.DiskCacheStrategy glide;

    DiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy glide) {
        this.glide = glide;
    }
}
