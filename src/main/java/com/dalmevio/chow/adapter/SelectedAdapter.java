/*
 * Lists the chosen tags, each with a delete icon. Deleting a tag records its text in
 * Global.DELETESTR and asks the area, region and community adapters to redraw. It then removes the
 * tag from selectedData and redraws this list.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.AreaEntity;
import com.dalmevio.chow.entity.DistrictEntity;
import com.dalmevio.chow.module.Global;

import java.util.List;

/**
 * 已选标签的adapter
 */
public class SelectedAdapter extends BaseAdapter {

	private Activity mContext;
	private List<String> selectedData;
	AreaAdapter areaAdapter;
	RegionAdapter regionAdapter;
	CommunityAdapter communityAdapter;
	ListView lv_two, lv_three;
	DistrictEntity entity;
	List<AreaEntity> areaEntities;

	public SelectedAdapter(Activity context, List<String> selectedData,
			AreaAdapter areaAdapters, RegionAdapter regionAdapters,
			CommunityAdapter communityAdapters, DistrictEntity entity, String saveId, boolean ifCommunity, String type_name, String type_id) {
		mContext = context;
		this.selectedData = selectedData;
		areaAdapter = areaAdapters;
		regionAdapter = regionAdapters;
		communityAdapter = communityAdapters;
		this.entity = entity;
		// entity must be non-null; its data feeds the AreaAdapter built next, which also receives
		// selectedData and this adapter.
		areaEntities = this.entity.getData();
		// The three adapters notified on delete are the ones created here and below; the
		// constructor arguments stored above are replaced.
		areaAdapter = new AreaAdapter(mContext, areaEntities, lv_two, lv_three,
				selectedData, SelectedAdapter.this, false, saveId, ifCommunity,null, type_name, type_id);
		regionAdapter = new RegionAdapter(mContext);
		communityAdapter = new CommunityAdapter(mContext);
	}

	@Override
	public int getCount() {
		return selectedData.size();
	}

	@Override
	public Object getItem(int position) {
		return selectedData.get(position);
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
					R.layout.item_selected, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvSelected.setText(selectedData.get(position));
		// The listener is rebound on every bind so position matches the row now shown, including
		// after removals shift the list.
		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 对应的选中状态取消
				// 以下三个列表均刷新
				Global.DELETESTR = selectedData.get(position);
				areaAdapter.notifyDataSetChanged();
				regionAdapter.notifyDataSetChanged();
				communityAdapter.notifyDataSetChanged();

				// 改变dataList
				selectedData.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {

		@InjectView(R.id.tv_selected)
		TextView tvSelected;
		@InjectView(R.id.iv_delete)
		ImageView ivDelete;

		ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}

}
