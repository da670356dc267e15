/*
 * Community field holding a district, region and community chosen together. A JSON value is shown
 * as "district-region-community" and stored in the shared map as a rebuilt six-key object, then
 * pushed through initNavigation. A click opens CommunitySelectActivity in single-select mode with
 * the widget's id, name and placeholder. The result returns through startActivityForResult on the
 * hosting activity.
 */
package com.dalmevio.chow.definewidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.CommunitySelectActivity;
import com.dalmevio.chow.entity.DistrictEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefineCommunitySelectView extends DefineBaseButton {

	DistrictEntity entity;

	/**
	 * 异常大概率为json类型转换出错
	 * 
	 * @param context
	 * @param widgetEntity
	 * @param width
	 * @param isPic
	 * @param colorString
	 * @param justifyContent
	 * @param map
	 * @param initNavigation
	 * @param height
	 * @param isPicVisible
	 * @throws JSONException
	 */
	@SuppressLint("ResourceAsColor")
	public DefineCommunitySelectView(final Activity context,
			final WidgetEntity widgetEntity, int width, boolean isPic,
			String colorString, String justifyContent, final Map map,
			final InitNavigation initNavigation, int height,
			boolean isPicVisible) throws JSONException {
		super(context, widgetEntity, width, isPic, colorString, justifyContent,
				map, initNavigation, height, isPicVisible);

		String value = widgetEntity.getValue();
		String name = widgetEntity.getName();

		if (!IsNullOrEmpty.isEmpty(value)) {

			if (value.startsWith("{") && value.endsWith("}")) {
				// Names and ids are copied one by one, so keys absent from the value become empty
				// strings and any extra keys are dropped from the stored object.
				JSONObject district = new JSONObject(value);
				JSONObject districtObj = new JSONObject(); // value

				districtObj.put("district", district.optString("district"));
				districtObj.put("district_id", district.optString("district_id"));
				districtObj.put("region", district.optString("region"));
				districtObj.put("region_id", district.optString("region_id"));
				districtObj.put("community", district.optString("community"));
				districtObj.put("community_id", district.optString("community_id"));

				// For example, district "A", region "B" and community "C" shows "A-B-C". A missing
				// part leaves an empty segment, such as "A--C".
				this.setText(district.optString("district") + "-"
						+ district.optString("region") + "-"
						+ district.optString("community"));
				map.put(widgetEntity.getId(), districtObj.toString());
				initNavigation.updateMap(map);

			}

			// On non-picture rows any non-empty value turns the text main_color, whether it is
			// JSON or not.
			if (!isPic) {
				this.setTextColor(getResources().getColor(R.color.main_color));
			}

		} else {
			// An empty value shows the name when present, overriding any placeholder the base
			// class set.
			if (!IsNullOrEmpty.isEmpty(name)) {
				this.setText(name);
				this.setTextColor(getResources().getColor(R.color.font_text));
			}

		}

		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent_areasingleselect = new Intent(context,
						CommunitySelectActivity.class);
				intent_areasingleselect.putExtra(Global.KEY_AREA_SELECT,
						Global.KEY_AREA_SINGLE_SELECT);
				intent_areasingleselect.putExtra("id", widgetEntity.getId());
				intent_areasingleselect.putExtra("name", widgetEntity.getName());
				intent_areasingleselect.putExtra("placeHolder", widgetEntity
						.getPlaceholder());
				context.startActivityForResult(intent_areasingleselect,
						Global.INTENT_SEND);

			}
		});

	}
}
