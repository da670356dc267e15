/*
 * Builds one list row per map in strMaps, each drawn by an ItemView from that map together with
 * the full templeEntities list, which every row receives whole rather than one entry per position.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.view.ItemView;

import java.util.List;
import java.util.Map;

public class ItemViewAdapter extends BaseAdapter {
    private List<Map<String, Object>> strMaps;
    private List<List<TempleEntity>> templeEntities;
    private Activity activity;
    private int width;

    public ItemViewAdapter(Activity activity, List<Map<String, Object>> strMaps,
                           List<List<TempleEntity>> templeEntities, int width) {
        this.strMaps = strMaps;
        this.templeEntities = templeEntities;
        this.activity = activity;
        this.width = width;
    }

    @Override
    public int getCount() {
        return strMaps.size();
    }

    @Override
    public Object getItem(int position) {
        return strMaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ItemView is built on each call and convertView is ignored, so every scroll
        // rebuilds the row from its map.
        ItemView itemView = new ItemView(activity, strMaps.get(position), templeEntities, width);
        return itemView.initItemView(strMaps.get(position), templeEntities);
    }
}
