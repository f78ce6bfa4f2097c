package com.youth.banner.listener;

/**
 * Stand-in for the youth banner's click listener: the index of the tapped slide.
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
