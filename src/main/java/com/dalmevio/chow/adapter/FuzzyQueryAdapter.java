package com.dalmevio.chow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.FuzzyQueryActivity;

import java.util.List;

/**
 * 模糊查询的列表：每个查询字段一行（按原顺序，不过滤），显示"字段：输入的内容"
 */
public class FuzzyQueryAdapter extends BaseAdapter {
	private FuzzyQueryActivity activity;
	private List<String> keys;
	private String text;

	public FuzzyQueryAdapter(FuzzyQueryActivity activity, List<String> keys, String text) {
		this.activity = activity;
		this.keys = keys;
		this.text = text;
	}

	@Override
	public int getCount() {
		// keys must be non-null.
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_district_text, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tv_text);
		// Every row repeats the same typed text after its field name; keys [name, phone] with text
		// "ab" give "name：ab" and "phone：ab".
		textView.setText(keys.get(position) + "：" + text);
		return convertView;
	}
}
