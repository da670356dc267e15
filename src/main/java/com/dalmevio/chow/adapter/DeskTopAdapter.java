package com.dalmevio.chow.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dalmevio.chow.activity.DeskTopActivity;
import com.dalmevio.chow.entity.DeskMenuEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.view.CusImageButton;

import java.util.List;

/**
 * 工作台菜单格子：图标在上、名称在下，点一下执行这个菜单的action
 */
public class DeskTopAdapter extends BaseAdapter {
	private DeskTopActivity activity;
	private List<DeskMenuEntity> data;

	public DeskTopAdapter(DeskTopActivity activity, List<DeskMenuEntity> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
		final DeskMenuEntity menu = data.get(position);
		// A new button is built on every call and convertView is ignored, so nothing from another
		// row carries over.
		CusImageButton button = new CusImageButton(activity, 40);
		// The fixed 90dp height keeps every cell the same height whatever the icon or label.
		button.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(activity, 90)));
		button.setGravity(Gravity.CENTER);
		button.setBackgroundColor(Color.WHITE);
		button.setImageResource(menu.getIcon());
		button.setTextViewText(menu.getName(), "#212121", 13);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action is resolved at click time, with the menu's name passed along.
				new ActionUtil(activity, menu.getAction(), v, null, null, menu.getName()).ActionClick();
			}
		});
		return button;
	}
}
