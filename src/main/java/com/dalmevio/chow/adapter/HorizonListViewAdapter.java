/*
 * Pages through mapData in a ViewPager, one page per map, each built by ItemView from that map
 * plus the shared htemples templates and width. Tapping a page passes detailData's hclick, the
 * page view, its map and paramMap to ActionUtil.ActionClick. Pages are created fresh in
 * instantiateItem and removed in destroyItem, and each page's view serves as its key object.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.view.ItemView;

import java.util.List;
import java.util.Map;

public class HorizonListViewAdapter extends PagerAdapter {
    List<List<TempleEntity>> htemples;
    Activity mcontext;
    List<Map<String, Object>> mapData;
    /**
     * Raw map stored in a typed field and passed unchanged to ActionUtil on each tap.
     */
    Map<String, String> paramMap;
    DetailDataEntity detailData;
    private int width;


    public HorizonListViewAdapter(List<List<TempleEntity>> htemples, Activity mcontext, List<Map<String, Object>> mapData, Map paramData, DetailDataEntity detailData, int width) {
        super();
        this.htemples = htemples;
        this.mcontext = mcontext;
        this.mapData = mapData;
        this.paramMap = paramData;
        this.detailData = detailData;
        this.width=width;
    }

    /**
     * Removes a page that leaves the screen from the container; instantiateItem adds it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Builds a new ItemView for each page; the view is added to the container and returned, so
        // isViewFromObject matches pages by identity.
        ItemView itemView = new ItemView(mcontext, mapData.get(position), htemples,width);
        final View view = itemView.initItemView(mapData.get(position), htemples);
        //点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created at tap time, so ActionUtil gets detailData.getHclick() as it is when the
                // tap happens.
                ActionUtil actionUtil = new ActionUtil(mcontext, detailData.getHclick(), view, mapData.get(position), paramMap, null);
                actionUtil.ActionClick();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return mapData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to PagerAdapter, which reports every page as unchanged, so notifyDataSetChanged
        // does not rebuild pages that already exist.
        return super.getItemPosition(object);
    }
}
