/*
 * Wraps a PopupWindow whose content is inflated once, when Builder.build runs. The Builder
 * collects the context, layout, size and touch flags, then hands itself to the private
 * constructor, which inflates the layout and creates the window. Callers then show the popup,
 * reach its inner views with findViewById, and close it with dismiss.
 */
package com.drarelin.app.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout by its Builder. It can be shown over a view, or over the
 * screen of the context's activity (the layout id then names that screen's layout).
 */
public class CustomPopup {
    private final Context context;
    private final View contentView;
    private final PopupWindow window;

    private CustomPopup(Builder builder) {
        this.context = builder.context;
        // The layout is inflated with no parent, so its root layout params are dropped and the
        // size comes only from the builder's width and height.
        this.contentView = LayoutInflater.from(context).inflate(builder.layoutRes, null);
        this.window = new PopupWindow(contentView, builder.width, builder.height, builder.focusable);
        // The background drawable is fully transparent (color 0), so it is set together with
        // outside touch without changing how the popup looks.
        if (builder.outsideTouchable) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setOutsideTouchable(true);
        }
    }

    public CustomPopup showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /**
     * Anchors to the decor view of the context's window, so the context must be an Activity or the
     * cast throws ClassCastException.
     */
    public CustomPopup showAtLocation(int layoutRes, int gravity, int x, int y) {
        return showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, x, y);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void dismiss() {
        window.dismiss();
    }

    /**
     * Fields start at Java defaults: layout 0, width and height 0, both flags false. setContext
     * and setContentView must be called before build, because build inflates at once.
     */
    public static class Builder {
        private Context context;
        private int layoutRes;
        private int width;
        private int height;
        private boolean focusable;
        private boolean outsideTouchable;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setContentView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /** Whether a touch outside the popup closes it. */
        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CustomPopup build() {
            return new CustomPopup(this);
        }
    }
}
