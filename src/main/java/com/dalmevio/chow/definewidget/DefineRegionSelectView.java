/*
 * Renders a button-style field for picking a district and region, and opens AreaSelectActivity in
 * single-select mode. A JSON value is shown as "district-region" and stored again in the form map
 * as a JSON object with the district, district_id, region and region_id keys, after which the map
 * is pushed to InitNavigation. An empty value falls back to the name as a hint.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.AreaSelectActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefineRegionSelectView extends DefineBaseButton {

	public DefineRegionSelectView(final Activity context,
			final WidgetEntity widgetEntity, int width, boolean isPic,
			String color, String align, final Map map,
			final InitNavigation initNavigation, int height,boolean isPicVisible)
			throws JSONException {
		super(context, widgetEntity, width, isPic, color, align, map,
				initNavigation, height, isPicVisible);
		String value = widgetEntity.getValue();
		String name = widgetEntity.getName();
		if (!IsNullOrEmpty.isEmpty(value)) {
			// A non-empty value that is not a braced JSON object leaves the text and the map
			// untouched here; only the color below is applied.
			if (value.startsWith("{") && value.endsWith("}")) {
				JSONObject jsonObject = new JSONObject(value);
				// Missing keys read as empty strings through optString, e.g. a value with only
				// district "A" shows "A-".
				setText(jsonObject.optString("district") + "-"
						+ jsonObject.optString("region"));
				// Copying into a new object keeps only the four known keys and drops any others in
				// the value.
				JSONObject valueObject = new JSONObject();
				valueObject.put("district", jsonObject.optString("district"));
				valueObject
						.put("district_id", jsonObject.optString("district_id"));
				valueObject.put("region", jsonObject.optString("region"));
				valueObject.put("region_id", jsonObject.optString("region_id"));
				map.put(widgetEntity.getId(), valueObject.toString());
				initNavigation.updateMap(map);
			}
			if (!isPic) {
				setTextColor(getResources().getColor(R.color.main_color));
			}
		} else {
			if (!IsNullOrEmpty.isEmpty(name)) {
				setText(name);
				setTextColor(getResources().getColor(R.color.font_text));
			}
		}
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_areasingleselect = new Intent(context,
						AreaSelectActivity.class);
				// Tells the picker to use single selection.
				intent_areasingleselect.putExtra(Global.KEY_AREA_SELECT,
						Global.KEY_AREA_SINGLE_SELECT);
				intent_areasingleselect.putExtra("id", widgetEntity.getId());
				intent_areasingleselect.putExtra("name", widgetEntity.getName());
				intent_areasingleselect.putExtra("placeHolder",
						widgetEntity.getPlaceholder());
				context.startActivityForResult(intent_areasingleselect,
						Global.INTENT_SEND);
			}
		});
	}

}
