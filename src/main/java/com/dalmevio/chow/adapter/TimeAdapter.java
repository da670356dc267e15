package com.dalmevio.chow.adapter;

import com.dalmevio.chow.activity.TimeActivity;

import java.util.List;

/**
 * 时间选择的小时或分钟列表，每行一个数字；点击由 TimeActivity 处理
 */
public class TimeAdapter extends TextListAdapter<String> {
	public TimeAdapter(TimeActivity activity, List<String> datas) {
		super(activity, datas);
	}

	@Override
	protected String text(String item) {
		// Items are already display text, so they pass through unchanged.
		return item;
	}
}
