package com.dalmevio.chow.activity;

import com.dalmevio.chow.entity.CommunityPostEntity;

/**
 * 小区选择界面：区域选择界面加上第三列小区（区-商圈-小区）。The choice being built is kept in
 * {@link #postEntity}, which the area, region and community lists fill in turn.
 */
public class CommunitySelectActivity extends AreaSelectActivity {
	/**
	 * Static, so one choice is shared by every instance and kept until it is replaced.
	 */
	public static CommunityPostEntity postEntity = new CommunityPostEntity();
}
