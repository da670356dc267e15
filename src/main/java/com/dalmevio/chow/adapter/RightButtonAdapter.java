package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionDataEntity;

import java.util.List;

/**
 * 标题栏右侧弹出菜单：每行显示一个动作的标题，点击由InitNavigation处理
 */
public class RightButtonAdapter extends BaseAdapter {
	private Activity activity;
	private List<ActionDataEntity> data;

	public RightButtonAdapter(Activity activity, List<ActionDataEntity> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		// data must be non-null.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_rightbutton, parent, false);
		}
		ActionDataEntity entity = data.get(position);
		((TextView) convertView).setText(entity.getAction() == null ? "" : entity.getAction().getTitle());
		return convertView;
	}
}
