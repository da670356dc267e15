package com.dalmevio.chow.adapter;

import com.dalmevio.chow.activity.RoomCodeActivity;
import com.dalmevio.chow.entity.RoomCodeSelectEntity;

import java.util.List;

/**
 * 座栋列表；点击由 RoomCodeActivity 处理
 */
public class BlockAdapter extends TextListAdapter<RoomCodeSelectEntity> {
	public BlockAdapter(RoomCodeActivity activity, List<RoomCodeSelectEntity> datas) {
		super(activity, datas);
	}

	@Override
	protected String text(RoomCodeSelectEntity item) {
		return item.getBlock();
	}
}
