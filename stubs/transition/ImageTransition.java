package transition;

/**
 * Stand-in for Glide's transition of a loaded resource into its target.
 */
public interface ImageTransition<R> {
}
