/*
 * A horizontal scroll view that passes each new horizontal offset to one linked ZHscrollview. The
 * other view animates to the same x position, so the two columns stay aligned.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ZHscrollview extends HorizontalScrollView {
	ZHscrollview relativeHviwe;

	public ZHscrollview(Context context) {
		this(context, null);
	}

	public ZHscrollview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZHscrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRelativeHviwe(ZHscrollview view) {
		relativeHviwe = view;
	}

	/**
	 * The linked view is always sent to y = 0, since only the horizontal offset l matters here.
	 */
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (relativeHviwe != null) {
			relativeHviwe.smoothScrollTo(l, 0);
		}
	}
}
