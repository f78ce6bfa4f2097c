/*
 * Feeds a ViewPager an effectively endless sequence of a fixed set of image views by reporting
 * Integer.MAX_VALUE pages and wrapping each position onto the list. Each view is attached the
 * first time it is requested and never detached, so views are reused as the pager cycles.
 */
package app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.drarelin.app.views.SwiperImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<SwiperImageView> images;
    private ViewPager pager;

    public ImagePagerAdapter(List<SwiperImageView> images, ViewPager pager) {
        this.images = images;
        this.pager = pager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the position, for example with 3 images position 7 gives index 1. An empty list
        // makes the modulo throw ArithmeticException.
        SwiperImageView image = images.get(position % images.size());
        // Adds a view only while it has no parent, so each image is attached at most once even
        // though many positions map to it.
        if (image.getParent() == null) {
            pager.addView(image);
        }
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }


    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page objects are the views themselves, so identity comparison is enough.
        return view == o;
    }
}
