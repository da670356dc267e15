package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalmevio.chow.exception.OnDrawingException;

/**
 * 圆环图：values 按下标配 colors，每段弧长占 value / 总和；setColors、setValues 后调 startDraw。
 */
public class RingView extends View {
    private int[] colors;
    private int[] values;
    /**
     * These copies are made only after startDraw's checks pass. A failed check, or later edits to
     * the caller's arrays, leave the drawn ring as it was.
     */
    private int[] drawnValues;
    private int[] drawnColors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    /** 检查数据后重画；数据画不出时抛出 OnDrawingException，原来的图不变 */
    public void startDraw() throws OnDrawingException {
        if (colors == null || values == null || values.length == 0) {
            throw new OnDrawingException("没有设置颜色或数值");
        }
        if (colors.length != values.length) {
            throw new OnDrawingException("颜色个数（" + colors.length + "）与数值个数（" + values.length + "）不一致");
        }
        // The sum is a long because two int values near 2,000,000,000 would overflow an int.
        long total = 0;
        for (int v : values) {
            if (v < 0) {
                throw new OnDrawingException("数值不能为负数：" + v);
            }
            total += v;
        }
        if (total == 0) {
            throw new OnDrawingException("数值之和为0，无法画出圆环");
        }
        drawnValues = values.clone();
        drawnColors = colors.clone();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawnValues == null) {
            return;
        }
        long total = 0;
        for (int v : drawnValues) {
            total += v;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = size / 6;
        paint.setStrokeWidth(stroke);
        // The stroke is centered on the oval's edge, so the oval is inset by half a stroke. Size
        // 120 gives stroke 20 and an oval 100 across, whose outer edge touches the 120 square.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        // -90 degrees is 12 o'clock; the arcs follow clockwise in value order.
        float start = -90;
        for (int i = 0; i < drawnValues.length; i++) {
            // total is never 0 here, because startDraw only copies arrays with a positive sum.
            // Values 1 and 3 give sweeps of 90 and 270.
            float sweep = 360f * drawnValues[i] / total;
            paint.setColor(drawnColors[i]);
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
