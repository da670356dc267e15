package com.dalmevio.chow.adapter;

import com.dalmevio.chow.activity.RoomCodeActivity;
import com.dalmevio.chow.entity.UnitRoomEntity;

import java.util.List;

/**
 * 单元列表；点击由 RoomCodeActivity 处理
 */
public class UnitAdapter extends TextListAdapter<UnitRoomEntity> {
	public UnitAdapter(RoomCodeActivity activity, List<UnitRoomEntity> datas) {
		super(activity, datas);
	}

	@Override
	protected String text(UnitRoomEntity item) {
		// Each row shows only getUnit(); the entity's other fields are not displayed.
		return item.getUnit();
	}
}
