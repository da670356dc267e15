package com.dalmevio.chow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.SearchEntity;

import java.util.List;

/**
 * 房屋类型下拉列表的适配器：每行显示类型名称，文字用该项自己的颜色（选中项由调用方改色后刷新）
 */
public class SearchItemAdapter extends AbstractSpinerAdapter<SearchEntity> {

	public SearchItemAdapter(List<SearchEntity> list, Context context) {
		super(context);
		// The caller's list is used directly, so recoloring an item and refreshing changes that
		// row.
		mObjects = list;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_district_text, parent, false);
		}
		SearchEntity item = mObjects.get(pos);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_text);
		textView.setText(item.getName());
		// getColor must return a color value, not a resource id.
		textView.setTextColor(item.getColor());
		return convertView;
	}
}
