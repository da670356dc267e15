/*
 * Builds a rating bar from a layout resource, wraps it in a horizontal row sized to the given
 * width and height, and records user ratings in the form map. The constructor only stores its
 * inputs; initRatingBarView must be called to build and return the view.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Map;

public class DefineRatingBar {
	private Activity activity;
	private WidgetEntity widgetEntity;
	private RatingBar ratingbar;
	private Map map;
	private int width;
	private int height;
	
	public DefineRatingBar(Activity activity,WidgetEntity widgetEntity,final Map map,int width,int height){
		this.activity = activity;
		this.widgetEntity = widgetEntity;
		this.map = map;
		this.width = width;
		this.height = height;
	}
	
	public View initRatingBarView(){
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp_v = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp_v.width = width;
		// Width is used as given, while height is converted from dip to pixels.
		lp_v.height = DisplayUtil.dip2px(activity, height);
		linearLayout.setLayoutParams(lp_v);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.removeAllViews();
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_ratingbar, null);
		ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
		String value = widgetEntity.getValue();
		// An existing value is shown as the rating and the bar is made indicator-only, so the user
		// cannot change it.
		if(!IsNullOrEmpty.isEmpty(value)){
			// The value must be an integer string; "3.5" throws NumberFormatException.
			ratingbar.setRating(Integer.parseInt(value));
			ratingbar.setIsIndicator(true);
		}
		ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
				// The rating is truncated to an int, so 3.5 is stored as "3"; the map is not
				// pushed to InitNavigation here.
				map.put(widgetEntity.getId(),""+(int)rating);
			}
		});
		linearLayout.addView(view);
		return linearLayout;
	}
}
