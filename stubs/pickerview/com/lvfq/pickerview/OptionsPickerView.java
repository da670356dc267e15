package com.lvfq.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * Stand-in for the one-wheel option picker of the picker library com.lvfq.pickerview, which no
 * reachable registry serves; util.TimeUtil shows it. A dialog holding a wheel of the options, with
 * 确定 (take the option on the wheel), 清空 (clear) and 取消.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(NumberPicker wheel, int position);

        void onClear();
    }

    private final Context context;
    private ArrayList<String> items = new ArrayList<String>();
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<String> items) {
        this.items = items;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker wheel = new NumberPicker(context);
        if (!items.isEmpty()) {
            wheel.setMinValue(0);
            wheel.setMaxValue(items.size() - 1);
            wheel.setDisplayedValues(items.toArray(new String[items.size()]));
        }
        wheel.setWrapSelectorWheel(false);
        new AlertDialog.Builder(context).setView(wheel)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null && !items.isEmpty()) {
                            listener.onOptionsSelect(wheel, wheel.getValue());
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
