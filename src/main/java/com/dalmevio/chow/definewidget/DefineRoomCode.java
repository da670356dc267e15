/*
 * Renders a button-style field for a block, unit and room code, and opens RoomCodeActivity to
 * choose them. A JSON value is shown as "block-unit-room_code" and stored back in the form map as
 * JSON with those three keys. Plain text is shown and stored unchanged, and in both cases the map
 * is then pushed to InitNavigation. A click passes the current text and InitNavigation's values to
 * the picker.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmevio.chow.activity.RoomCodeActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefineRoomCode extends DefineBaseButton {

	public DefineRoomCode(final Activity context,
			final WidgetEntity widgetEntity, int width, boolean isPic,
			String color, String align, final Map map,
			final InitNavigation initNavigation, int height,
			boolean isPicVisible) throws JSONException {
		super(context, widgetEntity, width, isPic, color, align, map,
				initNavigation, height, isPicVisible);
		if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
			String block = null;
			String unit = null;
			String room_code = null;
			// For plain text, block, unit and room_code remain null, and the map entry holds the
			// text itself.
			if (!widgetEntity.getValue().startsWith("{")
					&& !widgetEntity.getValue().endsWith("}")) {
				setText(widgetEntity.getValue());
			} else if (widgetEntity.getValue().startsWith("{")
					&& widgetEntity.getValue().endsWith("}")) {
				// A value with a brace at only one end matches neither branch, so the text is not
				// set and, since block stays null, the raw value is stored.
				JSONObject jsonObject = new JSONObject(widgetEntity.getValue());
				block = jsonObject.optString("block");
				unit = jsonObject.optString("unit");
				room_code = jsonObject.optString("room_code");
				// optString gives "" for missing keys, so {"block":"A"} shows "A--".
				setText(block + "-" + unit + "-" + room_code);
			}
			map.put(widgetEntity.getId(), block == null ? widgetEntity.getValue() : "{\"block\":\"" + block
					+ "\",\"unit\":\"" + unit + "\",\"room_code\":\""
					+ room_code + "\"}");
			initNavigation.updateMap(map);
		}
		// The listener is set even when there is no value, in which case the current text is sent
		// as the selection.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RoomCodeActivity.class);
				intent.putExtra("id", widgetEntity.getId());
				intent.putExtra("selectedStr", getText().toString());
				// Sends InitNavigation's current values with the request under "post".
				intent.putExtra("post",initNavigation.getValues());
				intent.putExtra("name", widgetEntity.getName());
				context.startActivityForResult(intent, Global.INTENT_SEND);
			}
		});
	}

}
