/*
 * Date field that shows a yyyy-MM-dd value and keeps it in the shared map under the widget id. A
 * click opens a year-month-day picker, and picking or clearing a date updates the text, colour and
 * map and pushes the map through initNavigation. For non-picture rows it also asks callBack to
 * refresh. Its constructor takes map, callBack and initNavigation before colorString, unlike its
 * sibling widgets.
 */
package com.dalmevio.chow.definewidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.TimeUtil;
import com.lvfq.pickerview.TimePickerView;

import java.util.Map;

public class DefineCalendarView extends DefineBaseButton  {

	
	@SuppressLint("ResourceAsColor")
	public DefineCalendarView(final Activity context, final WidgetEntity widgetEntity, int width,final boolean isPic, final Map map, final SelectCallBack callBack, final InitNavigation initNavigation,
			String colorString, String justifyContent, int height, boolean isPicVisible) {
		super(context, widgetEntity, width, isPic, colorString, justifyContent, map, initNavigation, height, isPicVisible);

		// Picture rows swap the base arrow for a calendar icon.
		if (isPic) {
			this.setIcon(getResources().getDrawable(R.drawable.calendar));
		}

		String value=widgetEntity.getValue();
		
		// An initial value is stored as is, without reformatting, so the map matches what the base
		// class displayed.
		if (!IsNullOrEmpty.isEmpty(value)) {
			map.put(widgetEntity.getId(), value);
			initNavigation.updateMap(map);
		}
		
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TimePickerView.Type type=TimePickerView.Type.YEAR_MONTH_DAY;
				String format="yyyy-MM-dd";
				TimeUtil.alertTimerPicker(context, type, format, new TimeUtil.TimerPickerCallBack() {
					
					@Override
					public void onTimeSelect(String date) {
						
						DefineCalendarView.this.setText(date);
						DefineCalendarView.this.setTextColor(DefineCalendarView.this.getResources().getColor(R.color.main_color));
						
						map.put(widgetEntity.getId(), date);
						initNavigation.updateMap(map);
						
						if (!isPic) {
							callBack.onSelectedRefresh();
						}
					}

					@Override
					public void onEmpty() {
						if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
							DefineCalendarView.this.setText(widgetEntity.getName());
							DefineCalendarView.this.setTextColor(DefineCalendarView.this.getResources().getColor(R.color.font_text));
						}

						if (!IsNullOrEmpty.isEmpty(widgetEntity.getPlaceholder())) {
							DefineCalendarView.this.setText(widgetEntity.getPlaceholder());
							DefineCalendarView.this.setTextColor(DefineCalendarView.this.getResources().getColor(R.color.font_text2));

						}
						if (IsNullOrEmpty.isEmpty(widgetEntity.getName()) && IsNullOrEmpty.isEmpty(widgetEntity.getPlaceholder())) {

							DefineCalendarView.this.setText("");

						}

						map.put(widgetEntity.getId(), "");
						initNavigation.updateMap(map);

						if (!isPic) {
							callBack.onSelectedRefresh();
						}
						
						
					}
				});
			}
		});
		


	}

	
	

}
