/*
 * A button field for picking an hour and minute. The constructor copies a non-empty value into the
 * shared map; each tap opens the TimeUtil picker in HOURS_MINS mode with the "HH:mm" format. The
 * chosen time is shown and stored under the widget id, a clear blanks both, and every map change
 * is followed by initNavigation.updateMap.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.view.View;

import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.TimeUtil;
import com.lvfq.pickerview.TimePickerView;

import java.util.Map;

/**
 * @title 时间选择器
 * 
 */
public class DefineTimeView extends DefineBaseButton {

	public DefineTimeView(final Activity context,
			final WidgetEntity widgetEntity,  int width,final boolean isPic,
			final Map map,final InitNavigation initNavigation,String colorString,String justifyContent,int height,boolean isPicVisible) {
		super(context, widgetEntity, width,isPic,colorString,justifyContent,map,initNavigation,height,isPicVisible);
		String value = widgetEntity.getValue();
		// The existing value goes only into the map; this constructor does not set it as text.
		if (!IsNullOrEmpty.isEmpty(value)) {
			map.put(widgetEntity.getId(), value);
			initNavigation.updateMap(map);
		}
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TimeUtil.alertTimerPicker(context, TimePickerView.Type.HOURS_MINS, "HH:mm", new TimeUtil.TimerPickerCallBack() {

					@Override
					public void onTimeSelect(String date) {
						setText(date);
						map.put(widgetEntity.getId(), date);
						initNavigation.updateMap(map);
					}

					@Override
					public void onEmpty() {
						// Clearing stores an empty string under the id instead of removing the
						// key.
						setText("");
						map.put(widgetEntity.getId(), "");
						initNavigation.updateMap(map);
					}
				});
			}
		});
	}
}
