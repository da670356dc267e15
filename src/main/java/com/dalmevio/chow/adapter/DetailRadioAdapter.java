package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalmevio.chow.entity.RadioDataEntity;
import com.dalmevio.chow.util.DisplayUtil;

import java.util.List;
import java.util.Map;

/**
 * 单选/多选列表：与DetailRadioLeftAdapter相同，只是没有左侧留白，选择框紧挨内容
 */
public class DetailRadioAdapter extends DetailRadioLeftAdapter {
	/**
	 * This is kept here because dip2px in getView needs a context.
	 */
	private Activity activity;

	public DetailRadioAdapter(Activity activity, List<RadioDataEntity> data, boolean is_mul, int height, String id, Map mMap) {
		super(activity, data, is_mul, height, id, mMap, 0);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The parent's params for llPlace are replaced after super has built the row: wrap
		// content, centered vertically, with 10dp on both sides.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.leftMargin = lp.rightMargin = DisplayUtil.dip2px(activity, 10);
		((ViewHolder) view.getTag()).llPlace.setLayoutParams(lp);
		return view;
	}
}
