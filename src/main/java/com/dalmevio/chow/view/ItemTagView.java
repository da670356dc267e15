/*
 * A TextView that paints its own bordered, rounded tag. onMeasure enlarges the measured size and
 * records an outer box and an inner box inset by gap. onDraw fills the outer box in the line
 * colour when needGap is set, covers it with the inner fill so a gap-wide border remains, and
 * draws the text centred with the same paint.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Description: 计算文字宽高，画线，居中显示文字
 */
public class ItemTagView extends TextView {

    /**
     * Copies of the measured size, read by setGap and onDraw; both are zero until the first
     * measure.
     */
    private int width, height;

    private int paintColor = Color.parseColor("#4a4a4a");//边框画笔颜色
    private int innerColor = Color.parseColor("#fafafa");//内部画笔颜色
    /**
     * Both paints keep the default fill style, so the rounded boxes are drawn solid and this
     * stroke width does not change them.
     */
    private int strokeWidth = 8;
    private boolean needGap = true;
    private int gap = 2;
    private int padding = 8;
    private RectF rect, innerRect;

    private Paint linePaint, innerPaint;
    private String content;

    public ItemTagView(Context context) {
        this(context, null);
    }

    public ItemTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        //画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        // linePaint also draws the text, so setLineColor recolours border and text together.
        linePaint.setColor(paintColor);
        linePaint.setDither(true);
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
        // Takes the size measured for the text and adds padding plus gap. For example, a text
        // measured at 100 gives 100 + 8 + 2 = 110.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        w = padding + w + gap;
        h = padding + h + gap;
        setMeasuredDimension(w,h);
        width=getMeasuredWidth();
        height=getMeasuredHeight();
        //外部框
        rect.left = 0;
        rect.top = 0;
        rect.right = width;
        rect.bottom = height;
        //内部框
        innerRect.left = gap;
        innerRect.top = gap;
        innerRect.right = width-gap;
        innerRect.bottom = height-gap;
    }
    //设置线的颜色
    public void setLineColor(int color){
        linePaint.setColor(color);
        invalidate();
    }

    //设置空隙粗细
    public void setGap(int gap){
        // The gap field is kept for the next onMeasure, and innerRect changes now.
        this.gap = gap;
        innerRect.left = gap;
        innerRect.top = gap;
        innerRect.right = width-gap;
        innerRect.bottom = height-gap;
        invalidate();  //刷新
    }
    //设置是否需要外框线
    public void setNeedGap(boolean need){
        needGap=need;
        invalidate();
    }

    public float getTextWidth(String str) {
        linePaint.setTextSize(getTextSize());
        return linePaint.measureText(str);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only what this method paints appears.
        content = getText().toString();
        if(needGap) {
            canvas.drawRoundRect(rect, 10, 10, linePaint);
        }
        canvas.drawRoundRect(innerRect, 10, 10, innerPaint);

        linePaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = linePaint.getFontMetrics();
        // Baseline that centres the glyph box vertically: with height 50, ascent -30 and descent 8
        // it is 25 - 8 + 19 = 36. The height is halved with integer division first.
        float textCenterVerticalBaselineY = getMeasuredHeight() /2 - fm.descent +
                (fm.descent - fm.ascent) / 2;
        float Twidth = linePaint.measureText(content);
        // Horizontal centring ignores gravity and padding, so a 60 px text in a 110 px tag starts
        // at 25.
        float startx = (width - Twidth) / 2;
        canvas.drawText(content, startx, textCenterVerticalBaselineY, linePaint);
    }
}
