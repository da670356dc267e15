package com.dalmevio.chow.util;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.lvfq.pickerview.OptionsPickerView;
import com.lvfq.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 时间选择器和底部滚轮选择器：the date/time and option pickers of the form widgets.
 */
public class TimeUtil {

    /** 滚轮选择的回调: the chosen position, or a cleared choice. */
    public interface OnWheelViewClick {
        /**
         * view is the wheel, and position is an index into the items list given to
         * alertBottomWheelOption.
         */
        void onClick(View view, int position);

        void onEmpty();
    }

    /** 时间选择的回调: the chosen time in the caller's format, or a cleared choice. */
    public interface TimerPickerCallBack {
        void onTimeSelect(String date);

        void onEmpty();
    }

    /**
     * Shows a picker of the given type set to now; the chosen time comes back formatted with
     * {@code format} (e.g. "yyyy-MM-dd", "HH:mm").
     */
    public static void alertTimerPicker(Activity activity, TimePickerView.Type type, final String format,
                                        final TimerPickerCallBack callBack) {
        TimePickerView pickerView = new TimePickerView(activity, type);
        // The picker opens at the current time.
        pickerView.setTime(new Date());
        pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A new formatter for each selection, because SimpleDateFormat is not safe to
                // share between threads.
                callBack.onTimeSelect(new SimpleDateFormat(format, Locale.getDefault()).format(date));
            }

            @Override
            public void onClear() {
                // The picker's clear action reaches the caller as onEmpty, so it can blank its
                // field.
                callBack.onEmpty();
            }
        });
        pickerView.show();
    }

    /** Shows a wheel of {@code items}; the chosen item's position comes back. */
    public static void alertBottomWheelOption(Activity activity, ArrayList<String> items, final OnWheelViewClick click) {
        OptionsPickerView pickerView = new OptionsPickerView(activity);
        // The position handed back indexes this list, so the caller must read from the same list
        // it passed in.
        pickerView.setPicker(items);
        pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(NumberPicker wheel, int position) {
                click.onClick(wheel, position);
            }

            @Override
            public void onClear() {
                click.onEmpty();
            }
        });
        pickerView.show();
    }
}
