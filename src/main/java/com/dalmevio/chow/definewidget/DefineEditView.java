/*
 * Free-text form field built directly on EditText rather than DefineBaseButton, so it has no saved
 * base URI, token or arrow. The constructor shows the widget's value, writes it into the shared
 * map under the widget id, and sets colour, size, gravity, hint and an input rule. A TextWatcher
 * then rewrites the map entry after each edit, filtering characters first for the double rule.
 * Unlike its sibling widgets it never calls initNavigation.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Map;

public class DefineEditView extends EditText  {
	
	public DefineEditView(Activity context, final WidgetEntity widgetEntity, final Map map, int width, String colorString, String justifyContent) {
		super(context);
		// Alpha 0 hides the default EditText underline background while keeping the view editable.
		this.getBackground().setAlpha(0);
		this.setTextSize(16);
		this.setText(widgetEntity.getValue());
		map.put(widgetEntity.getId(),getText().toString());
		
		// This check needs more than seven characters, so "#AARRGGBB" is parsed while "#RRGGBB"
		// falls back to main_color.
		if (!IsNullOrEmpty.isEmpty(colorString) && colorString.startsWith("#")&& colorString.length()>7) {
			this.setTextColor(Color.parseColor(colorString));
		}else {
			this.setTextColor(getResources().getColor(R.color.main_color));
		}

		int height = widgetEntity.getHeight();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		
		// Height comes from the entity in dp, or 50 dp when it is zero or less. Width is used as
		// pixels.
		if (height > 0) {
			layoutParams.height = DisplayUtil.dip2px(context, height);
		} else {
			layoutParams.height = DisplayUtil.dip2px(context, 50);
		}
		
		layoutParams.width = width;
		
		this.setLayoutParams(layoutParams);
		
		if (!IsNullOrEmpty.isEmpty(justifyContent)){
			if (justifyContent.equals("left")) { // 左对齐
				
				this.setGravity(Gravity.LEFT);
			} else if (justifyContent.equals("right")) { // 右对齐
				this.setGravity(Gravity.RIGHT);
			} else if (justifyContent.equals("center")) { // 居中排列
				this.setGravity(Gravity.CENTER);
			}
		}else{
			this.setGravity(Gravity.LEFT);
		}
		
		if (!IsNullOrEmpty.isEmpty(widgetEntity.getPlaceholder())) {
			this.setHint(widgetEntity.getPlaceholder());
			this.setHintTextColor(getResources().getColor(R.color.font_text2));
		}
		
		// 限制输入格式
		if(!IsNullOrEmpty.isEmpty(widgetEntity.getRule())) {
			// Under the double rule, text that already holds characters but no dot gets the phone
			// keypad; otherwise it gets the number keypad.
			if(widgetEntity.getRule().equals("number")) {	// 限制只能输入整数
				this.setInputType(InputType.TYPE_CLASS_NUMBER);
				
			}else if(widgetEntity.getRule().equals("double")) {	// 浮点数
				
				String text = this.getText().toString();
				if(!text.contains(".") && text.length() !=0) {
					this.setInputType(InputType.TYPE_CLASS_PHONE);
					
				}else {
					this.setInputType(InputType.TYPE_CLASS_NUMBER);
				}	
			}else if(widgetEntity.getRule().startsWith("length")){	// 限制字符长度
				// The limit is whatever follows the last colon, so "length:20" caps input at 20
				// characters. A non-integer suffix makes Integer.parseInt throw from the
				// constructor.
				String length = widgetEntity.getRule().substring(widgetEntity.getRule().lastIndexOf(":")+1, widgetEntity.getRule().length());
				this.setFilters(new InputFilter[]{
						new InputFilter.LengthFilter(Integer.parseInt(length))
				});
			}
		}
		this.addTextChangedListener(new TextWatcher() {
			String digits = ".0123456789";
			String tmp = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// tmp keeps the text as it was before the change, so afterTextChanged can tell a
				// real edit from its own rewrite.
				tmp = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				
					// Each write-back re-enters the watcher, and the nesting stops once a pass
					// sees text equal to what it held before the change. Each outer pass then
					// moves the cursor to the end and stores the text. For example, typing "a"
					// after "1" filters "1a" to "1", so the map ends with "1". Once the text holds
					// a dot, no filtering is done.
					if ("double".equals(widgetEntity.getRule())) {	// 浮点数
						
						String text = getText().toString();
						if(!text.contains(".") && text.length() !=0) {
							
							setInputType(InputType.TYPE_CLASS_PHONE);
							String str = s.toString();
							if (str.equals(tmp)) {
								return;
							}
							// 只保留数字和小数点
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i < str.length(); i++) {
								if (digits.indexOf(str.charAt(i)) >= 0) {
									sb.append(str.charAt(i));
								}
							}
							tmp = sb.toString();
							
							setText(tmp);
							setSelection(getText().length());
							
						}else {
							setInputType(InputType.TYPE_CLASS_NUMBER);
							
						}
						
						
					}
					
				
				// This runs for every rule, so the map follows the field's text after each edit.
				map.put(widgetEntity.getId(),getText().toString());
			}
		});

	}

}
