/*
 * Shows the regions of one district as a selectable list. Tapping a region highlights it, writes
 * "district-region" into the shared text view and stores the region id and name on
 * CommunitySelectActivity's static postEntity. In community mode the tap then loads that region's
 * communities into the second ListView through a new CommunityAdapter. Otherwise it packs the
 * district and region into an Intent, sets that as the activity's result under
 * Global.AREA_SELECT_RESULT and finishes the activity. Only the full constructor sets the fields
 * that getView and the click handler rely on.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.CommunitySelectActivity;
import com.dalmevio.chow.entity.CommunityEntity;
import com.dalmevio.chow.entity.CommunityPostEntity;
import com.dalmevio.chow.entity.RegionEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionAdapter extends BaseAdapter {
    /**
     * Overwritten on every bind and every tap, so it holds the label of whichever row was bound or
     * tapped last.
     */
    private String regioned;
    // 存储自定义的选中位置
    private int selectItem = -1;
    // 填充填充数据
    private List<RegionEntity> regionEntities;
    private Activity mContext;
    List<CommunityEntity> communityEntity;
    CommunityAdapter communityAdapter;
    ListView listView;
     /**
      * Handed on to each new CommunityAdapter along with selectedAdapter, isSingle and textView.
      */
     List<String> selectedData;
    SelectedAdapter selectedAdapter;
    private TextView textView;
    private String areaStr;
    private boolean isSingle;
    private String saveId;
    private boolean ifCommunity;
    private String placeHolder;
    private String name;

    /**
     * Sets only the activity; regionEntities and every other field stay null, and getCount and
     * getView dereference regionEntities.
     */
    public RegionAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    public RegionAdapter(Activity mContext, List<RegionEntity> regionEntities, ListView listView,
                         List<String> selectedData, SelectedAdapter selectedAdapter, String areaStr,
                         boolean isSingle, String saveId, boolean ifCommunity, TextView textView, String placeHolder, String name) {
        this.mContext = mContext;
        this.regionEntities = regionEntities;
        this.listView = listView;
        this.selectedData = selectedData;
        this.selectedAdapter = selectedAdapter;
        this.areaStr = areaStr;
        this.isSingle = isSingle;
        this.saveId = saveId;
        this.ifCommunity = ifCommunity;
        this.textView = textView;
        this.placeHolder = placeHolder;
        this.name = name;
    }

    @Override
    public int getCount() {
        return regionEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return regionEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout and binds its holder through ButterKnife; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_district_text, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        regioned = areaStr + "-" + regionEntities.get(position).getRegion();
        // The highlight is recomputed on every bind because rows are recycled; without the else
        // branch, a recycled row would keep the colour of an earlier selected position.
        if (position == selectItem) {
            viewHolder.llItemview.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
        } else {
            viewHolder.llItemview.setBackgroundColor(Color.TRANSPARENT);
        }
        viewHolder.llItemview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selection is stored before notifyDataSetChanged runs below, so the redraw
                // highlights the tapped row, e.g. tapping position 2 sets selectItem to 2 and the
                // next bind of row 2 uses main_color.
                setSelectItem(position);
                regioned = areaStr + "-" + regionEntities.get(position).getRegion();
                textView.setText(regioned);
                // postEntity is the same static field used below, so the region choice persists
                // across screens.
                CommunityPostEntity postEntity = CommunitySelectActivity.postEntity;
                postEntity.setRegion_id(regionEntities.get(position).getId());
                postEntity.setRegion(regionEntities.get(position).getRegion());
                if (ifCommunity) {
                    //得到小区的list
                    if (regionEntities.get(position).getRelevance_community() != null) {
                        communityEntity = regionEntities.get(position).getRelevance_community();
                        communityAdapter = new CommunityAdapter(mContext, communityEntity, selectedData, selectedAdapter, regioned, isSingle, textView);
                        listView.setAdapter(communityAdapter);
                        communityAdapter.notifyDataSetChanged();
                    } else {
                        communityEntity = new ArrayList<CommunityEntity>();
                        communityAdapter = new CommunityAdapter(mContext, communityEntity, selectedData, selectedAdapter, regioned, isSingle, textView);
                        listView.setAdapter(communityAdapter);
                        communityAdapter.notifyDataSetChanged();
                    }
                    // Redraws this list so the highlight moves to the tapped row.
                    notifyDataSetChanged();
                } else {
                    // Returns the choice to the caller: "value" is the readable path from
                    // getSendValue, and "json" holds the district name and id plus the region name
                    // and id.
                    Intent intent = new Intent();
                    intent.putExtra("id", saveId);
                    CommunityPostEntity postEntity1 = CommunitySelectActivity.postEntity;
                    JSONObject valueObject = new JSONObject();
                    try {
                        // The district name comes from areaStr, while district_id, region and
                        // region_id come from the shared postEntity, whose region fields were just
                        // set by this tap.
                        valueObject.put("district", areaStr);
                        valueObject.put("district_id", postEntity1.getDistrict_id());
                        valueObject.put("region", postEntity1.getRegion());
                        valueObject.put("region_id", postEntity1.getRegion_id());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("value", getSendValue(postEntity1));
                    intent.putExtra("json", valueObject.toString());
                    intent.putExtra("name", name);
                    intent.putExtra("placeHolder", placeHolder);
                    // The result is set before finish so that it is delivered to the calling
                    // activity.
                    mContext.setResult(Global.AREA_SELECT_RESULT, intent);
                    mContext.finish();
                    notifyDataSetChanged();
                }
            }
        });
        // The row label is only the region name; the district prefix appears only in textView and
        // in the result.
        viewHolder.tvText.setText(regionEntities.get(position).getRegion());

        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * 区 -商圈 -小区
     */
    private String getSendValue(CommunityPostEntity postEntity) {
        // Joins district, region and community with "-", stopping at the first empty part, e.g.
        // district "A", region "B" and an empty community give "A-B"; an empty district gives ""
        // even when a region is set.
        String value = "";
        if (!IsNullOrEmpty.isEmpty(postEntity.getDistrict())) {
            if (!IsNullOrEmpty.isEmpty(postEntity.getRegion())) {
                if (!IsNullOrEmpty.isEmpty(postEntity.getCommunity())) {
                    value = postEntity.getDistrict() + "-" + postEntity.getRegion() + "-" + postEntity.getCommunity();
                } else {
                    value = postEntity.getDistrict() + "-" + postEntity.getRegion();
                }
            } else {
                value = postEntity.getDistrict();
            }
        }
        return value;
    }

    static class ViewHolder {
        @InjectView(R.id.tv_text)
        TextView tvText;
        @InjectView(R.id.ll_itemview)
        LinearLayout llItemview;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
