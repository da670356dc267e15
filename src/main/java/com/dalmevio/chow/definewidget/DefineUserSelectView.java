/*
 * A button field for choosing a person: it shows a stored user taken from the widget's value, and
 * each tap opens UserSelectActivity for a result with request code Global.INTENT_SEND, passing id,
 * name and placeholder. The constructor only seeds the shared map; this class writes no later pick
 * into it.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.UserSelectActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title 人员选择器
 * 
 */
public class DefineUserSelectView extends DefineBaseButton {

	public DefineUserSelectView(final Activity context,
			final WidgetEntity widgetEntity, int width,final boolean isPic,String colorString,String justifyContent,
			Map map,final InitNavigation initNavigation,int height,boolean isPicVisible) throws JSONException {
		super(context, widgetEntity, width,isPic,colorString,justifyContent,map,initNavigation,height,isPicVisible);
		String value = widgetEntity.getValue();
		String name = widgetEntity.getName();
		if (!IsNullOrEmpty.isEmpty(value)) {
			// Only a braced value is parsed. Its map entry is rebuilt with just department_id,
			// user_id and username, and optString turns any missing key into an empty string. A
			// non-empty value without braces is neither shown nor stored here, yet it still takes
			// main_color when isPic is false.
			if (value.startsWith("{")&&value.endsWith("}")) {
				JSONObject jsonObject = new JSONObject(value);
				setText(jsonObject.optString("username"));
				JSONObject valueObject = new JSONObject();
				valueObject.put("department_id", jsonObject.optString("department_id"));
				valueObject.put("user_id", jsonObject.optString("user_id"));
				valueObject.put("username", jsonObject.optString("username"));
				map.put(widgetEntity.getId(), valueObject.toString());
				initNavigation.updateMap(map);
			}
			if(!isPic){
				setTextColor(getResources().getColor(R.color.main_color));
			}
		}else {
			// With no value, the name serves as a label in font_text and no map entry is written.
			if (!IsNullOrEmpty.isEmpty(name)) {
				setText(name);
				setTextColor(getResources().getColor(R.color.font_text));
			}
		}
		// 添加点击
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The widget id travels with the request, alongside name and placeholder.
				Intent intent_department = new Intent(context,
						UserSelectActivity.class);
				intent_department.putExtra("id", widgetEntity.getId());
				intent_department.putExtra("name", widgetEntity.getName());
				intent_department.putExtra("placeHolder", widgetEntity.getPlaceholder());
				context.startActivityForResult(intent_department,
						Global.INTENT_SEND);
			}
		});

	}
}
