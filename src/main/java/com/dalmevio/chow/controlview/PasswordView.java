/*
 * Single-line masked text field for one widget in a row, with a transparent background. Its hint
 * and an optional number or length rule come from the widget. Every typed character outside
 * letters, digits, dot and underscore is stripped, and after each change the filtered text is
 * stored in the shared map under the widget id and the map is passed to initNavigation.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.WindowManager;
import android.widget.EditText;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.List;
import java.util.Map;

/**
 * 密码输入框
 */
public class PasswordView extends EditText{
	private int width  = 0;
	public PasswordView(final Activity context, int row, final int index,
			final List<WidgetEntity> widgetEntity, final Map map,final InitNavigation initNavigation)
	{
		super(context);
		setSingleLine(true);
		WindowManager wm = context.getWindowManager(); 
		width = wm.getDefaultDisplay().getWidth();
		if(widgetEntity.size()==1)
		{
			setWidth(width);
		}else{
			// Several fields share five sixths of the screen less 60 px each, e.g. 1080 px and 3
			// widgets give (900-180)/3 = 240 px.
			setWidth((width*5/6-widgetEntity.size()*60)/widgetEntity.size());
		}
		getBackground().setAlpha(0);
		setTextSize(15);
		setPadding(0, 4, 0, 0);
		
		setTransformationMethod(PasswordTransformationMethod.getInstance());
		setTextColor(getResources().getColor(R.color.main_color));
		
		if(!IsNullOrEmpty.isEmpty(widgetEntity.get(index).getPlaceholder()))
		{
			setHint(widgetEntity.get(index).getPlaceholder());
		}
		if(!IsNullOrEmpty.isEmpty(widgetEntity.get(index).getRule()))
		{
			if(widgetEntity.get(index).getRule().equals("number"))
			{
				setInputType(InputType.TYPE_CLASS_NUMBER);
			}else if(widgetEntity.get(index).getRule().startsWith("length"))
			{
				// Keeps the text after the last colon, e.g. length:8 gives 8; that text must parse
				// as an integer or parseInt throws.
				String s = widgetEntity.get(index).getRule().substring(widgetEntity.get(index).getRule().lastIndexOf(":")+1,widgetEntity.get(index).getRule().length());
				setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(s)) });//字符长度
			}
		}
		
		setSelection(getText().length());
		
		addTextChangedListener(new TextWatcher() {

			String tmp = "";
			// 允许输入的合法字符
			String digits = "._0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				tmp = s.toString();
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, 
					int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {

				String str = s.toString();

				// The setText below re-enters this watcher; the nested pass filters the already
				// filtered text again, and the recursion stops once a pass finds the text equal to
				// tmp.
				if (!str.equals(tmp)) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < str.length(); i++) {
						if (digits.indexOf(str.charAt(i)) >= 0) {
							sb.append(str.charAt(i));
						}
					}
					tmp = sb.toString();
					setText(tmp);
					setSelection(getText().length());
					// Every accepted change, including the nested passes, rewrites the map entry
					// with the current filtered text.
					map.put(widgetEntity.get(index).getId(), getText().toString());
					initNavigation.updateMap(map);
				}
			}
		});
	}

}
