package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the wheel picker library's date picker (not served): a dialog with year, month and
 * day wheels kept within a range; the day wheel follows the month's length. The confirm button
 * reports the date as "yyyy", "MM", "dd".
 */
public class DatePicker {

    public interface OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private String title;
    private boolean cycleDisable;
    private int topPadding;
    private int textColor;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private OnDatePickListener listener;

    public DatePicker(Activity activity) {
        this.activity = activity;
        start.set(1900, 0, 1);
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /** Space above the wheels, in dp. */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setRangeStart(int year, int month, int day) {
        start.set(year, month - 1, day);
    }

    public void setRangeEnd(int year, int month, int day) {
        end.set(year, month - 1, day);
    }

    public void setSelectedItem(int year, int month, int day) {
        selected.set(year, month - 1, day);
    }

    /** Whether turning the year or month puts the later wheels back to their first value. */
    public void setResetWhileWheel(boolean reset) {
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker years = wheel(start.get(Calendar.YEAR), end.get(Calendar.YEAR), selected.get(Calendar.YEAR));
        // Months always run 1 to 12 and days up to the month's length, even in the range's first
        // and last years. A date outside the range is moved to the nearer end only when confirmed,
        // whereas the library's wheels do not offer such dates at all.
        final NumberPicker months = wheel(1, 12, selected.get(Calendar.MONTH) + 1);
        final NumberPicker days = wheel(1, 31, selected.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener fit = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar month = Calendar.getInstance();
                month.set(years.getValue(), months.getValue() - 1, 1);
                days.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        years.setOnValueChangedListener(fit);
        months.setOnValueChangedListener(fit);
        fit.onValueChange(months, 0, months.getValue());
        LinearLayout row = new LinearLayout(activity);
        row.setPadding(0, Math.round(topPadding * activity.getResources().getDisplayMetrics().density), 0, 0);
        row.addView(years);
        row.addView(months);
        row.addView(days);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(years.getValue(), months.getValue() - 1, days.getValue());
                        if (picked.before(start)) {
                            picked = start;
                        } else if (picked.after(end)) {
                            picked = end;
                        }
                        if (listener != null) {
                            listener.onDatePicked(String.valueOf(picked.get(Calendar.YEAR)),
                                    String.format(Locale.CHINA, "%02d", picked.get(Calendar.MONTH) + 1),
                                    String.format(Locale.CHINA, "%02d", picked.get(Calendar.DAY_OF_MONTH)));
                        }
                    }
                })
                .show();
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(!cycleDisable);
        // The text colour is applied only from API 29, the first level where NumberPicker has
        // setTextColor. The library colours its wheels on every version.
        if (textColor != 0 && Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColor);
        }
        return wheel;
    }
}
