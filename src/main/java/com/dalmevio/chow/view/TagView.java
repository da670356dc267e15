/*
 * A TextView that paints its own tag: a rounded outer rectangle in the line colour, a rounded
 * inner rectangle inset by gap in the inner colour, and then its text centred with the line paint.
 * onMeasure enlarges the measured text size by padding plus gap and recomputes both rectangles,
 * which onDraw then uses. onDraw does not call the TextView drawing, so only this painted text
 * appears. Turning needGap off drops the outer rectangle.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class TagView extends TextView{
	
	
	/**
	 * Draws both the outer rectangle and the text, so setLineColor changes both.
	 */
	private Paint linePaint;
	private Paint innerPaint;//内里颜色画笔
	private int innerColor = Color.parseColor("#fafafa");//默认内里颜色

	private int paintColor = Color.parseColor("#4a4a4a");//默认线条颜色
	private int strokeWidth=8;//默认线条宽度
	
	private RectF rect;//外边框RectF
	private RectF innerRect;//内边框RectF
	
	private int width;//view的宽度
	private int height;//view的高度
	
	private boolean needGap = true;//是否需要间隔
	/**
	 * Inset of the inner rectangle, so the visible border is this wide on each side.
	 */
	private int gap = 2;//默认间隔
	
	/**
	 * Added once per axis, not per side; because the text is centred, each side gets half.
	 */
	private int padding = 20;//默认边框距text间距

	private String content;//内容
	
	public TagView(Context context) {
		this(context, null);
	}
	
	public TagView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initView();
	}
	
	private void initView(){
		
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(strokeWidth);
		linePaint.setColor(paintColor);
		linePaint.setDither(true);
		
		innerPaint = new Paint();
		innerPaint.setColor(innerColor);
		innerPaint.setAntiAlias(true);
		innerPaint.setDither(true);
		
		rect = new RectF();
		innerRect = new RectF();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Takes the size measured for the text (the parent's size when it gives one exactly) and
		// adds padding and gap on each axis.
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		
		// Example with text measured at 100 by 40 and the defaults: the view becomes 122 by 62,
		// the outer rect spans 0 to 122, and the inner rect spans 2 to 120 across.
		w =  w + padding + gap;
		h =  h + padding + gap;

		setMeasuredDimension(w, h);
		
		width = getMeasuredWidth();
		height = getMeasuredHeight();

		rect.left = 0;
		rect.top = 0;
		rect.right = width;
		rect.bottom = height;
		
		innerRect.left = gap;
		innerRect.top = gap;
		innerRect.right = width - gap;
		innerRect.bottom = height - gap;
	}
	
	public void setLineColor(int color){
		linePaint.setColor(color);
		invalidate();
	}
	
	/**
	 * Keeps the gap for the next onMeasure inset and changes the inner rect now.
	 */
	public void setGap(int gap){
		// No layout is requested, so the measured size keeps the old gap until the next measure
		// pass.
		this.gap = gap;
		innerRect.left = gap;
		innerRect.top = gap;
		innerRect.right = width - gap;
		innerRect.bottom = height - gap;
		invalidate();
	}
	
	public void setNeedGap(boolean need){
		needGap = need;
		invalidate();
	}
	
	public float getTextWidth(String str){
		// Sets the text size on linePaint first so the width matches what onDraw draws.
		linePaint.setTextSize(getTextSize());
		return linePaint.measureText(str);//计算原始text文字长度
	}
	
	@Override
	protected void onDraw(Canvas canvas) {//执行绘制操作
		
		// Read on every draw, so text set after layout is drawn without any extra step.
		content = getText().toString();
		
		if (needGap) {
			// Corner radius is 10 px on both rectangles. The inner one is painted over the outer,
			// so only a gap-wide ring of the line colour shows.
			canvas.drawRoundRect(rect, 10, 10, linePaint);
		}
		
		canvas.drawRoundRect(innerRect, 10, 10, innerPaint);
		
		linePaint.setTextSize(getTextSize());
		Paint.FontMetrics fm = linePaint.getFontMetrics();
		// Puts the text's vertical middle at half the height: with height 62, ascent -30 and
		// descent 8, the baseline is 31 - 8 + 19 = 42. The halving is integer division on the
		// height.
		float textCenterVerticalBaselineY = getMeasuredHeight()/2 - fm.descent + (fm.descent - fm.ascent) / 2;
		float Twidth = linePaint.measureText(content);//计算原始text文字长度
		// Centred horizontally using the width saved in onMeasure.
		float startx = (width-Twidth)/2;
		
		canvas.drawText(content, startx, textCenterVerticalBaselineY, linePaint);
	}
	
}
