/*
 * onMeasure enlarges the text's size, then derives the centre and a radius of half the smaller
 * side. onDraw paints a line-coloured disc when needGap is set, a fill-coloured disc inset by gap
 * over it, and the text centred with the line paint. The setters change a paint, the gap or the
 * flag and request a redraw.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalmevio.chow.util.DisplayUtil;

/**
 * Circular version of the tag: a ring plus a filled circle with centred text, sized larger than
 * its text by padding, gap and 40 dp.
 */
public class MapTagView extends TextView {
    private int width, height;
    private int paintColor = Color.parseColor("#4a4a4a");//边框画笔颜色
    private int innerColor = Color.parseColor("#fafafa");//内部画笔颜色
    /**
     * Both paints keep the default fill style, so the circles are solid discs and this stroke
     * width does not affect them.
     */
    private int strokeWidth = 8;
    private boolean needGap = true;
    private int gap = 5;
    private int padding = 20;
    private RectF rect, innerRect;

    private Paint linePaint, innerPaint;
    private String content;
    /**
     * Set in onMeasure and used by onDraw; all three are zero before the first measure.
     */
    float radius, centerx, centerY;

    public MapTagView(Context context) {
        this(context, null);
    }

    public MapTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        //画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(paintColor);
        linePaint.setDither(true);
        // getTextSize() replaces this size in onDraw and getTextWidth before any text is drawn or
        // measured.
        linePaint.setTextSize(16);

        //内部画笔
        innerPaint = new Paint();
        innerPaint.setColor(innerColor);
        innerPaint.setAntiAlias(true);
        innerPaint.setDither(true);
        //画笔区域
        rect = new RectF();
        innerRect = new RectF();

    }

    //配置
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // The extra 40 dp on both axes leaves room for the circle around the text. For example, a
        // text measured at 100 gives 100 + 20 + 5 + 40 dp in pixels.
        w = padding + w + gap + DisplayUtil.dip2px(getContext(),40);
        h = padding + h + gap + DisplayUtil.dip2px(getContext(),40);
        setMeasuredDimension(w, h);
        // The centre comes from integer halves, so a 205 px wide view gives centerx 102.
        centerx = getMeasuredWidth()/2;
        centerY = getMeasuredHeight() / 2;
        // Taking the smaller half keeps the circle inside the view when the sides differ; 300 by
        // 205 gives radius 102.
        radius = Math.min(centerx, centerY);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        //外部框
        rect.left = 0;
        rect.top = 0;
        rect.right = width;
        rect.bottom = height;
        //内部框
        innerRect.left = gap;
        innerRect.top = gap;
        innerRect.right = width - gap;
        innerRect.bottom = height - gap;
    }

    //设置线的颜色
    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    //设置空隙粗细
    public void setGap(int gap) {
        // onDraw draws the circles from the gap field, so it is kept here with innerRect.
        this.gap = gap;
        innerRect.left = gap;
        innerRect.top = gap;
        innerRect.right = width - gap;
        innerRect.bottom = height - gap;
        invalidate();  //刷新
    }

    //设置是否需要外框线
    public void setNeedGap(boolean need) {
        needGap = need;
        invalidate();
    }

    public float getTextWidth(String str) {
        linePaint.setTextSize(getTextSize());
        return linePaint.measureText(str);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        content = getText().toString();
        if (needGap) {
            canvas.drawCircle(
                    centerx, centerY, radius, linePaint);
        }
        // With radius 102 and gap 5 the inner disc has radius 97, leaving a 5 px ring of the outer
        // colour.
        canvas.drawCircle( centerx, centerY, radius - gap, innerPaint);
        linePaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = linePaint.getFontMetrics();
        // Centres the glyph box vertically; with height 205, ascent -30 and descent 8 the baseline
        // is 102 - 8 + 19 = 113.
        float textCenterVerticalBaselineY = getMeasuredHeight() / 2 - fm.descent +
                (fm.descent - fm.ascent) / 2;
        float Twidth = linePaint.measureText(content);
        // The text is centred across the full width, which puts it at the circle's horizontal
        // centre; 60 px of text in a 205 px view starts at 72.5.
        float startx = (width - Twidth) / 2;
        canvas.drawText(content, startx, textCenterVerticalBaselineY, linePaint);
    }


}
