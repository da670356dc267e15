package com.dalmevio.chow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.chow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框的适配器：每行显示一项的文字，选中的一项用主题色
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * Reports the position of the chosen item.
	 */
	public static interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	protected Context mContext;
	protected List<T> mObjects = new ArrayList<T>();
	protected int mSelectItem = 0;

	public AbstractSpinerAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * A null list becomes empty. The caller's list is stored as given. selIndex is not
	 * range-checked, so a value such as -1 highlights no row.
	 */
	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects == null ? new ArrayList<T>() : objects;
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_district_text, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tv_text);
		// String.valueOf shows T's toString(); a null item shows "null".
		textView.setText(String.valueOf(getItem(pos)));
		// Only the row at mSelectItem uses main_color; all others use font_text.
		textView.setTextColor(mContext.getResources().getColor(pos == mSelectItem ? R.color.main_color : R.color.font_text));
		return convertView;
	}
}
