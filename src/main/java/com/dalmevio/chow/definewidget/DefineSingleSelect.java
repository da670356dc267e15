/*
 * A button-style form field that shows a saved choice and, when tapped, opens SingleSelectActivity
 * for a result, passing the shown text, the option list, the widget id, name and placeholder as
 * extras. The option list is built once in the constructor from the first matching source:
 * "#"-separated text, a JSON array of objects, or a "baseconfig" preferences entry resolved by
 * initView. The constructor only seeds the shared map from the widget's value; this class writes
 * no later pick into the map.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.SingleSelectActivity;
import com.dalmevio.chow.entity.BaseConfigEntity;
import com.dalmevio.chow.entity.BaseConfigListEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title 点击后跳转至列表选择界面
 * 
 */
public class DefineSingleSelect extends DefineBaseButton {

	/**
	 * Holds the parsed config list only for the initView lookup.
	 */
	private BaseConfigListEntity entity = new BaseConfigListEntity();
	/**
	 * Throws JSONException when value or select looks like JSON but does not parse.
	 */
	public DefineSingleSelect(final Activity context,
			final WidgetEntity widgetEntity, int width,boolean isPic,String colorString,String justifyContent,Map map,final InitNavigation initNavigation,int height,boolean isPicVisible) throws JSONException {
		super(context, widgetEntity, width,isPic,colorString,justifyContent,map,initNavigation,height,isPicVisible);
		String value = widgetEntity.getValue();
		String name = widgetEntity.getName();
		if (!IsNullOrEmpty.isEmpty(value)) {
			// A braced value is shown by its "text" and stored reduced to its "text" and "value"
			// keys; any other value is shown and stored as plain text.
			if (value.startsWith("{")&&value.endsWith("}")) {
				JSONObject jsonObject = new JSONObject(value);
				setText(jsonObject.optString("text"));
				map.put(widgetEntity.getId(), "{\"text\":\"" + jsonObject.optString("text")+ "\",\"value\":\"" + jsonObject.optString("value")+ "\"}");
				initNavigation.updateMap(map);
			} else {
				setText(widgetEntity.getValue());
				map.put(widgetEntity.getId(), getText().toString());
				initNavigation.updateMap(map);
			}
			// The main_color highlight applies only when isPic is false; the name-only label below
			// is always font_text.
			if(!isPic){
				setTextColor(getResources().getColor(R.color.main_color));
			}
		}else {
			if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
				setText(name);
				setTextColor(getResources().getColor(R.color.font_text));
			}
		}
		// 添加点击并设置内容
		if (widgetEntity.getSelect().contains("#")) {
			// An ArrayList, which SingleSelectActivity reads back with getStringArrayListExtra.
			// "#" wins over the JSON-array check.
			final List<String> selectDatas = new ArrayList<String>(Arrays.asList(widgetEntity.getSelect().split("#")));
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The shown text goes under Global.KEY_SINGLE_SELECTED. Since the request code
					// is Global.INTENT_SEND, the answer comes back to context's onActivityResult,
					// not to this view.
					Intent intent_single = new Intent(context,
							SingleSelectActivity.class);
					intent_single.putExtra(Global.KEY_SINGLE_SELECTED, getText()
							.toString());
					intent_single.putExtra("singleselect",(Serializable)selectDatas);
					intent_single.putExtra("id", widgetEntity.getId());
					intent_single.putExtra("name",
							widgetEntity.getName());
					intent_single.putExtra("placeHolder", widgetEntity.getPlaceholder());
					context.startActivityForResult(intent_single,Global.INTENT_SEND);
				}
			});
		} else if ((widgetEntity.getSelect().startsWith("["))
				&& widgetEntity.getSelect().endsWith("]")) {
			
			// Each element must be an object with a "text" key, or getString throws JSONException.
			// The list sent as "singleselect" holds every element turned back into JSON text, one
			// per array index.
			String json = widgetEntity.getSelect();
			JSONArray jsonArray = new JSONArray(json);
			String[] selectData = new String[jsonArray.length()];
			String[] selectTextData = new String[jsonArray.length()];
			final List<String> listSelectData = new ArrayList<String>();
			for (int k = 0; k < jsonArray.length(); k++) {
				JSONObject jsonObject = jsonArray.getJSONObject(k);
				selectData[k] = jsonObject.toString();
				selectTextData[k] = jsonObject.getString("text");
			}
			for (int m = 0; m < selectData.length; m++) {
				listSelectData.add(m, selectData[m]);
			}
				setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent_single = new Intent(context,
								SingleSelectActivity.class);
						intent_single.putExtra(Global.KEY_SINGLE_SELECTED, getText()
								.toString());
						intent_single.putExtra("singleselect",(Serializable)listSelectData);
						intent_single.putExtra("id", widgetEntity.getId());
						intent_single.putExtra("name",
								widgetEntity.getName());
						intent_single.putExtra("placeHolder", widgetEntity.getPlaceholder());
						context.startActivityForResult(intent_single,Global.INTENT_SEND);
					}
				});
		}else {
			// Any other select string is a key into the config list saved under "baseconfig"; with
			// nothing stored there, the button gets no click listener here.
			SharedPreferences sp = context.getSharedPreferences("baseconfig", Context.MODE_PRIVATE);
			String jsonobject = sp.getString("baseconfig", null);
			if (!IsNullOrEmpty.isEmpty(jsonobject)) {
				List<BaseConfigEntity> baseConfigList = JSON.parseArray(jsonobject,BaseConfigEntity.class);
				entity.setData(baseConfigList);
				if(entity.getData()!= null || entity.getData().size() > 0){
					initView(context,widgetEntity, entity.getData());
				}
			}
		}
		
	}

	/**
	 * Finds the last config entry whose name equals select, then strips its outer brackets and the
	 * quotes around each comma-separated item, so ["x","y"] gives the options x and y.
	 */
	private void initView(final Activity activity,
			final WidgetEntity widgetEntity, List<BaseConfigEntity> list) {
		String content = null;
		if (list != null && list.size() > 0) {
			for (int k = 0; k < list.size(); k++) {
				if (list.get(k).getName().equals(widgetEntity.getSelect())) {
					content = list.get(k).getValue().substring(1,
							(list.get(k).getValue().length() - 1));
				}
			}
		}
		if (!IsNullOrEmpty.isEmpty(content)) {
			String[] selectData = content.split(",");
			if (selectData != null && selectData.length>0) {
				for (int g = 0; g < selectData.length; g++) {
					selectData[g] = selectData[g].substring(1,
							(selectData[g].length() - 1));
				}
			}
			final List<String> listSelectData = new ArrayList<String>(Arrays.asList(selectData));
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_single = new Intent(activity,
							SingleSelectActivity.class);
					intent_single.putExtra(Global.KEY_SINGLE_SELECTED, getText()
							.toString());
					intent_single.putExtra("singleselect",(Serializable)listSelectData);
					intent_single.putExtra("id", widgetEntity.getId());
					intent_single.putExtra("name",
							widgetEntity.getName());
					intent_single.putExtra("placeHolder", widgetEntity.getPlaceholder());
					activity.startActivityForResult(intent_single,Global.INTENT_SEND);
				}
			});
		}else {
			// No matching config entry: the select string itself is sent as the single option.
			final List<String> listSelectData =new ArrayList<String>();
			listSelectData.add(widgetEntity.getSelect());
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_single = new Intent(activity,
							SingleSelectActivity.class);
					intent_single.putExtra(Global.KEY_SINGLE_SELECTED, getText()
							.toString());
					intent_single.putExtra("singleselect",(Serializable)listSelectData);
					intent_single.putExtra("id", widgetEntity.getId());
					intent_single.putExtra("name",
							widgetEntity.getName());
					intent_single.putExtra("placeHolder", widgetEntity.getPlaceholder());
					activity.startActivityForResult(intent_single,Global.INTENT_SEND);
				}
			});
		}
		
	}
}
