package picker;

import android.app.Activity;

/**
 * Stand-in for the wheel picker library's option picker: a SinglePicker under the names its
 * callers use.
 */
public class OptionPicker<T> extends SinglePicker<T> {

    public OptionPicker(Activity activity, T[] items) {
        super(activity, items);
    }

    public void setCycleDisable(boolean disable) {
        setCanLoop(!disable);
    }

    public void setWidth(int width) {
        setItemWidth(width);
    }
}
