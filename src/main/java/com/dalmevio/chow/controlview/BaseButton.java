/*
 * Creates a transparent, single-line, left-aligned button for one widget in a row. Its label is
 * the widget's value, or its name when the value is empty, and its text color comes from a
 * resource id. In picture mode it sizes itself from five sixths of the display width, split across
 * the row's widgets, and onDraw paints an arrow bitmap near its right edge. setIcon swaps that
 * bitmap. The stored base address and token are read from the "token" preferences into fields at
 * construction.
 */
package com.dalmevio.chow.controlview;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.io.Serializable;
import java.util.List;

public class BaseButton extends Button implements Serializable {

    public int width = 0;
    private int resourceId = 0;
    private Bitmap bitmap;
    private boolean isPic;
    String baseUri;
    String token;

    public BaseButton(Activity context, int dataIndex, int widgetIndex, List<WidgetEntity> widgetEntity, String gap, boolean isPic, int color) {
        super(context);
        SharedPreferences preferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        token = preferences.getString("token", "");
        setClickable(true);
        setSingleLine(true);
        this.isPic = isPic;
        WindowManager windowManager = context.getWindowManager();
        width = windowManager.getDefaultDisplay().getWidth();
        // For a lone widget, the width is five sixths of the display: 1080 gives 900. With several
        // widgets, that share is divided equally and each gap character takes away 20 px. For 3
        // widgets and gap "ab", 900 / 3 - 2 * 20 = 260; with an empty gap, it is 300. gap must be
        // non-null on this path.
        if (isPic) {
            if (widgetEntity.size() == 1) {
                setWidth(width * 5 / 6);
            } else {
                int length = gap.length();
                if (length > 0) {
                    int temWidth = width * 5 / 6 / widgetEntity.size() - length * 20;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(temWidth, ActionBar.LayoutParams.WRAP_CONTENT);
                    setLayoutParams(params);
                } else {
                    int temWidth = width * 5 / 6 / widgetEntity.size();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(temWidth, ActionBar.LayoutParams.WRAP_CONTENT);
                    setLayoutParams(params);
                }
            }
        }
        if (!IsNullOrEmpty.isEmpty(widgetEntity.get(widgetIndex).getValue())) {
            // Placeholder values such as "{...}" are not shown as text
            if (!(widgetEntity.get(widgetIndex).getValue().startsWith("{") && widgetEntity.get(widgetIndex).getValue().endsWith("}"))) {
                setText(widgetEntity.get(widgetIndex).getValue());
            }

        } else if (!IsNullOrEmpty.isEmpty(widgetEntity.get(widgetIndex).getName())) {
            setText(widgetEntity.get(widgetIndex).getName());
        }
        if (!isPic) {
            setSingleLine(true);
            // Without a picture, the maximum width is an equal share of the full display width:
            // 1080 over 2 widgets gives 540.
            setMaxWidth(width / widgetEntity.size());
        } else {
            setSingleLine(true);
            setMaxWidth(getWidth() - DisplayUtil.dip2px(context, 16));
        }

        String values = this.getText().toString();

        // The label is measured at size 16. If that exceeds the view width minus 50 dp, the text
        // is cut with an ellipsis at the end.
        float textLength = DisplayUtil.getTextWidth(context, values, 16);

        if (textLength > getWidth() - DisplayUtil.dip2px(context, 50)) {
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }

        setPadding(0, 4, 0, 0);
        // Zero alpha makes the button face transparent, so only the text, and in picture mode the
        // arrow, is seen.
        getBackground().setAlpha(0);
        setSingleLine(true);
        if (isPic) {
            // Picture mode always gets a bitmap here, which onDraw needs before it can draw.
            resourceId = R.drawable.arrow_right;
            bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        }
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setTextColor(getResources().getColor(color));

    }

    public void setIcon(int resourceId) {
        this.bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.isPic) {
            // The arrow sits 20 px in from the measured right edge, at a fixed top of 50 px. It is
            // drawn before super.onDraw, so the text paints over it.
            int x = this.getMeasuredWidth() - bitmap.getWidth() - 20;
            int y = 50;
            canvas.drawBitmap(this.bitmap, x, y, null);
        }
        super.onDraw(canvas);
    }
}
