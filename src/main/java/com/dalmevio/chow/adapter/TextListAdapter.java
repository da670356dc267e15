package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.chow.R;

import java.util.List;

/**
 * 选择界面的文字列表：每行一段文字（item_district_text）；点击由打开它的界面处理。
 * The caller may refill the same list and notify, so the list is kept, not copied.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
	private Activity activity;
	private List<T> datas;

	public TextListAdapter(Activity activity, List<T> datas) {
		this.activity = activity;
		this.datas = datas;
	}

	/** 一行显示的文字 */
	protected abstract String text(T item);

	@Override
	public int getCount() {
		// A null list shows as empty, so getItem and getView are never called for it.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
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
		// Rows are recycled, so the text must be set on every bind.
		textView.setText(text(datas.get(position)));
		return convertView;
	}
}
