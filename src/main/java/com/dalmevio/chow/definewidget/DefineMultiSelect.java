/*
 * Renders a button-style multi-select field whose selection is a semicolon-separated string. The
 * constructor shows the current value, or the name as a hint, and when there is a value it stores
 * the shown text in the shared form map and pushes the map to InitNavigation. Options come from a
 * "#"-separated select string. If the select string has no "#", they come instead from a cached
 * "baseconfig" JSON list in shared preferences, where the select string names the config entry
 * that holds the options. In both cases a click opens MultiSelectActivity with the option list and
 * the current selection.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.MultiSelectActivity;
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

public class DefineMultiSelect extends DefineBaseButton {
	/**
	 * Holds the config entries parsed from shared preferences; it is only filled when the select
	 * string has no "#".
	 */
	private BaseConfigListEntity entity = new BaseConfigListEntity();
	public DefineMultiSelect(final Activity context, final WidgetEntity widgetEntity,
			int width, boolean isPic, String color, String align,
			Map map, InitNavigation initNavigation, int height, boolean isPicVisible) {
		super(context, widgetEntity, width, isPic, color, align, map, initNavigation,height,isPicVisible);
		String value = widgetEntity.getValue();
		String name = widgetEntity.getName();
		if (!IsNullOrEmpty.isEmpty(value)) {
			// Rejoining the split parts drops trailing empty parts, so "a;b;" is shown as "a;b".
			if(widgetEntity.getValue().contains(";")){
				String[] selectData = widgetEntity.getValue().split(";");
				String values = "";
				for(int g = 0; g < selectData.length; g++){
					if(g== 0){
						values += selectData[g];
					}else{
						values += ";"+selectData[g];
					}
				}
				setText(values);
			}else{
				setText(widgetEntity.getValue());
			}
			// Stores the displayed text, so the map holds the value without its trailing
			// semicolons.
			map.put(widgetEntity.getId(), getText().toString());
			initNavigation.updateMap(map);
			if (!isPic) {
				setTextColor(getResources().getColor(R.color.main_color));
			}
		} else {
			if(!IsNullOrEmpty.isEmpty(widgetEntity.getName())){
				setText(name);
				setTextColor(getResources().getColor(R.color.font_text));
			}
		}
		if(widgetEntity.getSelect().contains("#")){
			final List<String> selectDatas = new ArrayList<String>(Arrays.asList(widgetEntity.getSelect().split("#")));
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String text = getText().toString();
					Intent intent_multiselect = new Intent(context, MultiSelectActivity.class);
					// Text without a final ";" gets one, e.g. "a;b" is sent as "a;b;"; text
					// already ending in ";" is sent unchanged, and empty text is sent as "".
					if(!IsNullOrEmpty.isEmpty(text)&&text.endsWith(";")){
						intent_multiselect.putExtra(Global.KEY_MULTI_SELECTED,text);
					}else if(!IsNullOrEmpty.isEmpty(text)&&!text.endsWith(";")){
						intent_multiselect.putExtra(Global.KEY_MULTI_SELECTED,text+";");
					}else{
						intent_multiselect.putExtra(Global.KEY_MULTI_SELECTED,"");
					}
					intent_multiselect.putExtra("multiselect",(Serializable) selectDatas);
					intent_multiselect.putExtra("id", widgetEntity.getId());
					intent_multiselect.putExtra("name", widgetEntity.getName());
					intent_multiselect.putExtra("placeHolder", widgetEntity.getPlaceholder());
					context.startActivityForResult(intent_multiselect, Global.INTENT_SEND);
				}
			});	
		}else{
			SharedPreferences preferences = context.getSharedPreferences(
					"baseconfig",Context.MODE_PRIVATE);
			// With no cached config, this branch sets no click listener.
			String jsonobject = preferences.getString("baseconfig", null);
			if(!IsNullOrEmpty.isEmpty(jsonobject)){
				List<BaseConfigEntity> entities = JSON.parseArray(jsonobject,BaseConfigEntity.class);
				entity.setData(entities);
				if(entity.getData()!=null||entity.getData().size()>0){
					initView(context,widgetEntity,entity.getData());
				}
			}
		}
	}
	
	/**
	 * Finds the config entry whose name equals the select string, turns its value into the option
	 * list and sets the click listener; if several entries match, the last one wins.
	 */
	private void initView(final Activity activity, final WidgetEntity widgetEntity,List<BaseConfigEntity> configEntities) {
		String content = null;
		if(configEntities!=null && configEntities.size()>0){
			for(int k=0;k<configEntities.size();k++){
				if(configEntities.get(k).getName().equals(widgetEntity.getSelect())){
					// Drops the value's first and last characters, e.g. ["a","b"] becomes "a","b".
					content = configEntities.get(k).getValue().substring(1, configEntities.get(k).getValue().length()-1);
				}
			}
		}
		if(!IsNullOrEmpty.isEmpty(content)){
			String[] selectData = content.split(",");
			if(selectData!=null&&selectData.length>0){
				for (int g = 0; g < selectData.length; g++) {
					// Each comma-separated part also loses its first and last character, so "a" in
					// quotes becomes a.
					selectData[g] = selectData[g].substring(1, selectData[g].length()-1);
				}
			}
			final List<String> listSelectData = new ArrayList<String>(Arrays.asList(selectData));
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_multiselect = new Intent(activity, MultiSelectActivity.class);
					// Unlike the inline branch, the current text is sent unchanged, with no ";"
					// appended.
					intent_multiselect.putExtra(Global.KEY_MULTI_SELECTED,getText().toString());
					intent_multiselect.putExtra("multiselect",(Serializable) listSelectData);
					intent_multiselect.putExtra("id", widgetEntity.getId());
					intent_multiselect.putExtra("name", widgetEntity.getName());
					intent_multiselect.putExtra("placeHolder", widgetEntity.getPlaceholder());
					activity.startActivityForResult(intent_multiselect, Global.INTENT_SEND);
				}
			});	
		}else{
			// When no entry matches, the select string itself becomes the single option.
			final List<String> listSelectData = new ArrayList<>();
			listSelectData.add(widgetEntity.getSelect());
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_multiselect = new Intent(activity, MultiSelectActivity.class);
					intent_multiselect.putExtra(Global.KEY_MULTI_SELECTED,getText().toString());
					intent_multiselect.putExtra("multiselect",(Serializable) listSelectData);
					intent_multiselect.putExtra("id", widgetEntity.getId());
					intent_multiselect.putExtra("name", widgetEntity.getName());
					intent_multiselect.putExtra("placeHolder", widgetEntity.getPlaceholder());
					activity.startActivityForResult(intent_multiselect, Global.INTENT_SEND);
				}
			});
		}
	}
}
