/*
 * A vertical scroll view that passes each new vertical offset to one linked ZVscrollview, set
 * through setRelativeView. The linked view then smoothly scrolls to the same y, so two lists stay
 * in step.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ZVscrollview extends ScrollView {
	 int  leftwidth;
	 private ZVscrollview relativeView;
	
	    public ZVscrollview(Context context) { 
	        this(context, null);
	    }
	
	    public ZVscrollview(Context context, AttributeSet attrs) {
	        this(context, attrs, 0);
	    }
	
	    public ZVscrollview(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }
	
	    public void setRelativeView(ZVscrollview view) {
	        relativeView = view; 
	    }
	
	    /**
	     * Only the vertical offset t is passed on. The linked view is sent to x = 0.
	     */
	    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	        super.onScrollChanged(l, t, oldl, oldt);
	        if (relativeView != null) {
	            relativeView.smoothScrollTo(0,t);
	        }
	    }
}
