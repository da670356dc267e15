package com.dalmevio.chow.adapter;

import android.app.Activity;

import com.dalmevio.chow.entity.DepartmentEntity;

import java.util.List;

/**
 * 部门搜索结果，每行一个部门名称；点击由打开它的界面处理
 */
public class DepartmentSearchAdapter extends TextListAdapter<DepartmentEntity> {
	public DepartmentSearchAdapter(Activity activity, List<DepartmentEntity> datas) {
		super(activity, datas);
	}

	@Override
	protected String text(DepartmentEntity item) {
		// Only the department name is shown, not its path in the tree.
		return item.getDepartment();
	}
}
