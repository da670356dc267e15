package com.dalmevio.chow.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 发现列表一行的容器：setContentView放入这一行的内容。swipeFlag说这一行能否侧滑，
 * 发现列表只传false，所以这里不做侧滑
 */
public class SlideView extends LinearLayout {

	/**
	 * swipeFlag is not kept; rows never swipe.
	 */
	public SlideView(Context context, boolean swipeFlag) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setContentView(View view) {
		// The row has only one child: new content replaces the old.
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
