package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.dalmevio.chow.activity.DeskTopActivity;

/**
 * 工作台悬浮签到按钮：可拖动（不超出DeskTopActivity.phonePoint的范围），点一下回调click()
 */
public class FloatView extends TextView {

	public interface ClickListener {
		void click();
	}

	private ClickListener listener;
	private float downX, downY, startX, startY;
	private boolean moved;
	private final int touchSlop;

	public FloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setListener(ClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used so the drag delta is not shifted by the view itself
			// moving under the finger.
			downX = event.getRawX();
			downY = event.getRawY();
			startX = getX();
			startY = getY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downX;
			float dy = event.getRawY() - downY;
			// Movement within the touch slop still counts as a tap. Once past it, moved stays true
			// until the next DOWN, so a drag back to the start never fires click().
			if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
				moved = true;
			}
			if (moved) {
				Point bound = DeskTopActivity.phonePoint;
				float x = startX + dx;
				float y = startY + dy;
				if (bound != null) {
					// Keeps the whole view inside phonePoint. With no bound set, the view can be
					// dragged anywhere.
					x = Math.max(0, Math.min(x, bound.x - getWidth()));
					y = Math.max(0, Math.min(y, bound.y - getHeight()));
				}
				setX(x);
				setY(y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved && listener != null) {
				listener.click();
			}
			break;
		}
		return true;
	}
}
