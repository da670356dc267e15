package com.dalmevio.chow.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Conversions between dp, sp and pixels, and screen sizes in pixels.
 */
public class DisplayUtil {

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative values to the nearest pixel. For example,
        // 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /** pixels to dp, rounded. */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 100 px at density 3 is 33.33 + 0.5, which is cut to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Width in pixels that {@code text} takes when drawn at {@code textSizeSp} sp. Null counts as
     * an empty string.
     */
    public static float getTextWidth(Context context, String text, int textSizeSp) {
        if (text == null) {
            return 0f;
        }
        Paint paint = new Paint();
        // The sp size follows the user's font scale, so the measured width grows with it.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics()));
        return paint.measureText(text);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // This reflects the current orientation, so it changes on rotation.
        return dm.widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
