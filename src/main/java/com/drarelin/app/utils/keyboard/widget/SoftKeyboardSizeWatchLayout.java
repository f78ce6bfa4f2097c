/*
 * Watches the soft keyboard's height by reading the window's visible display frame on every global
 * layout pass, and tells registered listeners when that height changes. The first pass records the
 * frame's bottom as a baseline, and each later pass treats the shortfall from that baseline as the
 * keyboard height. A positive change calls onKeyboardShown, and a change to zero or below calls
 * onKeyboardHidden. isKeyboardVisible reports the latest of these. The constructor's context must
 * be an Activity.
 */
package com.drarelin.app.utils.keyboard.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardSizeWatchLayout extends RelativeLayout {
    private List<KeyboardStateListener> listeners;//软键盘状态监听者

    /**
     * -1 means no layout pass has run yet. This keeps the first pass from firing any callback.
     */
    private int lastKeyboardHeight = -1;// 记录上次屏幕键盘的高度
    private int keyboardHeight = -1;// 记录当前屏幕键盘的高度
    /**
     * 0 means "not yet recorded". Heights are measured against the window state at that first
     * pass.
     */
    protected int initialBottom = 0;// 可见区域的初始底部位置
    protected boolean keyboardVisible = false;// 软键盘当前是否可见

    private Context context;

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 注册布局变化监听：布局在加载完后或键盘的弹出隐藏都会引起布局的变化从而回调
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        //获取当前屏幕状态
                        Rect r = new Rect();
                        ((Activity) SoftKeyboardSizeWatchLayout.this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        //如果没有记录布局的初始底部位置，记录之
                        if (initialBottom == 0) {
                            initialBottom = r.bottom;
                        }

                        // 获取当前软键盘的高度
                        keyboardHeight = initialBottom - r.bottom;
                        //当前软键盘的高度有变化
                        if (lastKeyboardHeight != -1 && keyboardHeight != lastKeyboardHeight) {
                            //判断是显示键盘还是隐藏键盘,遍历监听者回调
                            if (keyboardHeight > 0) {// 显示软键盘
                                // A size change while the keyboard is shown, such as 820 to 900,
                                // calls onKeyboardShown again with the new height.
                                keyboardVisible = true;
                                if (listeners != null) {
                                    for (KeyboardStateListener kbl : listeners) {
                                        kbl.onKeyboardShown(keyboardHeight);
                                    }
                                }
                            } else {// 隐藏软键盘
                                // A negative height, where the frame bottom is below the baseline,
                                // is also treated as hidden.
                                keyboardVisible = false;
                                if (listeners != null) {
                                    for (KeyboardStateListener kbl : listeners) {
                                        kbl.onKeyboardHidden();
                                    }
                                }
                            }
                        }

                        // 记录当前屏幕状态为上一次
                        lastKeyboardHeight = keyboardHeight;
                    }

                });
    }

    /**
     * 软键盘展示状态
     * 软键盘当前是否处于显示状态
     */
    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }


    /**
     * 添加监听者
     */
    public void addKeyboardListener(KeyboardStateListener listener) {
        // The list is created on first use. There is no duplicate check, so a listener added twice
        // is called twice, and nothing removes listeners.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public interface KeyboardStateListener {

        /**
         * 键盘显示
         * 软键盘显示时的回调，参数为键盘的高度
         */
        void onKeyboardShown(int height);

        /**
         * 键盘隐藏
         * 软键盘隐藏时的回调
         */
        void onKeyboardHidden();
    }
}
