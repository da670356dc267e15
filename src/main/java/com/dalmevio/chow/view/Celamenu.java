/*
 * Side menu built on HorizontalScrollView. The inflated child must be a LinearLayout whose first
 * child is the content and whose second child is the menu; both are looked up in onFinishInflate.
 * On the first measure the content is forced to screen width, so the menu sits off-screen to the
 * right and is shown by scrolling. When the finger lifts, the view snaps fully open or fully
 * closed.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 侧滑菜单：
 * 1、继承HorizontalScrollView
 * 2、void addContentView(View)
 * 3、void addMenuView(View)
 * 4、setMenuWidth(int pxwidth)
 * 5、onFinishInflate()
 * 6、onTouch 抬起时根据位置滚动到打开或关闭菜单
 */
public class Celamenu extends HorizontalScrollView {
	private LinearLayout mWrapper;
	private ViewGroup mMenuLayout;
	private ViewGroup mContentLayout;

	private int menuRightMargin = 50;
	private boolean once = false;
	private boolean PositionChanged = false;
	/**
	 * Menu width in pixels, 100 until setMenuWidth changes it. It is both the snap target and
	 * twice the threshold that picks open or closed.
	 */
	private int menuWidth = 100; 

	/**
	 * Screen width in pixels, given to the content so it fills the viewport.
	 */
	private int Swidth;

	public Celamenu(final Context context, AttributeSet attributeSet, int def) {
		super(context, attributeSet, def);
		Swidth = context.getResources().getDisplayMetrics().widthPixels;
		menuRightMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, menuRightMargin, context
						.getResources().getDisplayMetrics());
	}

	public Celamenu(Context context) {
		this(context, null);
	}

	public Celamenu(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Any other child structure throws ClassCastException here. addContentView, addMenuView
		// and setMenuWidth rely on these fields, so they work only after inflation.
		mWrapper = (LinearLayout) this.getChildAt(0);
		mMenuLayout = (ViewGroup) mWrapper.getChildAt(1);
		mContentLayout = (ViewGroup) mWrapper.getChildAt(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The once flag sets the content width only on the first measure pass and leaves later
		// passes untouched.
		if (!once) {
			mContentLayout.getLayoutParams().width = Swidth;
			once = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void addContentView(View view){
		mContentLayout.addView(view);
	}
	public void addMenuView(View view){
		mMenuLayout.addView(view);
	}
	public void setMenuWidth(int width){
		menuWidth = width;
		// Replaces the menu's layout params outright, so earlier margins or weight on the menu are
		// lost.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(menuWidth,LayoutParams.MATCH_PARENT);
		lp.width = menuWidth;
		this.mMenuLayout.setLayoutParams(lp);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int scrollx = 0;
		switch (ev.getAction()) {

		case MotionEvent.ACTION_UP:
			scrollx = getScrollX();
			// Example with menuWidth 300: releasing at scrollX 160 (> 150) scrolls to 300 and
			// opens the menu, while 140 scrolls back to 0. Returning true skips the superclass's
			// own handling of the up event, so no fling follows.
			if (scrollx > menuWidth / 2) {
				this.smoothScrollTo(menuWidth, 0);
				
			} else {
				this.smoothScrollTo(0, 0);
			}
			
			return true;
		}

		return super.onTouchEvent(ev); 
	}
}
