package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.CommunitySelectActivity;
import com.dalmevio.chow.entity.CommunityEntity;
import com.dalmevio.chow.entity.CommunityPostEntity;
import com.dalmevio.chow.module.Global;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区列表（第三列）。单选时点击即返回"区-商圈-小区"及六个字段的json；多选时加入已选列表。
 */
public class CommunityAdapter extends BaseAdapter {
	private Activity mContext;
	private List<CommunityEntity> communityEntities;
	private List<String> selectedData;
	private SelectedAdapter selectedAdapter;
	private String regioned;
	private boolean isSingle;
	private TextView textView;
	/**
	 * -1 means no row is highlighted until one is tapped.
	 */
	private int selectItem = -1;

	/**
	 * Empty adapter with no list and no settings: getCount returns 0. It is used to clear the
	 * third column.
	 */
	public CommunityAdapter(Activity mContext) {
		this.mContext = mContext;
	}

	public CommunityAdapter(Activity mContext, List<CommunityEntity> communityEntities, List<String> selectedData,
			SelectedAdapter selectedAdapter, String regioned, boolean isSingle, TextView textView) {
		this.mContext = mContext;
		this.communityEntities = communityEntities;
		this.selectedData = selectedData;
		this.selectedAdapter = selectedAdapter;
		this.regioned = regioned;
		this.isSingle = isSingle;
		this.textView = textView;
	}

	@Override
	public int getCount() {
		return communityEntities == null ? 0 : communityEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return communityEntities.get(position);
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
		final CommunityEntity community = communityEntities.get(position);
		TextView tvText = (TextView) convertView.findViewById(R.id.tv_text);
		tvText.setText(community.getCommunity());
		View llItemview = convertView.findViewById(R.id.ll_itemview);
		llItemview.setBackgroundColor(position == selectItem
				? mContext.getResources().getColor(R.color.main_color) : Color.TRANSPARENT);
		llItemview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectItem = position;
				notifyDataSetChanged();
				// The value appends the community to the prefix from the region column. For
				// example, "D-R" with community "C" gives "D-R-C".
				String value = regioned + "-" + community.getCommunity();
				if (textView != null) {
					textView.setText(value);
				}
				if (isSingle) {
					// District and region were already set on the shared postEntity by earlier
					// taps; only the community is filled here.
					CommunityPostEntity postEntity = CommunitySelectActivity.postEntity;
					postEntity.setCommunity(community.getCommunity());
					postEntity.setCommunity_id(community.getId());
					JSONObject valueObject = new JSONObject();
					try {
						valueObject.put("district", postEntity.getDistrict());
						valueObject.put("district_id", postEntity.getDistrict_id());
						valueObject.put("region", postEntity.getRegion());
						valueObject.put("region_id", postEntity.getRegion_id());
						valueObject.put("community", postEntity.getCommunity());
						valueObject.put("community_id", postEntity.getCommunity_id());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent = mContext.getIntent();
					Intent result = new Intent();
					// id, name and placeHolder are passed back unchanged from the launching
					// intent.
					result.putExtra("id", intent.getStringExtra("id"));
					result.putExtra("value", value);
					result.putExtra("json", valueObject.toString());
					result.putExtra("name", intent.getStringExtra("name"));
					result.putExtra("placeHolder", intent.getStringExtra("placeHolder"));
					mContext.setResult(Global.COMMUNITY_SELECT_RESULT, result);
					mContext.finish();
				} else if (selectedData != null && !selectedData.contains(value)) {
					selectedData.add(value);
					selectedAdapter.notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}
}
