/*
 * Backs a list of string options for single or multiple choice. The constructor turns the prior
 * choice into the selecteds array, and initDate and getView turn matches into per-position flags
 * in isSelected. getView then shows each row, coloring the chosen item in single mode or binding a
 * CheckBox to the flags in multi mode.
 */
package com.dalmevio.chow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择adapter
 * 1） 单选多选的标识 2）选中值得设置
 */
public class SelectAdapter extends BaseAdapter {

	private List<String> data;
	private Context mContext;
	/**
	 * Each SelectAdapter instance has its own map; the constructor starts it empty.
	 */
	private HashMap<Integer, Boolean> isSelected;// 用来控制CheckBox的选中状况
	private boolean isSingle;// 是否为单选
	private String strselected = "";// 上一个的选中数据
	private String selecteds[];

	public SelectAdapter(Context context, List<String> data, boolean isSingle,
						 String strselected) {
		this.mContext = context;
		this.data = data;
		this.isSingle = isSingle;
		isSelected = new HashMap<Integer, Boolean>();
		// Multi-choice input ends with a separator: "a;b;" is cut to "a;b" and split into
		// {"a","b"}. Single choice keeps the whole string as its one entry.
		if (!IsNullOrEmpty.isEmpty(strselected)) {
			if (isSingle) {
				this.strselected = strselected;
				selecteds = new String[1];
				selecteds[0] = this.strselected;
			} else {
				// 多选时去掉末尾的分隔符后按";"拆分
				this.strselected = strselected.substring(0,
						strselected.length() - 1);
				selecteds = this.strselected.split(";");
			}
		} else {
			selecteds = null;
			initDate();
		}


		// In single mode with a prior choice initDate is skipped, so the map starts empty; in
		// multi mode every position is flagged here.
		if (!isSingle) {// 如果是单选 do nothing;
			// 如果不是，默认设置全部为空
			initDate();
		}
	}

	// 初始化
	private void initDate() {
		// Sets each index false, then true when any selecteds entry equals its text exactly.
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				isSelected.put(i, false);
				getIsSelected().put(i, false);
				if (selecteds != null && selecteds.length > 0) {
					for (int j = 0; j < selecteds.length; j++) {
						if (selecteds[j].equals(data.get(i))) {
							getIsSelected().put(i, true);
							isSelected.put(i, true);
						}
					}
				}
			}
		}

	}

	/**
	 * 有选中项时，清除
	 */
	public void clearAll() {
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				isSelected.put(i, false);
				getIsSelected().put(i, false);
			}
			// Nulling selecteds also drops the single-mode highlight and stops getView re-marking
			// preselected rows.
			selecteds = null;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_text, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
			// Preselected rows are marked only when a row view is freshly inflated, not when one
			// is recycled.
			if (selecteds != null && selecteds.length > 0) {
				for (int j = 0; j < selecteds.length; j++) {
					if (selecteds[j].equals(data.get(position))) {
						isSelected.put(position, true);
						setIsSelected(isSelected);
					}
				}
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Brace-wrapped text is parsed as JSON and its "text" field is shown; if parsing throws,
		// setText is skipped for this row.
		if (data.get(position).startsWith("{") && data.get(position).endsWith("}")) {
			try {
				JSONObject jsonObject = new JSONObject(data.get(position));
				viewHolder.tvText.setText(jsonObject.optString("text"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			viewHolder.tvText.setText(data.get(position));
		}
		// Reset on every bind so a recycled view loses the highlight of the row it showed before.
		viewHolder.tvText.setTextColor(mContext.getResources().getColor(
				R.color.font_text));

		if (isSingle) {// 单选
			viewHolder.cbText.setVisibility(View.GONE);
			if (selecteds != null) {
				if (selecteds[0].equals(data.get(position)))
					viewHolder.tvText.setTextColor(mContext.getResources()
							.getColor(R.color.main_color));
			}

		} else {// 多选
			// Replaced before setChecked so a recycled CheckBox writes to this position, not its
			// earlier one. setChecked may then fire it with the stored value, which leaves the map
			// unchanged.
			viewHolder.cbText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					if (isChecked) {
						isSelected.put(position, true);
						setIsSelected(isSelected);
					} else {
						isSelected.put(position, false);
						setIsSelected(isSelected);
					}
				}
			});
			// Unboxing needs an entry for this position, which initDate creates for the list size
			// at construction.
			viewHolder.cbText.setChecked(getIsSelected().get(position));
		}

		return convertView;
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	static class ViewHolder {
		@InjectView(R.id.tv_text)
		TextView tvText;

		@InjectView(R.id.cb_text)
		CheckBox cbText;

		ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}

}
