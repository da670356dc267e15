/*
 * A button-style form field that shows a saved choice and, when tapped, opens a bottom wheel of
 * options; the picked entry is shown and written into the shared map under the widget's id. The
 * options come from the first matching source: a "#"-separated string, a JSON array of objects
 * with a "text" key, or a named entry in the "baseconfig" shared preferences that initView
 * resolves. Every map change is followed by initNavigation.updateMap. When isPic is false,
 * clearing always calls callBack.onSelectedRefresh, while a pick does so only for the "#" and
 * JSON-array sources.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.BaseConfigEntity;
import com.dalmevio.chow.entity.BaseConfigListEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title 单项选择器选择
 */
public class DefineSinglePicker extends DefineBaseButton {
	/**
	 * Host Activity over which the wheel dialogs are shown.
	 */
	private Activity activity;
	/**
	 * Holds the config list parsed from shared preferences until initView reads it.
	 */
	private BaseConfigListEntity entity;
	/**
	 * Told to refresh after a selection change, but only when isPic is false.
	 */
	private SelectCallBack callBack;
	/**
	 * Receives the whole map after every change this widget makes to it.
	 */
	private InitNavigation initNavigation;

	/**
	 * Sets the starting text and map entry from the widget's value, then installs one click
	 * listener; throws JSONException when value or select looks like JSON but does not parse.
	 */
	public DefineSinglePicker(final Activity context,
			final WidgetEntity widgetEntity, int width,
			final Map map, final SelectCallBack callBack, final boolean isPic,InitNavigation initNavigation, String colorString,String justifyContent,int height,boolean isPicVisible) throws JSONException {
		super(context, widgetEntity, width,isPic,colorString,justifyContent,map,initNavigation,height,isPicVisible);
		this.activity = context;
		this.callBack = callBack;
		this.initNavigation = initNavigation;
		entity = new BaseConfigListEntity();
		String value = widgetEntity.getValue();
		String name = widgetEntity.getName();
		if (!IsNullOrEmpty.isEmpty(value)) {
			// A braced value is read as an object; only its "text" is shown, and the map entry is
			// rebuilt with just "text" and "value". For example, {"text":"Red","value":"1","x":2}
			// is stored as {"text":"Red","value":"1"}.
			if (value.startsWith("{")&&value.endsWith("}")) {
				JSONObject jsonObject = new JSONObject(value);
				setText(jsonObject.optString("text"));
				map.put(widgetEntity.getId(), "{\"text\":\"" + jsonObject.optString("text")+ "\",\"value\":\"" + jsonObject.optString("value")+ "\"}");
				initNavigation.updateMap(map);
			} else {
				// Any other non-empty value is shown as is and stored as that same text.
				setText(widgetEntity.getValue());
				map.put(widgetEntity.getId(), getText().toString());
				initNavigation.updateMap(map);
			}
			
		}else {
			// With no value, the name serves as a grey label and this constructor writes no map
			// entry for the id.
			if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
				setText(name);
				setTextColor(getResources().getColor(R.color.font_text));
			}
		}
		//设置选择器内容
		if (widgetEntity.getSelect().contains("#")) {
			// For example, "A#B#C" gives the wheel entries A, B and C, and the chosen entry text
			// is what goes into the map. String.split drops trailing empty pieces, so "A#B#" gives
			// only two entries.
			String[] selectData = widgetEntity.getSelect().split("#");
			final ArrayList<String> listData = new ArrayList<String>();
			if (selectData != null && selectData.length>0) {
				for (int m = 0; m <selectData.length; m++) {
					listData.add(m, selectData[m]);
				}
			}
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// listData is built once and captured, so every tap shows the same options.
					TimeUtil.alertBottomWheelOption(activity, listData, new TimeUtil.OnWheelViewClick() {

						@Override
						public void onClick(View view, int postion) {
							setText(listData.get(postion));
							setTextColor(getResources().getColor(R.color.main_color));
							map.put(widgetEntity.getId(), listData.get(postion));
							initNavigation.updateMap(map);
							if(!isPic){
								callBack.onSelectedRefresh();
							}
						}

						@Override
						public void onEmpty() {
							// If both name and placeholder are set, the placeholder is applied
							// second, so it wins in font_text2. The map entry becomes an empty
							// string rather than being removed.
							if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
								setText(widgetEntity.getName());
								setTextColor(getResources().getColor(R.color.font_text));
							}
							if (!IsNullOrEmpty.isEmpty(widgetEntity.getPlaceholder())) {
								setText(widgetEntity.getPlaceholder());
								setTextColor(getResources().getColor(R.color.font_text2));
							}
							map.put(widgetEntity.getId(), "");
							initNavigation.updateMap(map);
							if(!isPic){
								callBack.onSelectedRefresh();
							}
						}
					});
				}
			});
		} else if ((widgetEntity.getSelect().startsWith("["))
				&& widgetEntity.getSelect().endsWith("]")) {
			String json = widgetEntity.getSelect();
			JSONArray jsonArray = new JSONArray(json);
			String[] selectData = new String[jsonArray.length()];
			String[] selectTextData = new String[jsonArray.length()];
			final ArrayList<String> listSelectData = new ArrayList<String>();
			final ArrayList<String> listSelect = new ArrayList<String>();
			for (int k = 0; k < jsonArray.length(); k++) {
				JSONObject jsonObject = jsonArray.getJSONObject(k);
				selectData[k] = jsonObject.toString();
				selectTextData[k] = jsonObject.getString("text");
			}
			for (int m = 0; m < selectData.length; m++) {
				listSelectData.add(m, selectData[m]);
			}
			for (int m = 0; m < selectTextData.length; m++) {
				listSelect.add(m, selectTextData[m]);
			}
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					TimeUtil.alertBottomWheelOption(activity, listSelect, new TimeUtil.OnWheelViewClick() {

						@Override
						public void onClick(View view, int postion) {
							setText(listSelect.get(postion));
							setTextColor(getResources().getColor(R.color.main_color));
							// postion indexes listSelectData, which runs parallel to listSelect,
							// so the stored value is the full object behind the shown text.
							map.put(widgetEntity.getId(), listSelectData.get(postion));
							initNavigation.updateMap(map);
							if(!isPic){
								callBack.onSelectedRefresh();
							}
						}

						@Override
						public void onEmpty() {
							if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
								setText(widgetEntity.getName());
								setTextColor(getResources().getColor(R.color.font_text));
							}
							if (!IsNullOrEmpty.isEmpty(widgetEntity.getPlaceholder())) {
								setText(widgetEntity.getPlaceholder());
								setTextColor(getResources().getColor(R.color.font_text2));
							}
							map.put(widgetEntity.getId(), "");
							initNavigation.updateMap(map);
							if(!isPic){
								callBack.onSelectedRefresh();
							}
						}
					});
				}
			});
		}else {
				// Any other select string is taken as a key into the config list saved under
				// "baseconfig" in private preferences; when nothing is stored there, no click
				// listener is set by this class.
				SharedPreferences sp = activity.getSharedPreferences("baseconfig", Context.MODE_PRIVATE);
				String jsonobject = sp.getString("baseconfig", null);
				if (!IsNullOrEmpty.isEmpty(jsonobject)) {
					// fastjson turns the stored JSON array into BaseConfigEntity objects, which
					// pass through entity to initView.
					List<BaseConfigEntity> baseConfigList = JSON.parseArray(jsonobject,BaseConfigEntity.class);
					entity.setData(baseConfigList);
					if(entity.getData()!= null || entity.getData().size() > 0){
						initView(context,widgetEntity, entity.getData(),map,isPic);
					}
				}
		}
	}

	/**
	 * Turns the config entry whose name equals select into wheel options. The loop does not stop
	 * on a match, so when names repeat the last entry wins.
	 */
	private void initView(final Activity activity,
			final WidgetEntity widgetEntity, List<BaseConfigEntity> list,
			final Map map, final boolean isPic) {
		String content = null;
		if (list != null && list.size() > 0) {
			for (int k = 0; k < list.size(); k++) {
				if (list.get(k).getName().equals(widgetEntity.getSelect())) {
					// Cuts the first and last characters off the stored value, so a value such as
					// ["a","b"] leaves "a","b".
					content = list.get(k).getValue().substring(1,
							(list.get(k).getValue().length() - 1));
				}
			}
		}
		if (!IsNullOrEmpty.isEmpty(content)) {
			// Each comma-separated piece then loses its first and last character, removing the
			// quotes: "a","b" becomes a and b. Every comma splits, so an option cannot itself
			// contain one.
			String[] selectData = content.split(",");
			if (selectData != null && selectData.length>0) {
				for (int g = 0; g < selectData.length; g++) {
					selectData[g] = selectData[g].substring(1,
							(selectData[g].length() - 1));
				}
			}
			final ArrayList<String> listData = new ArrayList<String>();
			if (selectData != null && selectData.length>0) {
				for (int m = 0; m <selectData.length; m++) {
					listData.add(m, selectData[m]);
				}
			}
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TimeUtil.alertBottomWheelOption(activity, listData, new TimeUtil.OnWheelViewClick() {

						// A pick from a config list updates text, colour and map but does not call
						// callBack.onSelectedRefresh, unlike clearing.
						@Override
						public void onClick(View view, int postion) {
							setText(listData.get(postion));
							setTextColor(getResources().getColor(R.color.main_color));
							map.put(widgetEntity.getId(), listData.get(postion));
							initNavigation.updateMap(map);
						}

						@Override
						public void onEmpty() {
							if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
								setText(widgetEntity.getName());
								setTextColor(getResources().getColor(R.color.font_text));
							}
							if (!IsNullOrEmpty.isEmpty(widgetEntity.getPlaceholder())) {
								setText(widgetEntity.getPlaceholder());
								setTextColor(getResources().getColor(R.color.font_text2));
							}
							map.put(widgetEntity.getId(), "");
							initNavigation.updateMap(map);
							if(!isPic){
								callBack.onSelectedRefresh();
							}
						}
					});
				}
			});
		}else {
			// No matching config entry: the select string itself becomes the only option.
			final ArrayList<String> listData = new ArrayList<String>();
			listData.add(widgetEntity.getSelect());
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TimeUtil.alertBottomWheelOption(activity, listData, new TimeUtil.OnWheelViewClick() {

						@Override
						public void onClick(View view, int postion) {
							setText(listData.get(postion));
							setTextColor(getResources().getColor(R.color.main_color));
							map.put(widgetEntity.getId(), listData.get(postion));
							initNavigation.updateMap(map);
						}

						@Override
						public void onEmpty() {
							// This clear path always shows the name, even an empty one, and does
							// not look at the placeholder.
							setText(widgetEntity.getName());
							setTextColor(getResources().getColor(R.color.font_text));
							map.put(widgetEntity.getId(), "");
							initNavigation.updateMap(map);
							if(!isPic){
								callBack.onSelectedRefresh();
							}
						}
					});
				}
			});
		}
		
	}

}
