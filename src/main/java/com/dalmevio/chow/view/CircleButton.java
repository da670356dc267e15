/*
 * Button drawn on a white background with a rounded-rectangle outline, in the app's main colour or
 * any colour given to setStrokecolor. Its normal text is drawn on top. Every constructor runs
 * init, which also removes padding and sets 15 sp text.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalmevio.chow.R;

public class CircleButton extends Button {

	public CircleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	Paint paint;
	int strokecolor;

	private void init(Context context) {
		strokecolor = context.getResources().getColor(R.color.main_color);
		paint = new Paint();
		paint.setColor(strokecolor);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		this.setPadding(0, 0, 0, 0);
		this.setTextSize(15f);
		this.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Updates the paint and the stored colour, then invalidates so the next onDraw uses the new
	 * outline colour.
	 */
	public void setStrokecolor(int color) {
		paint.setColor(color);
		strokecolor = color;
		invalidate();
	}

	public CircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CircleButton(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The outline spans the measured size with 10 px corners. Stroke style with the default
		// stroke width draws a hairline. It is drawn before super.onDraw so the text lands over
		// it.
		RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
		float Rx = 10;
		float Ry = 10;
		canvas.drawRoundRect(rectF, Rx, Ry, paint);
		super.onDraw(canvas);
	}
}
