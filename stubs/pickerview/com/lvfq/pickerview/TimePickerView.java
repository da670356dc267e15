package com.lvfq.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the date/time picker of the picker library com.lvfq.pickerview, which no reachable
 * registry serves. The app names only {@link Type}; util.TimeUtil shows the picker through the
 * members here: a dialog holding a date or an hour/minute picker, with 确定 (take the set time),
 * 清空 (clear) and 取消.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);

        void onClear();
    }

    private final Context context;
    private final Type type;
    private final Calendar time = Calendar.getInstance();
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setTime(Date date) {
        time.setTime(date);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        final View picker;
        if (type == Type.HOURS_MINS) {
            TimePicker tp = new TimePicker(context);
            tp.setIs24HourView(true);
            tp.setHour(time.get(Calendar.HOUR_OF_DAY));
            tp.setMinute(time.get(Calendar.MINUTE));
            picker = tp;
        } else {
            DatePicker dp = new DatePicker(context);
            dp.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
            picker = dp;
        }
        new AlertDialog.Builder(context).setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (picker instanceof TimePicker) {
                            time.set(Calendar.HOUR_OF_DAY, ((TimePicker) picker).getHour());
                            time.set(Calendar.MINUTE, ((TimePicker) picker).getMinute());
                        } else {
                            DatePicker dp = (DatePicker) picker;
                            time.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
                        }
                        if (listener != null) {
                            listener.onTimeSelect(time.getTime());
                        }
                    }
                })
                .setNeutralButton("清空", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onClear();
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
