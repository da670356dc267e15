package com.dalmevio.chow.adapter;

import com.dalmevio.chow.activity.RoomCodeActivity;

import java.util.List;

/**
 * 门牌号列表；点击由 RoomCodeActivity 处理
 */
public class RoomCodeAdapter extends TextListAdapter<String> {
	public RoomCodeAdapter(RoomCodeActivity activity, List<String> datas) {
		super(activity, datas);
	}

	@Override
	protected String text(String item) {
		// Room codes are shown exactly as given.
		return item;
	}
}
