/*
 * Renders a button-style field that always uses the main color and, on click, opens
 * MapLocationActivity for a result under Global.INTENT_SEND. It passes the widget id, name and
 * placeholder, and it writes nothing to the form map itself.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.MapLocationActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;

import java.util.Map;

public class DefineMapLocation extends DefineBaseButton {
	public DefineMapLocation(final Activity context,final WidgetEntity widgetEntity,int width,
			boolean isPic,final String color,final String align, final Map map,
			final InitNavigation initNavigation,int height,boolean isPicVisible) {
		super(context,widgetEntity,width,isPic,color,align, map, initNavigation,height,isPicVisible);
		setTextColor(getResources().getColor(R.color.main_color));
		// The click listener is set even when the entity has no value.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MapLocationActivity.class);
				intent.putExtra("id", widgetEntity.getId());
				intent.putExtra("name", widgetEntity.getName());
				intent.putExtra("placeHolder", widgetEntity.getPlaceholder());
				context.startActivityForResult(intent, Global.INTENT_SEND);
			}
		});
	}

}
