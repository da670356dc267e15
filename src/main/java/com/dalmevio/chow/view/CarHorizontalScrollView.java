/*
 * HorizontalScrollView whose only child is a LinearLayout row of items. resetScrollWidth scrolls
 * so that the item at a given position ends at the right edge of the viewport, or goes back to the
 * start when that item already fits.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class CarHorizontalScrollView extends HorizontalScrollView {

	public CarHorizontalScrollView(Context context) {
		super(context);
	}

	/**
	 * 重新设置底部滚动条的值
	 */
	private void resetScrollWidth(int position) {
		int unit = 0;// 定义一个变量用于存储第一位到点击位置的之间的所有子元素宽度总和
		// 本ScrollView只有一个子元素 就是LinearLayout容器
		ViewGroup vg = (ViewGroup) this.getChildAt(0);
		// A position outside the row returns without scrolling.
		if (position < 0 || position >= vg.getChildCount()) {
			return;
		} else {
			for (int i = 0; i < position; i++) {
				View view = vg.getChildAt(i); // 获得第一个容器的一个子元素
				view.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				unit += view.getMeasuredWidth();
			}
			// 获得被点击那个条目并计算该条目的右边缘位置X
			View v = vg.getChildAt(position);
			v.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			int center = unit + v.getMeasuredWidth();
			// Example: viewport 720 and items 200, 300 and 400 wide. Position 2 gives 500 + 400 =
			// 900, so it scrolls to 180. Position 1 gives 500 < 720, so it scrolls to 0.
			if (center < this.getWidth()) {
				this.smoothScrollTo(0, 0);
			} else {
				this.smoothScrollTo((center - this.getWidth()), 0);
			}
		}
	}

}
