/*
 * Department field whose value is a JSON object with department and department_id. The constructor
 * shows the department name and stores a two-key copy in the shared map. A click opens
 * DepartmentActivity for a result, passing the widget's id, name and placeholder.
 */
package com.dalmevio.chow.definewidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.DepartmentActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefineDepartmentSelectView extends DefineBaseButton {

	@SuppressLint("ResourceAsColor")
	public DefineDepartmentSelectView(final Activity context, final WidgetEntity widgetEntity,
			int width, boolean isPic, String colorString, String justifyContent, final Map map, final InitNavigation initNavigation, int height, boolean isPicVisible) throws JSONException {
		super(context, widgetEntity, width, isPic, colorString, justifyContent, map,
				initNavigation, height, isPicVisible);
		

		String value = widgetEntity.getValue();
		String name = widgetEntity.getName();

		if (!IsNullOrEmpty.isEmpty(value)) {

			if (value.startsWith("{") && value.endsWith("}")) {
				JSONObject department = new JSONObject(value);


				this.setText(department.optString("department"));
				// Stored JSON is built by string concatenation, with the names quoted.
				map.put(widgetEntity.getId(),  "{\"department_id\":"+JSONObject.quote(department.optString("department_id"))+",\"department\":"+JSONObject.quote(department.optString("department"))+"}");
				initNavigation.updateMap(map);

			}

			// Non-picture rows switch to main_color for any non-empty value, while an empty value
			// shows the name in font_text instead.
			if (!isPic) {
				this.setTextColor(getResources().getColor(R.color.main_color));
			}

		} else {
			if (!IsNullOrEmpty.isEmpty(name)) {
				this.setText(name);
				this.setTextColor(getResources().getColor(R.color.font_text));
			}

		}

		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_department = new Intent(context, DepartmentActivity.class);

				intent_department.putExtra("id", widgetEntity.getId());
				intent_department.putExtra("name", widgetEntity.getName());
				intent_department.putExtra("placeHolder", widgetEntity.getPlaceholder());
				context.startActivityForResult(intent_department, Global.INTENT_SEND);

			}
		});

	}

}
