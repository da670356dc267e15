/*
 * Renders a button-style form field whose value is a keyword/field pair, and opens a fuzzy-search
 * screen to pick one. The constructor shows the entity's value either as plain text or, for a JSON
 * object, as "keyword:field", and falls back to the name as a hint when there is no value. When a
 * value exists it also writes a JSON string for the pair into the shared form map under the widget
 * id and pushes the map to InitNavigation. The click handler reads that map entry back so it can
 * pass the current field to FuzzyQueryActivity.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.FuzzyQueryActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefineKeyWordSelect extends DefineBaseButton {

	public DefineKeyWordSelect(final Activity context,final WidgetEntity widgetEntity,int width,
			boolean isPic,final String color,final String align, final Map map,
			final InitNavigation initNavigation,int height,boolean isPicVisible) throws JSONException {
		super(context,widgetEntity,width,isPic,color,align, map, initNavigation,height,isPicVisible);
		String keyword = "";
		String field = "";
		if (IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
			if(!IsNullOrEmpty.isEmpty(widgetEntity.getName())){
				setText(widgetEntity.getName());
				setTextColor(getResources().getColor(R.color.font_text));
			}
		} else {
			// A value with a brace at only one end matches neither branch, so no text is set and
			// keyword and field stay empty.
			if(!widgetEntity.getValue().startsWith("{")&&!widgetEntity.getValue().endsWith("}")){
				setText(widgetEntity.getValue());
			}else{
				if(widgetEntity.getValue().startsWith("{")&&widgetEntity.getValue().endsWith("}")){
					JSONObject jsonObject = new JSONObject(widgetEntity.getValue());
					keyword = jsonObject.optString("keyword");
					field = jsonObject.optString("field");
					if(!IsNullOrEmpty.isEmpty(keyword)&&!IsNullOrEmpty.isEmpty(field)){
						setText(keyword+":"+field);
					}
				}
			}
			// This runs for every non-empty value, so plain text is stored as a pair with empty
			// parts, {"keyword":"","field":""}.
			map.put(widgetEntity.getId(), "{\"keyword\":\""+keyword+"\",\"field\":\""+field+"\"}");
			initNavigation.updateMap(map);
			if(!isPic){
				setTextColor(getResources().getColor(R.color.main_color));
			}
		}
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Options come from the select string split on "#", e.g. "a#b" gives [a, b].
				List<String> queryData = new ArrayList<String>(Arrays.asList(widgetEntity.getSelect().split("#")));
				// With no map entry this becomes "null", which fails to parse; the exception is
				// printed and an empty field is sent.
				String json = ""+map.get(widgetEntity.getId());
				JSONObject jsonObject;
				String newFiled = "";
				try {
					jsonObject = new JSONObject(json);
					newFiled = jsonObject.optString("field");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent_search = new Intent(context, FuzzyQueryActivity.class);
				intent_search.putExtra("fuzzyQueryData", (Serializable) queryData);
				intent_search.putExtra("id", widgetEntity.getId());
				intent_search.putExtra("name", widgetEntity.getName());
				intent_search.putExtra("filed", newFiled);
				intent_search.putExtra("isSearch", false);
				intent_search.putExtra("placeHolder", widgetEntity.getPlaceholder());
				context.startActivityForResult(intent_search, Global.INTENT_SEND);
			}
		});
	}

}
