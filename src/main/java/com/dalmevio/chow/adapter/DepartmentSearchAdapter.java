package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.DepartmentEntity;

import java.util.List;

/**
 * 部门搜索结果，每行一个部门名称；点击由打开它的界面处理
 */
public class DepartmentSearchAdapter extends BaseAdapter {
	private Activity activity;
	private List<DepartmentEntity> datas;

	public DepartmentSearchAdapter(Activity activity, List<DepartmentEntity> datas) {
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
		textView.setText(datas.get(position).getDepartment());
		return convertView;
	}
}
