/*
 * Builds one keyword-search cell in a row of widgets. It inflates a layout and sizes it to an
 * equal share of the screen width. The label shows the widget's saved keyword and field, or its
 * name as a hint. The current keyword/field pair is written as JSON into the shared map, and the
 * map is passed to initNavigation. Tapping the cell opens FuzzyQueryActivity for a result, and
 * refreshView later updates the label.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.FuzzyQueryActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键字搜索控件
 */
public class KeyWordSearchView {

	private Activity mContext;
	private List<WidgetEntity> widgetEntity;
	private int width = 0;
	private int index;
	private Map map;
	private InitNavigation initNavigation;
	private TextView textView;
	
	public KeyWordSearchView(Activity context,int index,List<WidgetEntity> widgetEntity,Map map,InitNavigation initNavigation)
	{
		this.mContext = context;
		this.widgetEntity = widgetEntity;
		this.index = index;
		this.map = map;
		this.initNavigation = initNavigation;
		WindowManager wm = context.getWindowManager(); 
		// Usable width is the screen width less 10dp; initKeyWordSearchView splits it evenly among
		// all widgets in the row.
		width = wm.getDefaultDisplay().getWidth()-DisplayUtil.dip2px(context, 10);
	}
	
	public View initKeyWordSearchView()
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_keywordsearch,null);
		final LinearLayout layout = (LinearLayout)view.findViewById(R.id.ll_keywordsearch);
		LinearLayout.LayoutParams layoutParams = null;
		layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Each widget gets an equal share, e.g. 1050 px over 3 widgets gives 350 px; an empty
		// widget list would divide by zero.
		layoutParams.width=width/widgetEntity.size();

		int margin = DisplayUtil.dip2px(mContext, 5);
		layoutParams.setMargins(margin, margin, margin, margin);
		layout.setLayoutParams(layoutParams);

		textView = (TextView)view.findViewById(R.id.tv_keyword);
		String keyword = "";
		String field = "";
		if(!IsNullOrEmpty.isEmpty(widgetEntity.get(index).getValue()))
		{
			// Plain text is shown as it is; a value that only starts with { or only ends with }
			// matches neither branch and keeps the layout's text.
			if(!widgetEntity.get(index).getValue().startsWith("{")&&
					!widgetEntity.get(index).getValue().endsWith("}"))
			{
				textView.setText(widgetEntity.get(index).getValue());
			}
			
			if(widgetEntity.get(index).getValue().startsWith("{")&&
					widgetEntity.get(index).getValue().endsWith("}"))
			{
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(widgetEntity.get(index).getValue());
					keyword = jsonObject.optString("keyword");
					field = jsonObject.optString("field");
					// The label is set only when both parts are non-empty, e.g.
					// {"keyword":"tea","field":"name"} shows tea:name.
					if(!IsNullOrEmpty.isEmpty(keyword)&&!IsNullOrEmpty.isEmpty(field)){
						textView.setText(keyword+":"+field);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					 
				}
				
			}
			// The map entry is always rebuilt as keyword/field JSON, so a plain-text value or a
			// failed parse stores both parts as empty strings.
			map.put(widgetEntity.get(index).getId(), "{\"keyword\":\""+keyword+"\",\"field\":\""+field+"\"}");
			initNavigation.updateMap(map);
			
			textView.setTextColor(mContext.getResources().getColor(R.color.main_color));
		}else if(!IsNullOrEmpty.isEmpty(widgetEntity.get(index).getName()))
		{
			textView.setText(widgetEntity.get(index).getName());
			textView.setTextColor(mContext.getResources().getColor(R.color.searchHintColor));
		}
		
		layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The select string lists choices separated by #, e.g. a#b#c gives [a, b, c];
				// copying into an ArrayList gives a Serializable list for the intent extra.
				List<String> queryData = new ArrayList<String>(Arrays.asList(widgetEntity.get(index).getSelect().split("#")));
				// With no map entry this becomes the text null, which JSONObject rejects, so the
				// field stays an empty string.
				String json = "" + map.get(widgetEntity.get(index).getId());
				String newFiled = "";
				try {
					JSONObject jsonObj = new JSONObject(json);
					newFiled= jsonObj.optString("field");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent_search = new Intent(mContext, FuzzyQueryActivity.class);
				intent_search.putExtra("fuzzyQueryData", (Serializable) queryData);
				intent_search.putExtra("id", widgetEntity.get(index).getId());
				intent_search.putExtra("position", "0");
				intent_search.putExtra("Jposition", index+"");
				intent_search.putExtra("name", widgetEntity.get(index).getName());
				intent_search.putExtra("filed", newFiled);
				intent_search.putExtra("isSearch", true);
				// The chosen value returns through the activity's onActivityResult under the
				// Global.INTENT_SEND request code.
				mContext.startActivityForResult(intent_search, Global.INTENT_SEND);
			}
		});
		
		return view;
		
	}
	
	/**
	 * Shows a non-empty value in the main colour, otherwise restores the widget name in the hint
	 * colour; textView is set only by initKeyWordSearchView, which must run first.
	 */
	public void refreshView(String value)
	{
		if(!IsNullOrEmpty.isEmpty(value))
		{
			textView.setText(value);
			textView.setTextColor(mContext.getResources().getColor(R.color.main_color));
		}else{
			textView.setText(widgetEntity.get(index).getName());
			textView.setTextColor(mContext.getResources().getColor(R.color.searchHintColor));
		}
	}

	
}
