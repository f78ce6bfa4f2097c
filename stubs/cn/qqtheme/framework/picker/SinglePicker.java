package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.Arrays;
import java.util.List;

import cn.qqtheme.framework.listener.OnItemPickListener;

/**
 * Stand-in for the wheel picker library (not served): a dialog with one wheel of options; its
 * confirm button reports the option shown.
 */
public class SinglePicker<T> {
    protected final Activity activity;
    private final List<T> items;
    private String title;
    private boolean canLoop = true;
    private int itemWidth;
    private OnItemPickListener<T> listener;

    public SinglePicker(Activity activity, T[] items) {
        this.activity = activity;
        this.items = Arrays.asList(items);
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** Width of the wheel in dp. */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker wheel = new NumberPicker(activity);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(canLoop);
        if (itemWidth > 0) {
            wheel.setMinimumWidth(Math.round(itemWidth * activity.getResources().getDisplayMetrics().density));
        }
        // The library shows its wheel in a popup of its own; this stub puts a platform
        // NumberPicker in a standard AlertDialog instead.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(wheel)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onItemPicked(wheel.getValue(), items.get(wheel.getValue()));
                        }
                    }
                })
                .show();
    }
}
