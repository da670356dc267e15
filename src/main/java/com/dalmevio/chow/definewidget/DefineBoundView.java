/*
 * Range field whose value is a JSON object holding min and max strings. The constructor shows it
 * as "min-max" plus the unit, writes a rebuilt copy into the shared map and pushes the map through
 * initNavigation. When the widget's select text is a JSON array, its entries become BoundEntity
 * options. A click then opens BoundActivity with those options and the bounds, returning through
 * startActivityForResult on the hosting activity.
 */
package com.dalmevio.chow.definewidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.BoundActivity;
import com.dalmevio.chow.entity.BoundEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefineBoundView extends DefineBaseButton  {

	@SuppressLint("ResourceAsColor")
	public DefineBoundView(final Activity context,final WidgetEntity widgetEntity,
			int width, boolean isPic, String colorString, String justifyContent, final Map map, final InitNavigation initNavigation, int height, boolean isPicVisible) throws JSONException {
		super(context, widgetEntity, width, isPic, colorString, justifyContent, map,
				initNavigation, height, isPicVisible);
		
		String value = widgetEntity.getValue();
		String name = widgetEntity.getName();
		String unit=widgetEntity.getUnit();
		String min="";
		String max="";
		// An empty value or the literal 不限 goes to the name branch. Any other value that is not
		// brace-wrapped keeps the text the base class set.
		if (!IsNullOrEmpty.isEmpty(value) && !value.equals("不限")) {

			if (value.startsWith("{") && value.endsWith("}")) {

				JSONObject obj = new JSONObject(value);
				min=obj.optString("min");
				max=obj.optString("max");

				if(IsNullOrEmpty.isEmpty(min)){
					min="";
				}
				if(IsNullOrEmpty.isEmpty(max)){
					max="";
				}

				// The text needs both ends; for example min "50", max "100" and unit "m" gives
				// "50-100m". With one end missing the text is cleared, though the map still
				// records whichever end exists.
				if(!IsNullOrEmpty.isEmpty(max)&&!IsNullOrEmpty.isEmpty(min)){
					this.setText(min + "-" + max + unit);
				}else{
					this.setText("");
				}
				// The entry is built by concatenation as {"min":"…","max":"…"}, with an empty
				// string for any missing end.
				map.put(widgetEntity.getId(), "{\"min\":\""+min+"\",\"max\":\""+max+"\"}");
				initNavigation.updateMap(map);
			}

			if (!isPic) {
				this.setTextColor(getResources().getColor(R.color.main_color));
			}

		} else {
			if (!IsNullOrEmpty.isEmpty(name)) {
				this.setText(name);
				this.setTextColor(getResources().getColor(R.color.font_text));
			}

		}

		// Without a bracketed select array no click listener is attached. A malformed array throws
		// JSONException out of the constructor.
		if (widgetEntity.getSelect().startsWith("[") && widgetEntity.getSelect().endsWith("]")) {
			
			String json=widgetEntity.getSelect();
			
			JSONArray select=new JSONArray(json);

			final List<BoundEntity> boundEntities=new ArrayList<BoundEntity>();
			
			if(select!=null &&select.length()>0){
				for(int i=0;i<select.length();i++){
					BoundEntity entity=new BoundEntity();
					JSONObject object=select.optJSONObject(i);
					entity.setName(object.optString("name"));
					entity.setMax(object.optString("max"));
					entity.setMin(object.optString("min"));
					
					boundEntities.add(entity);
					
				}
				
			}
			
			// The intent carries min and max as parsed at construction, captured here in final
			// copies for the listener.
			final String finalMax = max;
			final String finalMin = min;
			this.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent_bound = new Intent(context, BoundActivity.class);

					intent_bound.putExtra("id", widgetEntity.getId());
					intent_bound.putExtra("boundData", (Serializable)boundEntities);
					intent_bound.putExtra("name", widgetEntity.getName());
					intent_bound.putExtra("min", finalMin);
					intent_bound.putExtra("max", finalMax);
					intent_bound.putExtra("placeHolder", widgetEntity.getPlaceholder());
					intent_bound.putExtra("unit", widgetEntity.getUnit());
					context.startActivityForResult(intent_bound, Global.INTENT_SEND);

				}
			});

		}
		

		
		

	}

}
