/*
 * Shows pictures from URLs full screen. It builds one SwiperImageView per URL, loads each through
 * ImageLoader and hands the list to ImagePagerAdapter on the ImgBrowserViewPager. A missing or
 * empty list closes the screen at once.
 */
package com.drarelin.app.activity;

import android.os.Bundle;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.utils.ImageLoader;
import com.drarelin.app.views.ImgBrowserViewPager;
import com.drarelin.app.views.SwiperImageView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ImagePagerAdapter;
import butterknife.BindView;

/**
 * Shows pictures (the "photos" extra, a list of URLs) full screen, starting at "position"; they
 * page round.
 */
public class PhotoViewActivity extends BaseFragmentActivity {
    @BindView(R.id.img_browser_viewpager)
    ImgBrowserViewPager mViewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        ArrayList<String> photos = getIntent().getStringArrayListExtra("photos");
        // This check also keeps the modulo below from dividing by zero.
        if (photos == null || photos.isEmpty()) {
            finish();
            return;
        }
        List<SwiperImageView> images = new ArrayList<>();
        for (String photo : photos) {
            SwiperImageView image = new SwiperImageView(this);
            image.setScaleType(SwiperImageView.ScaleType.FIT_CENTER);
            ImageLoader.load(this, photo, image);
            images.add(image);
        }
        mViewPager.setAdapter(new ImagePagerAdapter(images, mViewPager));
        // starts in the middle of the endless pages, at the asked picture
        int middle = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % images.size();
        mViewPager.setCurrentItem(middle + getIntent().getIntExtra("position", 0));
    }
}
