package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.CommunitySelectActivity;
import com.dalmevio.chow.entity.AreaEntity;
import com.dalmevio.chow.entity.CommunityPostEntity;
import com.dalmevio.chow.entity.RegionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 区列表：点击一个区后高亮，记下区名和id，并在第二列显示该区的商圈（RegionAdapter）。
 */
public class AreaAdapter extends BaseAdapter {
	private Activity mContext;
	private List<AreaEntity> areaEntities;
	private ListView lvTwo, lvThree;
	private List<String> selectedData;
	private SelectedAdapter selectedAdapter;
	private boolean isSingle;
	private String saveId;
	private boolean ifCommunity;
	private TextView textView;
	private String placeHolder;
	private String name;
	/**
	 * -1 means no row is highlighted until one is tapped.
	 */
	private int selectItem = -1;

	public AreaAdapter(Activity mContext, List<AreaEntity> areaEntities, ListView lvTwo, ListView lvThree,
			List<String> selectedData, SelectedAdapter selectedAdapter, boolean isSingle, String saveId,
			boolean ifCommunity, TextView textView, String placeHolder, String name) {
		this.mContext = mContext;
		this.areaEntities = areaEntities;
		this.lvTwo = lvTwo;
		this.lvThree = lvThree;
		this.selectedData = selectedData;
		this.selectedAdapter = selectedAdapter;
		this.isSingle = isSingle;
		this.saveId = saveId;
		this.ifCommunity = ifCommunity;
		this.textView = textView;
		this.placeHolder = placeHolder;
		this.name = name;
	}

	@Override
	public int getCount() {
		return areaEntities == null ? 0 : areaEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return areaEntities.get(position);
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
		final AreaEntity area = areaEntities.get(position);
		TextView tvText = (TextView) convertView.findViewById(R.id.tv_text);
		tvText.setText(area.getDistrict());
		View llItemview = convertView.findViewById(R.id.ll_itemview);
		// Only the last tapped row gets the main_color background; the rest are transparent.
		llItemview.setBackgroundColor(position == selectItem
				? mContext.getResources().getColor(R.color.main_color) : Color.TRANSPARENT);
		llItemview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the index and notifying repaints the highlight on all rows.
				selectItem = position;
				notifyDataSetChanged();
				// postEntity is shared through CommunitySelectActivity. Choosing a district clears
				// region and community, so a result never mixes values from another district.
				CommunityPostEntity postEntity = CommunitySelectActivity.postEntity;
				postEntity.setDistrict(area.getDistrict());
				postEntity.setDistrict_id(area.getId());
				postEntity.setRegion(null);
				postEntity.setRegion_id(null);
				postEntity.setCommunity(null);
				postEntity.setCommunity_id(null);
				// textView is optional; when it is given it shows the current path.
				if (textView != null) {
					textView.setText(area.getDistrict());
				}
				// A district with no regions gets an empty second column.
				List<RegionEntity> regions = area.getRelevance_region() != null
						? area.getRelevance_region() : new ArrayList<RegionEntity>();
				if (lvTwo != null) {
					// A new RegionAdapter is built on each tap and carries every selection setting
					// down to the next column.
					lvTwo.setAdapter(new RegionAdapter(mContext, regions, lvThree, selectedData, selectedAdapter,
							area.getDistrict(), isSingle, saveId, ifCommunity, textView, placeHolder, name));
				}
				if (lvThree != null) {
					// The one-argument CommunityAdapter has no list, so getCount is 0 and the
					// third column is cleared.
					lvThree.setAdapter(new CommunityAdapter(mContext));
				}
			}
		});
		return convertView;
	}
}
