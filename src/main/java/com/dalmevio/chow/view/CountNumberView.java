package com.dalmevio.chow.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.TextView;

/**
 * 数字滚动的TextView：从0动画到目标数字，按给定格式显示
 */
public class CountNumberView extends TextView {
	private long duration = 1000;
	/**
	 * The default shows no decimals, e.g. 12.7 shows as "13".
	 */
	private String format = "%1$01.0f";

	public CountNumberView(Context context) {
		super(context);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void showNumberWithAnimation(float number, String format) {
		this.format = format;
		// The animator calls setNumber by the property name "number", so that method must keep its
		// name and its float parameter.
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "number", 0, number);
		animator.setDuration(duration);
		animator.start();
	}

	/** 动画每一帧调用 */
	public void setNumber(float number) {
		setText(String.format(format, number));
	}
}
