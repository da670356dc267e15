package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.CommunitySearchEntity;

import java.util.List;

/**
 * 小区搜索结果：小区名和所在的区-商圈。The caller refills the same list and notifies, so the list is kept, not copied; clicks are the caller's.
 */
public class CommunitySearchAdapter extends BaseAdapter {
	private Activity activity;
	private List<CommunitySearchEntity> datas;

	public CommunitySearchAdapter(Activity activity, List<CommunitySearchEntity> datas) {
		this.activity = activity;
		this.datas = datas;
	}

	@Override
	public int getCount() {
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
		textView.setText(datas.get(position).getCommunity() + "  " + datas.get(position).getDistrict() + "-" + datas.get(position).getRegion());
		return convertView;
	}
}
