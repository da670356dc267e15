/*
 * Inflates the detail radio layout and fills its list with radio options through one of two
 * adapters. The adapters get the entity's options, its multi-select flag, its height, its id and
 * the shared mMap. The container's background is then set from the entity's colour.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.DetailRadioAdapter;
import com.dalmevio.chow.adapter.DetailRadioLeftAdapter;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Map;

public class DetailRadioView {
    private Activity mContext;
    private DetailDataEntity entity;
    private Map mMap;

    public DetailRadioView(Activity mContext, DetailDataEntity entity, Map mMap) {
        this.mContext = mContext;
        this.entity = entity;
        this.mMap = mMap;
    }

    public View drawItemView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_detailradio, null);
        NoScrollListView lvDetailradio = (NoScrollListView) view.findViewById(R.id.lv_detailradio);
        // A positive left_width selects the adapter variant that also receives that width; zero or
        // a negative value uses the plain adapter.
        if (entity.getLeft_width() > 0) {
            DetailRadioLeftAdapter adapter = new DetailRadioLeftAdapter(mContext, entity.getRadioData(), entity.is_mul(), entity.getHeight(), entity.getId(), mMap, entity.getLeft_width());
            lvDetailradio.setAdapter(adapter);
        } else {
            DetailRadioAdapter adapter = new DetailRadioAdapter(mContext, entity.getRadioData(), entity.is_mul(), entity.getHeight(), entity.getId(), mMap);
            lvDetailradio.setAdapter(adapter);
        }
        LinearLayout llRadiocontainer = (LinearLayout) view.findViewById(R.id.ll_radiocontainer);
        // Uses the entity colour only when it starts with "#" and is longer than six characters;
        // otherwise the container falls back to white.
        if (!IsNullOrEmpty.isEmpty(entity.getBackground_color()) && entity.getBackground_color().startsWith("#") && entity.getBackground_color().length() > 6) {
            llRadiocontainer.setBackgroundColor(Color.parseColor(entity.getBackground_color()));
        } else {
            llRadiocontainer.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return view;
    }
}
