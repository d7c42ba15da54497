/*
 * Builds NumberPicker wheels for year, month, day and, optionally, hour and minute in one row
 * inside a given layout, and formats the chosen values as text. initDateTimePicker must run first:
 * it creates the wheels and gives the year and month wheels one shared listener that keeps the day
 * wheel within that month's length. Until the wheels exist, getTime gives an empty string.
 */
package com.mb.slideglass.views.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期（时间）滚轮选择：在传入的布局中放入年、月、日（以及时、分）滚轮。
 * 滚轮放在布局中tag为"timePicker"的ViewGroup里，没有时放在布局根ViewGroup的末尾
 */
public class WheelMain {

    /**
     * The year wheel's range; a requested year outside it is clamped, e.g. 2150 shows as 2100.
     */
    private static final int START_YEAR = 1950;
    private static final int END_YEAR = 2100;

    /** 屏幕高度，由调用者设置（滚轮由NumberPicker自行决定大小） */
    public int screenheight;

    private View view;
    private boolean hasSelectTime;
    private NumberPicker npYear;
    private NumberPicker npMonth;
    private NumberPicker npDay;
    private NumberPicker npHour;
    private NumberPicker npMinute;

    public WheelMain(View view, boolean hasSelectTime) {
        this.view = view;
        this.hasSelectTime = hasSelectTime;
    }

    /**
     * 初始化滚轮
     *
     * @param month 月份，从0开始（同Calendar.MONTH）
     */
    public void initDateTimePicker(int year, int month, int day, int h, int m) {
        ViewGroup container = findContainer();
        if (container == null) {
            return;
        }
        LinearLayout group = new LinearLayout(view.getContext());
        group.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(group, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // month arrives zero-based and is shown as 1 to 12. The day range comes from the clamped
        // year and month, so year 2024 with month 1 (February) gives days 1 to 29.
        npYear = addPicker(group, START_YEAR, END_YEAR, Math.max(START_YEAR, Math.min(END_YEAR, year)));
        npMonth = addPicker(group, 1, 12, month + 1);
        npDay = addPicker(group, 1, getDaysOfMonth(npYear.getValue(), npMonth.getValue()), day);
        if (hasSelectTime) {
            npHour = addPicker(group, 0, 23, h);
            npMinute = addPicker(group, 0, 59, m);
        }
        // 年、月改变时更新当月天数
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The same listener serves both wheels; it lowers the day when needed, e.g. 31
                // March turned to February 2023 becomes 28.
                int days = getDaysOfMonth(npYear.getValue(), npMonth.getValue());
                int selected = Math.min(npDay.getValue(), days);
                npDay.setMaxValue(days);
                npDay.setValue(selected);
            }
        };
        npYear.setOnValueChangedListener(listener);
        npMonth.setOnValueChangedListener(listener);
    }

    /**
     * 选中的时间："yyyy-MM-dd"，带时分时为"yyyy-MM-dd HH:mm"
     */
    public String getTime() {
        if (npYear == null) {
            return "";
        }
        // Fields are zero-padded with ASCII digits, e.g. 2024-02-09, or 2024-02-09 08:05 with
        // time.
        String date = String.format(Locale.CHINA, "%04d-%02d-%02d",
                npYear.getValue(), npMonth.getValue(), npDay.getValue());
        if (hasSelectTime) {
            date += String.format(Locale.CHINA, " %02d:%02d", npHour.getValue(), npMinute.getValue());
        }
        return date;
    }

    private ViewGroup findContainer() {
        // findViewWithTag also checks view itself, and only a ViewGroup is accepted; otherwise
        // view itself serves if it is one.
        View tagged = view.findViewWithTag("timePicker");
        if (tagged instanceof ViewGroup) {
            return (ViewGroup) tagged;
        }
        if (view instanceof ViewGroup) {
            return (ViewGroup) view;
        }
        return null;
    }

    private NumberPicker addPicker(LinearLayout group, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(view.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        // 只能滚动选择，不弹出键盘
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        group.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        return picker;
    }

    private int getDaysOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time so only the set year and month count; getActualMaximum
        // then gives that month's length, leap years included.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
