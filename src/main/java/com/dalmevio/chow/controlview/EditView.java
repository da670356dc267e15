/*
 * Creates a borderless, single-line text field for one widget of a form row, prefilled with the
 * widget's value and mirrored into a shared map keyed by the widget id. Its width is five sixths
 * of the display for a lone widget, or five twelfths for one of two, less the measured unit text,
 * the row gap and a margin. The widget's rule chooses the keyboard or a length limit. After each
 * edit, "double" values are checked with matchDouble, the map is written, and the map is passed to
 * initNavigation.updateMap.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.TestViewEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditView extends EditText {
    private int width = 0;

    public EditView(Activity context, TestViewEntity data, int dataIndex, final int widgetIndex, final List<WidgetEntity> widgetEntity, final Map map, final InitNavigation initNavigation) {
        super(context);
        setSingleLine(true);
        WindowManager windowManager = context.getWindowManager();
        width = windowManager.getDefaultDisplay().getWidth();
        if (widgetEntity.size() == 1) {
            if (!IsNullOrEmpty.isEmpty(widgetEntity.get(widgetIndex).getUnit())) {

                // For example, with a 1080 px display, a unit measuring 40 px, a gap measuring 20
                // px and 16 dp equal to 48 px: 900 - 40 - 20 - 48 = 792. Rows of more than two
                // widgets get no explicit width.
                setWidth((int) (width * 5 / 6 - DisplayUtil.getTextWidth(context, widgetEntity.get(widgetIndex).getUnit(), 16) - DisplayUtil.getTextWidth(context, data.getGap(), 16) - DisplayUtil.dip2px(context, 16)));
            } else {
                setWidth(width * 5 / 6 - DisplayUtil.dip2px(context, 16));
            }
        } else if (widgetEntity.size() == 2) {
            // Half of the lone-widget share, so 1080 gives 450 before the unit, gap and 8 dp are
            // subtracted.
            setWidth((int) (width * 5 / 12 - DisplayUtil.getTextWidth(context, widgetEntity.get(widgetIndex).getUnit(), 16) - DisplayUtil.getTextWidth(context, data.getGap(), 16) - DisplayUtil.dip2px(context, 8)));
        }

        getBackground().setAlpha(0);
        setTextSize(16);
        setText(widgetEntity.get(widgetIndex).getValue());
        // The initial value is stored before any typing, so the id is in the map even if the user
        // never edits the field.
        map.put(widgetEntity.get(widgetIndex).getId(), getText().toString());
        setPadding(0, 4, 0, 0);
        setTextColor(getResources().getColor(R.color.main_color));
        if (!IsNullOrEmpty.isEmpty(widgetEntity.get(widgetIndex).getPlaceholder())) {
            setHint(widgetEntity.get(widgetIndex).getPlaceholder());
        }

        if (!IsNullOrEmpty.isEmpty(widgetEntity.get(widgetIndex).getRule())) {
            if (widgetEntity.get(widgetIndex).getRule().equals("number")) {
                setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (widgetEntity.get(widgetIndex).getRule().equals("double")) {
                String text = getText().toString();
                // A value without a decimal point, or an empty field, gets the phone keypad, which can
                // also enter ".". A value that already has one gets the plain number keypad.
                if (!text.contains(".")) {
                    setInputType(InputType.TYPE_CLASS_PHONE);
                } else {
                    setInputType(InputType.TYPE_CLASS_NUMBER);
                }

            } else if (widgetEntity.get(widgetIndex).getRule().startsWith("length")) {
                // The limit is the text after the last ':', so "length:20" caps input at 20
                // characters. A tail that is not an integer makes Integer.parseInt throw during
                // construction.
                String length = widgetEntity.get(widgetIndex).getRule().substring(widgetEntity.get(widgetIndex).getRule()
                        .lastIndexOf(":") + 1, widgetEntity.get(widgetIndex).getRule().length());
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(length))});
            }
        }
        this.addTextChangedListener(new TextWatcher() {
            String tmp = "";
            String digits = ".0123456789";
            String textbefore = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tmp = s.toString();
                // Keeps the text as it was before the edit, so a rejected "double" value can be
                // restored.
                textbefore = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("double".equals(widgetEntity.get(widgetIndex).getRule())) {
                    String result = s.toString();
                    // Single characters and text starting with "0." pass unchecked. So "0.5" and
                    // "." are kept, while "05" or ".5" fail matchDouble and are reverted.
                    if (result.length() > 1 && !result.startsWith("0.") && !result.equals("")) {
                        // 第一个不能是"."
                        if (!matchDouble(s.toString())) {
                            // setText runs this watcher again, this time on the restored text.
                            setText(textbefore);
                        }
                    }
                }

                // The map is written on every edit, including the pass caused by a revert.
                map.put(widgetEntity.get(widgetIndex).getId(), getText().toString());
                initNavigation.updateMap(map);
            }
        });

    }


    /**
     * 采用正则表达式的方式来匹配
     *
     * @param input
     * @return boolean
     */
    public boolean matchDouble(String input) {
        // Requires one or more digits 1 to 9 first, then any digits, at most one point and any
        // digits after it. So "10" and "12.50" match, but "0" and "1.2.3" do not.
        Pattern pattern = Pattern.compile("^[123456789]+[0123456789]*[.]?[0123456789]*$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }
}
