package com.dalmevio.chow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ApplicationEntity;
import com.dalmevio.chow.entity.MenuEntity;

import java.util.List;

/**
 * 自定义桌面的菜单列表：同ExpandableListAdapter，每个子项右边多一个勾选框，点勾选框选中/取消
 */
public class CustomApplicationAdapter extends ExpandableListAdapter {

    public CustomApplicationAdapter(Context mContext, List<ApplicationEntity> entity) {
        super(mContext, entity);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        final MenuEntity menu = (MenuEntity) getChild(groupPosition, childPosition);
        // The holder is the tag set by the parent's getChildView, so that call must run first.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.iv_select.setImageResource(menu.isChecked() ? R.drawable.radio_checked : R.drawable.radio_uncheck);
        // A new listener is set on every bind and captures this row's menu, so a recycled view
        // never toggles the item it showed before.
        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.setChecked(!menu.isChecked());
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /** 选中的菜单id，用逗号隔开 */
    public String getSelected() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < getChildrenCount(i); j++) {
                MenuEntity menu = (MenuEntity) getChild(i, j);
                if (menu.isChecked()) {
                    // A comma goes only between ids: two checked items give "3,7", and none gives
                    // an empty string.
                    ids.append(ids.length() > 0 ? "," : "").append(menu.getId());
                }
            }
        }
        return ids.toString();
    }
}
