package cn.qqtheme.framework.picker;

import android.app.Activity;

/**
 * Stand-in for the wheel picker library's option picker: a SinglePicker of the given options.
 */
public class OptionPicker<T> extends SinglePicker<T> {

    public OptionPicker(Activity activity, T[] items) {
        super(activity, items);
    }
}
