/*
 * List-picker field. A click builds a request URL from the saved base URI, the widget's uri, the
 * saved token and the widget's extra parameters. It then opens MyListActivity with that URL for a
 * result. getUri_param turns the uri_param JSON object into an encoded query string.
 */
package com.dalmevio.chow.definewidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.entity.ParamEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefineChooseHouse extends DefineBaseButton {

	@SuppressLint("ResourceAsColor")
	public DefineChooseHouse(final Activity context, final WidgetEntity widgetEntity, int width,
			boolean isPic, String colorString, String justifyContent, Map map,
			InitNavigation initNavigation, int height, boolean isPicVisible) {
		super(context, widgetEntity, width, isPic, colorString, justifyContent, map,
				initNavigation, height, isPicVisible);
		// main_color here overrides whatever colour the base constructor chose.
		this.setTextColor(getResources().getColor(R.color.main_color));

		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 得到uri_param组合的字符串
				String uri = "";
				if (!(IsNullOrEmpty.isEmpty(widgetEntity.getUri_param()))) {
					uri = getUri_param(widgetEntity.getUri_param());
				}

				Intent intent_choose = new Intent(context, MyListActivity.class);

				// 跳转路径的问号判断
				if (widgetEntity.getUri().contains("?")) {
					intent_choose.putExtra(
							"uri",
							baseUri + widgetEntity.getUri() + "&token=" + token + "&" + uri);
				} else {
					intent_choose.putExtra(
							"uri",
							baseUri + widgetEntity.getUri() + "?token=" + token + "&" + uri);
				}

				context.startActivityForResult(intent_choose, Global.INTENT_SEND);

			}
		});
	}

	/**
	 * Returns "" for empty input or "{}". Otherwise keys are appended as they are and values are
	 * URL-encoded as UTF-8, in the order obj.keys() yields them; for example {"type":"a b"} gives
	 * "type=a+b". A parse failure is logged, and only entries read before it are used.
	 */
	private String getUri_param(String uriparam) {
		String newUri = "";
		List<ParamEntity> uri_param = new ArrayList<ParamEntity>();

		if (!(IsNullOrEmpty.isEmpty(uriparam)) && !(uriparam.equals("{}"))) {

			try {
				JSONObject obj = new JSONObject(uriparam);
				Iterator<String> iterator = obj.keys();
				while (iterator.hasNext()) {
					ParamEntity keyValueEntiy = new ParamEntity();
					String key = iterator.next();
					String value = obj.getString(key);

					keyValueEntiy.setKey(key);
					keyValueEntiy.setValue(value);
					uri_param.add(keyValueEntiy);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			for (int i = 0; i < uri_param.size(); i++) {
				// Only the first pair lacks a leading "&", so pairs come out as k1=v1&k2=v2.
				if (i == 0) {
					try {
						newUri += uri_param.get(i).getKey()
								+ "="
								+ URLEncoder.encode(uri_param.get(i).getValue(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					try {
						newUri += "&"
								+ uri_param.get(i).getKey()
								+ "="
								+ URLEncoder.encode(uri_param.get(i).getValue(),
										"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

			}

		} else {
			newUri = "";
		}

		return newUri;
	}

}
