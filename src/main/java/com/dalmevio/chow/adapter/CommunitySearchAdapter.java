package com.dalmevio.chow.adapter;

import android.app.Activity;

import com.dalmevio.chow.entity.CommunitySearchEntity;

import java.util.List;

/**
 * 小区搜索结果：小区名和所在的区-商圈
 */
public class CommunitySearchAdapter extends TextListAdapter<CommunitySearchEntity> {
	/**
	 * Rows read as the community, two spaces, then district-region; a null part prints as "null".
	 */
	public CommunitySearchAdapter(Activity activity, List<CommunitySearchEntity> datas) {
		super(activity, datas);
	}

	@Override
	protected String text(CommunitySearchEntity item) {
		return item.getCommunity() + "  " + item.getDistrict() + "-" + item.getRegion();
	}
}
