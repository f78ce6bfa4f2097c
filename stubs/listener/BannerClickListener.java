package listener;

/**
 * Stand-in for the youth banner's click listener: the index of the tapped slide.
 */
public interface BannerClickListener {
    void onBannerClick(int position);
}
