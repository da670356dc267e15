/*
 * TextView that draws its text centred in a filled circle, with an optional ring around it.
 * onMeasure enlarges the text's measured size and stores the centre, radius and size that onDraw
 * reads. The setters change a paint colour, the gap or the ring flag, then invalidate. linePaint
 * draws both the outer circle and the text, so setLineColor recolours both.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dalmevio.chow.util.DisplayUtil;

public class CircleMapTagView extends TextView {

	private RectF rect;
	private RectF innerRect;
	private String content;

	private int width;
	private int height;

	private int paintColor = Color.parseColor("#4a4a4a");
	private int innerColor = Color.parseColor("#fafafa");
	/**
	 * Applied to linePaint, but the circle is drawn with the paint's default fill style. The
	 * ring's thickness therefore comes from gap, not from this width.
	 */
	private int strokeWidth = 8;
	private boolean needGap = true;
	private int gap = 5;
	private int padding = 20;

	private Paint innerPaint;

	private Paint linePaint;

	float centerx;
	float centerY;
	float radius;

	public CircleMapTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public CircleMapTagView(Context context) {
		this(context, null);
	}

	public CircleMapTagView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// 初始化画笔和绘制区域
	private void initView() {

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(strokeWidth);
		linePaint.setColor(paintColor);
		linePaint.setDither(true);
		linePaint.setTextSize(16);

		innerPaint = new Paint();
		innerPaint.setColor(innerColor);
		innerPaint.setAntiAlias(true);
		innerPaint.setDither(true);

		rect = new RectF();
		innerRect = new RectF();

		this.setGravity(Gravity.CENTER);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		// Each side grows by padding, gap and 70 dp on top of the size measured for the text (the
		// parent's size when it gives one exactly).
		w += padding + gap + DisplayUtil.dip2px(getContext(), 70);
		h += padding + gap + DisplayUtil.dip2px(getContext(), 70);

		setMeasuredDimension(w, h);

		// Integer division happens before the cast, so a 301 px width gives centerx 150.0. The
		// radius is the smaller half, so the circle fits the shorter side.
		centerx = (float) (this.getMeasuredWidth() / 2);
		centerY = (float) (this.getMeasuredHeight() / 2);
		radius = Math.min(centerx, centerY);

		// Example at density 2 with a 100 by 40 text measure: the view becomes 265 by 205 px (20 +
		// 5 + 140 added to each side), so the radius is 102.
		this.width = this.getMeasuredWidth();
		this.height = this.getMeasuredHeight();

		// 内部和外部
		rect.left = 0;
		rect.top = 0;
		rect.right = width;
		rect.bottom = height;

		innerRect.left = gap;
		innerRect.top = gap;
		innerRect.right = width - gap;
		innerRect.bottom = height - gap;
	}

	// 外边缘线条颜色
	public void setLineColor(int color) {
		this.linePaint.setColor(color);
		invalidate();
	}

	// 外边缘线条与圆的间隙
	public void setGap(int gap) {
		// The gap field is what onDraw uses for the inner radius and onMeasure for the size.
		this.gap = gap;
		innerRect.left = gap;
		innerRect.top = gap;
		innerRect.right = width - gap;
		innerRect.bottom = height - gap;
		invalidate();
	}

	// 圆的颜色
	public void setCircleColor(int color) {
		this.innerPaint.setColor(color);
		invalidate();
	}

	// 是否需要间隙
	public void setNeedGap(boolean need) {
		this.needGap = need;
		invalidate();
	}

	public float getTextWidth(String str) {
		// Side effect: linePaint's text size becomes the view's text size, the same setting onDraw
		// applies before drawing.
		linePaint.setTextSize(this.getTextSize());
		return linePaint.measureText(str);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		content = getText().toString();
		// The outer disc is drawn at full radius, and the inner disc, gap pixels smaller, is drawn
		// over it, leaving a ring gap wide. Without the gap flag, only the inner disc is drawn.
		if (needGap)
			canvas.drawCircle(centerx, centerY, radius, linePaint);
		canvas.drawCircle(centerx, centerY, radius - gap, innerPaint);

		// draw Text;
		linePaint.setTextSize(this.getTextSize());
		Paint.FontMetrics fm = linePaint.getFontMetrics();
		// Places the middle of the glyphs at the view's centre. Example: height 200, ascent -30
		// and descent 8 give 100 - 8 + 19 = 111 as the baseline.
		float textCenterVerticalBaselineY = this.getMeasuredHeight() / 2
				- fm.descent + (fm.descent - fm.ascent) / 2;
		float Twidth = linePaint.measureText(content);
		// Centres the text horizontally using the width stored in onMeasure.
		float startx = (width - Twidth) / 2;
		canvas.drawText(content, startx, textCenterVerticalBaselineY,
				linePaint);
	}

}
