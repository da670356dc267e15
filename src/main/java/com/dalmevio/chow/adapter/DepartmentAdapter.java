package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.UserSelectActivity;
import com.dalmevio.chow.entity.DepartmentEntity;
import com.dalmevio.chow.entity.DepartmentUserEntity;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 部门树的一级（一列）。点击一个部门：记为当前选择（department_id / adapter_value），在已选路径里
 * 显示，并在右边加一列它的下级部门（人员选择界面再加一列该部门的人员）。
 */
public class DepartmentAdapter extends BaseAdapter {
	/** The department picked last, read by the confirm button. */
	public static String department_id = "";
	/**
	 * These are static, so every column and screen shares them, and they keep the last pick until
	 * the next click overwrites them.
	 */
	public static String adapter_value = "";

	private Activity mContext;
	private List<DepartmentEntity> datas;
	private LinearLayout baseLayout;
	private int width;
	private TextView tvDepartment;
	private String jsonobject;
	private HorizontalScrollView scrollView;
	private List<String> displayList;
	private int level;
	/**
	 * -1 means no row is highlighted yet.
	 */
	private int selectItem = -1;

	public DepartmentAdapter(Activity mContext, List<DepartmentEntity> datas, LinearLayout baseLayout, int width,
			TextView tvDepartment, String value, String jsonobject, HorizontalScrollView scrollView,
			List<String> displayList, int level) {
		this.mContext = mContext;
		this.datas = datas;
		this.baseLayout = baseLayout;
		this.width = width;
		this.tvDepartment = tvDepartment;
		this.jsonobject = jsonobject;
		this.scrollView = scrollView;
		this.displayList = displayList;
		this.level = level;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_district_text, parent, false);
		}
		final DepartmentEntity department = datas.get(position);
		TextView tvText = (TextView) convertView.findViewById(R.id.tv_text);
		tvText.setText(department.getDepartment());
		View llItemview = convertView.findViewById(R.id.ll_itemview);
		// Non-selected rows are reset to transparent because rows are recycled and may still carry
		// the highlight.
		llItemview.setBackgroundColor(position == selectItem
				? mContext.getResources().getColor(R.color.main_color) : Color.TRANSPARENT);
		llItemview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectItem = position;
				notifyDataSetChanged();
				department_id = department.getId();
				adapter_value = department.getDepartment();
				// displayList holds one name per column. Trimming to level drops this column's old
				// pick and everything to its right; for example, level 1 with [A, B, C] becomes
				// [A], then the new name is appended.
				while (displayList.size() > level) {
					displayList.remove(displayList.size() - 1);
				}
				displayList.add(department.getDepartment());
				String path = "";
				for (int i = 0; i < displayList.size(); i++) {
					path += (i == 0 ? "" : " > ") + displayList.get(i);
				}
				tvDepartment.setText(path);
				tvDepartment.setVisibility(View.VISIBLE);

				// 去掉右边的各列，再加上这个部门的下级
				LinearLayout container = (LinearLayout) baseLayout.getParent();
				// Columns to the right belong to the previous pick, so they are removed before
				// this department's children are added.
				int index = container.indexOfChild(baseLayout);
				while (container.getChildCount() > index + 1) {
					container.removeViewAt(index + 1);
				}
				List<DepartmentEntity> children = new ArrayList<DepartmentEntity>();
				// Children are found by matching pid against the whole tree, which is read again
				// from the cache on every click.
				for (DepartmentEntity entity : allDepartments()) {
					if (department.getId().equals(entity.getPid())) {
						children.add(entity);
					}
				}
				// A department with no children adds no column.
				if (children.size() > 0) {
					LinearLayout nextLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_lvbase, null);
					ListView lvBase = (ListView) nextLayout.findViewById(R.id.lv_base);
					lvBase.setAdapter(new DepartmentAdapter(mContext, children, nextLayout, width, tvDepartment, "",
							jsonobject, scrollView, displayList, level + 1));
					container.addView(nextLayout);
				}
				// The user-selection screen also adds a column of this department's people.
				if (mContext instanceof UserSelectActivity) {
					((UserSelectActivity) mContext).showUsers(department, container);
				}
				// The scroll is posted so it runs after the new column is laid out; scrolling now
				// would use the old width.
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(View.FOCUS_RIGHT);
					}
				});
			}
		});
		return convertView;
	}

	/** The whole tree, from the cached (serialized) DepartmentUserEntity. */
	private List<DepartmentEntity> allDepartments() {
		if (!IsNullOrEmpty.isEmpty(jsonobject)) {
			try {
				// The cached string is URL-decoded, then turned back into bytes with ISO-8859-1,
				// which maps each char from 0 to 255 to exactly one byte, as the object stream
				// expects.
				String redStr = URLDecoder.decode(jsonobject, "UTF-8");
				ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(redStr.getBytes("ISO-8859-1")));
				DepartmentUserEntity entity = (DepartmentUserEntity) ois.readObject();
				ois.close();
				if (entity != null && entity.getDepartment() != null) {
					return entity.getDepartment();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new ArrayList<DepartmentEntity>();
	}
}
