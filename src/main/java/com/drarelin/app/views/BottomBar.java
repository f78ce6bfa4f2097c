/*
 * A custom View that draws a row of tabs, each an icon above a title, and switches which fragment
 * is shown in a container when a tab is tapped. Callers chain setters and addTab, then call build.
 * build loads the icon bitmaps, creates each fragment from its class's no-argument constructor and
 * selects the default tab. onLayout then computes each tab's icon rectangle and title position,
 * and onDraw paints them. All per-tab lists are parallel by tab index. The context must be an
 * AppCompatActivity that is also a BaseFragmentActivity.
 */
package com.drarelin.app.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom bottom bar that switches between fragments.<br>
 * Usage: {@code bottomBar.setContainerId(...).addTab(...).addTab(...).build();}
 */
public class BottomBar extends View {
    private int containerId;
    private Context context;

    /**
     * Filled by addTab. Index j in each of these four lists describes tab j, counting from the
     * left.
     */
    private List<Class> fragmentClasses = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<Integer> normalIconResIds = new ArrayList<>();
    private List<Integer> selectedIconResIds = new ArrayList<>();

    /**
     * One fragment instance per tab, created in build.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private Paint paint = new Paint();
    private List<Bitmap> normalBitmaps = new ArrayList<>();
    private List<Bitmap> selectedBitmaps = new ArrayList<>();
    private List<Rect> iconBounds = new ArrayList<>();
    private int normalColor = Color.parseColor("#999999");
    private int selectedColor = Color.parseColor("#ff5d5e");
    /**
     * textSize, iconWidth, iconHeight and textMargin are in dp and are converted to pixels in
     * computeLayout. Changes therefore show up at the next layout.
     */
    private int textSize = 14;
    /**
     * A single shared baseline y used for every title.
     */
    private int textY;
    private int iconWidth = 20;
    private int iconHeight = 20;
    private int textMargin = 5;
    /**
     * The left x of each title. It stays empty until the first layout, and onDraw draws nothing
     * until then.
     */
    private List<Integer> textX = new ArrayList<>();

    private int tabCount;
    private int tabWidth;
    private Fragment currentFragment;
    private int selectedIndex;
    private int defaultIndex;
    /**
     * -1 means no press is in progress.
     */
    int pressedIndex = -1;

    public BottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BottomBar setContainerId(int containerId) {
        this.containerId = containerId;
        return this;
    }

    public BottomBar setColors(String normalColor, String selectedColor) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        this.normalColor = Color.parseColor(normalColor);
        this.selectedColor = Color.parseColor(selectedColor);
        return this;
    }

    public BottomBar setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public BottomBar setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
        return this;
    }

    public BottomBar setTextMargin(int textMargin) {
        this.textMargin = textMargin;
        return this;
    }

    public BottomBar setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
        return this;
    }

    /**
     * fragment must be a Fragment subclass with an accessible no-argument constructor. Tabs appear
     * in the order they are added.
     */
    public BottomBar addTab(Class fragment, String title, int normalIconResId, int selectedIconResId) {
        fragmentClasses.add(fragment);
        titles.add(title);
        normalIconResIds.add(normalIconResId);
        selectedIconResIds.add(selectedIconResId);
        return this;
    }

    public BottomBar setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
        return this;
    }

    /**
     * Meant to run once, after every addTab call and after setContainerId, because selectTab
     * commits into that container right away.
     */
    public void build() {
        tabCount = fragmentClasses.size();
        for (int j = 0; j < tabCount; j++) {
            Bitmap normalBitmap = loadBitmap(normalIconResIds.get(j));
            normalBitmaps.add(normalBitmap);

            Bitmap selectedBitmap = loadBitmap(selectedIconResIds.get(j));
            selectedBitmaps.add(selectedBitmap);

            Rect iconBound = new Rect();
            iconBounds.add(iconBound);

            Class fragmentClass = fragmentClasses.get(j);
            try {
                Fragment fragment = (Fragment) fragmentClass.newInstance();
                fragments.add(fragment);
            } catch (InstantiationException | IllegalAccessException e) {
                // A failed instantiation only prints the stack trace and adds nothing to
                // fragments.
                e.printStackTrace();
            }
        }
        selectedIndex = defaultIndex;
        selectTab(selectedIndex);
        invalidate();
    }

    private Bitmap loadBitmap(int resId) {
        // The icon resource must be a BitmapDrawable; any other drawable type makes this cast
        // throw ClassCastException.
        BitmapDrawable tmpDrawable = (BitmapDrawable) context.getResources().getDrawable(resId);
        return tmpDrawable.getBitmap();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 重新布局了
        computeLayout();
    }

    private void computeLayout() { // 计算布局
        // Before build, tabCount is 0. This guard prevents a division by zero below.
        if (tabCount == 0) return;

        // 1.自己所占宽度以及每个tab动分配宽度
        tabWidth = getWidth() / tabCount;

        // 自己所占高度
        int viewHeight = getHeight();

        int iconWidthPixel = dpToPx(iconWidth);
        int iconHeightPixel = dpToPx(iconHeight);
        // Only half of textMargin is used as the gap between icon and text.
        int textMarginPixel = dpToPx(textMargin / 2f);
        int textSizePixel = dpToPx(textSize);

        // 2.测量文字的高度
        paint.setTextSize(textSizePixel);
        Rect textBound = new Rect();
        // Text height is measured from the first title only and reused for every tab.
        paint.getTextBounds(titles.get(0), 0, titles.get(0).length(), textBound);
        int textHeight = textBound.height();

        // icon 的 top
        int iconTop = (viewHeight - iconHeightPixel - textMarginPixel - textHeight) / 2;
        // Continuing the example, 150 - 21 = 129, which is the bottom of that block. Titles are
        // drawn with their baseline there.
        textY = viewHeight - iconTop;
        // icon 的 left
        int dx = (tabWidth - iconWidthPixel) / 2;

        // 4.准备每个Tab的ICON的bounds(矩形)
        for (int j = 0; j < tabCount; j++) {
            int left = j * tabWidth + dx;
            Rect iconBound = iconBounds.get(j);
            iconBound.left = left;
            iconBound.top = iconTop;
            iconBound.right = iconBound.left + iconWidthPixel;
            iconBound.bottom = iconBound.top + iconHeightPixel;
        }

        // 5.准备每个Tab的文字的left
        textX.clear();
        for (int j = 0; j < tabCount; j++) {
            String title = titles.get(j);
            paint.getTextBounds(title, 0, title.length(), textBound);
            int textWidth = textBound.width();

            // Example: an 84px-wide title in tab 1 starts at 270 + (270 - 84) / 2 = 363.
            int textLeft = j * tabWidth + (tabWidth - textWidth) / 2;
            textX.add(textLeft);
        }
    }

    private int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel before truncation. Example: 20dp at density 2.625
        // is 52.5, which becomes 53.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textX.isEmpty()) return;
        if (tabCount == 0) return;
        paint.setAntiAlias(false);
        for (int j = 0; j < tabCount; j++) {
            // A null source rectangle scales the whole bitmap into the tab's icon rectangle.
            canvas.drawBitmap(j == selectedIndex ? selectedBitmaps.get(j) : normalBitmaps.get(j), null, iconBounds.get(j), paint);
        }
        paint.setAntiAlias(true);
        for (int j = 0; j < tabCount; j++) {
            String title = titles.get(j);
            if (j == selectedIndex) {
                paint.setColor(selectedColor);
            } else {
                paint.setColor(normalColor);
            }
            canvas.drawText(title, textX.get(j), textY, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tab is selected only when the press and the release land in the same tab, so dragging
        // across tabs cancels the tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedIndex = indexAt((int) event.getX());
                break;
            case MotionEvent.ACTION_UP:
                // A release above the view's top edge is ignored. pressedIndex stays as it is
                // until the next ACTION_DOWN overwrites it.
                if (event.getY() < 0) break;
                int releaseIndex = indexAt((int) event.getX());
                if (pressedIndex == releaseIndex) {
                    // Tapping the tab that is already current still runs a hide/show transaction
                    // on the same fragment and fires the activity callback again.
                    selectTab(this.pressedIndex);
                    selectedIndex = pressedIndex;
                    invalidate();
                }
                pressedIndex = -1;
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture, including ACTION_UP.
        return true;
    }

    private int indexAt(int x) { // 哪个小标签被点击了
        // x can be past the last tab when the width is not divisible by tabCount; those pixels
        // belong to the last tab.
        return Math.min(x / tabWidth, tabCount - 1);
    }

    protected void selectTab(int index) {

        // index must be between 0 and tabCount - 1. defaultIndex is passed straight in from build.
        Fragment nextFragment = fragments.get(index);
        int containerId = this.containerId;
        FragmentTransaction transaction;
        if (nextFragment != null) {
            transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
            // A fragment is added to the container the first time only. After that it is hidden
            // and shown, so each one keeps its views and state.
            if (nextFragment.isAdded()) {
                if (currentFragment != null) {
                    transaction.hide(currentFragment).show(nextFragment);
                } else {
                    transaction.show(nextFragment);
                }
            } else {
                if (currentFragment != null)
                    transaction.hide(currentFragment).add(containerId, nextFragment);
                else {
                    transaction.add(containerId, nextFragment);
                }
            }
            currentFragment = nextFragment;

            // commit schedules the transaction to run later on the main thread rather than
            // applying it immediately.
            transaction.commit();
            // Which activity callback fires depends on the tab's title text matching the tab_zp
            // string resource.
            if (getContext().getString(R.string.tab_zp).equals(titles.get(index))) {
                ((BaseFragmentActivity) context).onZpTabSelected();
            } else {
                ((BaseFragmentActivity) context).onOtherTabSelected();
            }
        }
    }

    /**
     * null until build has selected a tab.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
