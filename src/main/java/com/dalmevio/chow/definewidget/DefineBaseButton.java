/*
 * Base single-line, clickable text widget for form fields. The constructor reads the saved base
 * URI and token, sizes the view and picks its gravity. It then sets text and colour from a
 * WidgetEntity, and each subclass adds its own value rendering and click handling afterwards. A
 * value wrapped in braces is not displayed here, because subclasses parse and show it themselves.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.io.Serializable;
import java.util.Map;

public class DefineBaseButton extends TextView implements Serializable, MapObject {
	/**
	 * Both fields are read from the private "token" preferences at construction and default to an
	 * empty string. They are package-visible so subclasses can build request URLs from them.
	 */
	String baseUri;
	String token;

	public DefineBaseButton(Activity context, WidgetEntity widgetEntity, int width, boolean isPic,
			String colorString, String justifyContent, Map map, InitNavigation initNavigation, int height,
			boolean isPicVisible) {
		super(context);

		// 得到baseuri
				SharedPreferences shared = context.getSharedPreferences("token", Context.MODE_PRIVATE);
				baseUri = shared.getString("baseuri", "");
				token = shared.getString("token", "");

		this.isPic = isPic;

		this.setClickable(true);
		this.setSingleLine(true);
		this.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Width is used as pixels, as passed. Height is given in dp and converted, and a height of
		// zero or less falls back to 50 dp.
		layoutParams.width = width;
	

		if (height > 0) {
			layoutParams.height = DisplayUtil.dip2px(context, height);
		} else {
			layoutParams.height = DisplayUtil.dip2px(context, 50);
		}

		// An unrecognised justifyContent keeps the TextView's default gravity. An empty one aligns
		// picture rows left and centres all other rows.
		if (!IsNullOrEmpty.isEmpty(justifyContent)) {
			if (justifyContent.equals("left")) { // 左对齐
				
				this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			} else if (justifyContent.equals("right")) { // 右对齐
				this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			} else if (justifyContent.equals("center")) { // 居中排列
				this.setGravity(Gravity.CENTER);
			}
		} else {
			if (isPic) { // 左对齐
				this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			} else {
				this.setGravity(Gravity.CENTER);
			}
		}


		this.setLayoutParams(layoutParams);
		this.setPadding(0, 0, DisplayUtil.dip2px(context, 5), 0);

		// A non-empty value is shown directly unless it starts with "{" and ends with "}". That
		// shape marks a JSON payload that a subclass renders itself.
		if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {

			// Only colours of at least seven characters are used, so "#RRGGBB" (7) and "#AARRGGBB"
			// (9) are parsed while a short form such as "#fff" falls back to the theme colour.
			if (!IsNullOrEmpty.isEmpty(colorString) && colorString.startsWith("#") && colorString.length() >= 7) {
				this.setTextColor(Color.parseColor(colorString));
			} else {
				if (isPic) {
					this.setTextColor(getResources().getColor(R.color.main_color));
				} else {
					this.setTextColor(getResources().getColor(R.color.font_text));
				}
			}

			if (!(widgetEntity.getValue().startsWith("{") && widgetEntity.getValue().endsWith("}")))
			
				this.setText(widgetEntity.getValue());
		
			

		} else {
			// With no value, the placeholder overrides the name when both exist. For example, name
			// "Area" and placeholder "Choose" shows "Choose" in font_text2. With neither, no text
			// is set and only the colour changes.
			if (!IsNullOrEmpty.isEmpty(widgetEntity.getName())) {
				this.setText(widgetEntity.getName());
				this.setTextColor(getResources().getColor(R.color.font_text));
			}
			if (!IsNullOrEmpty.isEmpty(widgetEntity.getPlaceholder())) {
				this.setText(widgetEntity.getPlaceholder());
				this.setTextColor(getResources().getColor(R.color.font_text2));
			}

			if (IsNullOrEmpty.isEmpty(widgetEntity.getName()) && IsNullOrEmpty.isEmpty(widgetEntity.getPlaceholder())) {
				this.setTextColor(getResources().getColor(R.color.main_color));
			}

		}

		// The right arrow is added only when both isPic and isPicVisible are true, and setIcon can
		// replace it later.
		if (isPic && isPicVisible) {
			Drawable right = getResources().getDrawable(R.drawable.arrow_right);
			right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
			setCompoundDrawables(null, null, right, null);
		}
		

	}

	private boolean isPic = false, isPicVisible = false;

	

	/**
	 * Replaces the right-hand compound drawable and leaves the view unchanged for null. Bounds
	 * must be set first because setCompoundDrawables draws with the drawable's own bounds, unlike
	 * setCompoundDrawablesWithIntrinsicBounds.
	 */
	public void setIcon(Drawable right) {
		if (right != null) {
			right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
			setCompoundDrawables(null, null, right, null);
			invalidate();
		}
	}

}
