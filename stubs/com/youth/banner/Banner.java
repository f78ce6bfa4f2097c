package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

/**
 * Stand-in for the youth banner 1.x (only 2.x, with another API, is served): a pager of image
 * slides made by the image loader, turning to the next slide every delay while auto play is on;
 * a tap reports the slide's index.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final List<View> slides = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerClickListener listener;
    private boolean autoPlay = true;
    private int delay = 2000;
    private int style;
    private int indicatorGravity;

    /**
     * Turning goes on while the user touches the pager, whereas the real banner pauses auto play
     * during a touch.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) {
                // The modulo jumps from the last slide back to the first, scrolling back across
                // all of them, whereas the real banner loops forward to the first slide.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size());
                postDelayed(this, delay);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Style and indicator gravity are only stored: this stub draws no indicator or title, unlike
     * the real banner.
     */
    public Banner setBannerStyle(int style) {
        this.style = style;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        return this;
    }

    public Banner setDelayTime(int delay) {
        this.delay = delay;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    /** Builds the slides from the images and starts turning them. */
    public Banner start() {
        removeCallbacks(turn);
        slides.clear();
        for (int i = 0; i < images.size(); i++) {
            View view = imageLoader.createImageView(getContext());
            if (view == null) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = imageView;
            }
            if (view instanceof ImageView) {
                imageLoader.displayImage(getContext(), images.get(i), (ImageView) view);
            }
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBannerClick(position);
                    }
                }
            });
            slides.add(view);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = slides.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (autoPlay) {
            postDelayed(turn, delay);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
