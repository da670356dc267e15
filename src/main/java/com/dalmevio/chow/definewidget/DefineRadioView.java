/*
 * Builds a wrapping radio group from a "#"-separated option list, with one styled radio button per
 * option and each button's default drawable hidden. The option equal to the entity's value is
 * written to the form map, the map is pushed to InitNavigation, and that option's button is marked
 * selected. If no option matches, the first button is marked. Each later check replaces the map
 * entry with the checked button's text.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.view.FlowRadioGroup;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DefineRadioView extends FlowRadioGroup {

	public DefineRadioView(final Activity context,final WidgetEntity widgetEntity, 
			final Map map,final InitNavigation initNavigation,String color) {
		super(context);
		// Index of the initially marked button; it stays 0 when no option equals the value.
		int flag = 0;
		if (widgetEntity.getSelect().contains("#")) {
			List<String> selectDatas = Arrays.asList(widgetEntity.getSelect().split("#"));
			removeAllViews();
				for(int k=0;k<selectDatas.size();k++){
					RadioButton radioButton  = new RadioButton(context);
					radioButton.setBackgroundResource(R.drawable.selector_radbtn_background);
					radioButton.setText(selectDatas.get(k));
					// With duplicate options, each match overwrites the map entry and flag, so the
					// last match is marked.
					if(selectDatas.get(k).equals(widgetEntity.getValue())){
						map.put(widgetEntity.getId(), radioButton.getText().toString());
						initNavigation.updateMap(map);
						flag = k;
					}
					radioButton.setButtonDrawable(android.R.color.transparent);
					// Only colors starting with "#" are parsed, e.g. "#FF0000"; anything else
					// falls back to the main color.
					if(!IsNullOrEmpty.isEmpty(color)&&color.startsWith("#")&&color.length()>0){
						radioButton.setTextColor(Color.parseColor(color));
					}else{
						radioButton.setTextColor(getResources().getColor(R.color.main_color));
					}
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(10, 30, 10, 30);
					radioButton.setLayoutParams(lp);
					setLayoutParams(lp);
					addView(radioButton);
				}
			// This sets the view's selected state rather than checking the button, so the listener
			// below fires only once the user checks one.
			getChildAt(flag).setSelected(true);
		}
		final int finalFlag = flag;
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clears the initial mark so it does not stay on alongside the user's choice.
				getChildAt(finalFlag).setSelected(false);
				RadioButton tempButton = (RadioButton) findViewById(checkedId);
				map.put(widgetEntity.getId(), tempButton.getText().toString());
				initNavigation.updateMap(map);
			}
		});
	}
}
