/*
 * Creates a borderless text field with dp-sized width and height and optional bold, masked,
 * colored and aligned text. It records its text in the shared map under id at construction and
 * after every edit. A rule string chooses a number or phone keypad, or a length limit. For
 * "double", the watcher strips everything except digits and '.' while the text has no decimal
 * point.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Map;

public class InputView extends EditText {
    public InputView(final Activity activity, final String id, int width, int height, String rule, boolean isBold, boolean isPass, String font_color, int font_size, String placeHold, String value, String align, final Map map) {
        super(activity);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.height = DisplayUtil.dip2px(activity, height);
        layoutParams.width = DisplayUtil.dip2px(activity, width);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The top margin is a quarter of the space left by the font, using integer division.
        // Height 40 and font 16 give (40 - 16) / 4 = 6 dp.
        int pad = DisplayUtil.dip2px(activity, (height - font_size) / 4);
        layoutParams.setMargins(0, pad, 0, 0);
        setLayoutParams(layoutParams);
        setPadding(0, 0, 0, 0);
        getBackground().setAlpha(0);
        setTextSize(font_size);
        setText(value);
        setPadding(0, 0, 0, 0);

        map.put(id, getText().toString());
        // A color is applied only if it starts with '#' and is longer than 6 characters, such as
        // "#FF0000". Anything else keeps the default text color.
        if (!IsNullOrEmpty.isEmpty(font_color) && font_color.startsWith("#") && font_color.length() > 6) {
            setTextColor(Color.parseColor(font_color));
        }

        if (isBold) {
            getPaint().setFakeBoldText(true);
        }
        if (!IsNullOrEmpty.isEmpty(placeHold)) {
            setHint(placeHold);
        }
        if (isPass) {
            // The text class with the password variation. It is overwritten by any later rule that
            // sets the input type.
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // align must be non-null. Any value other than "right" or "center" aligns left.
        if (align.equals("right")) {
            setGravity(Gravity.RIGHT);
        } else if (align.equals("center")) {
            setGravity(Gravity.CENTER);
        } else {
            setGravity(Gravity.LEFT);
        }


        if (!IsNullOrEmpty.isEmpty(rule)) {
            if (rule.equals("number")) {
                setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (rule.equals("double")) {
                String text = getText().toString();
                // Empty text gets the number keypad here, and so does text that already has a '.'.
                if (!text.contains(".") && text.length() != 0) {
                    setInputType(InputType.TYPE_CLASS_PHONE);
                } else {
                    setInputType(InputType.TYPE_CLASS_NUMBER);
                }

            } else if (rule.startsWith("length")) {
                String length = rule.substring(rule.lastIndexOf(":") + 1, rule.length());
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(length))});
            }
        }

        this.addTextChangedListener(new TextWatcher() {
            String tmp = "";
            String digits = ".0123456789";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tmp = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("double".equals(rule)) {
                    String text = getText().toString();
                    if (!text.contains(".") && text.length() != 0) {
                        setInputType(InputType.TYPE_CLASS_PHONE);
                        String str = s.toString();
                        // An edit that leaves the text the same as tmp returns early. This ends
                        // the re-entry that setText below causes.
                        if (str.equals(tmp)) {

                            return;
                        }

                        // Keep only digits and the decimal point
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < str.length(); i++) {
                            // For example, "1a2" becomes "12", because only characters found in
                            // digits are kept.
                            if (digits.indexOf(str.charAt(i)) >= 0) {
                                sb.append(str.charAt(i));
                            }
                        }

                        tmp = sb.toString();
                        InputView.this.setText(tmp);
                        // setText puts the cursor at the start, so it is moved back to the end.
                        InputView.this.setSelection(getText().length());
                    } else {
                        setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                }
                // Runs after every edit whatever the rule, so the map always matches the latest
                // text.
                map.put(id, getText().toString());
            }
        });

    }
}
