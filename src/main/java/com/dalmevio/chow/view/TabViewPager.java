/*
 * Lays out a tab indicator above a ViewPager and sizes the whole view to the selected tab. Call
 * initTab once the view exists. It builds one page per tab content list with DetailView, records
 * each tab's height in pixels, and styles the indicator from the entity's colours and font size.
 * It then registers a listener that resets this view's height whenever a page is selected. The
 * page order, the title order and tabHeightList share the same index.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.TextPagerAdapter;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class TabViewPager extends LinearLayout {
    ViewPager pager;
    HorizontalIndicator indicator;
    ArrayList<Integer> tabHeightList;
    private NavigationEntity navigationEntity;
    public void setNavigationEntity(NavigationEntity navigationEntity) {
        this.navigationEntity = navigationEntity;
    }


    public TabViewPager(Context context) {
        super(context);
        init(context);
    }

    public TabViewPager(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabViewPager(Context context,@Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        View.inflate(context, R.layout.tabviewpager_viewlayout,this);
        pager = (ViewPager) findViewById(R.id.tabViewpager);
        indicator = (HorizontalIndicator) findViewById(R.id.tabtitleIndicator);
        // One pixel height per tab, filled by initTab and read by position when a page is
        // selected.
        tabHeightList = new ArrayList<>();
    }

    public void initTab(final DetailDataEntity dataEntity, Activity context){
        ((FragmentActivity)context).getSupportFragmentManager();
        List<String> titleList = dataEntity.getTabTitleList();
        List<List<DetailDataEntity>> tabContentList = dataEntity.getTabContentList();
        int tabsize = tabContentList.size();
        // Each tab's height is the indicator height plus the sum of its content items' heights, in
        // dp, then converted: a header of 40 with items of 100 and 200 gives dip2px(340).
        for (int i = 0; i < tabsize; i++) {

            int tabh = 0;
            for (int j = 0; j < tabContentList.get(i).size(); j++) {
                tabh = tabh + tabContentList.get(i).get(j).getHeight();
            }
            tabHeightList.add(DisplayUtil.dip2px(context,dataEntity.getHeight() + tabh));
        }

        // Color.parseColor throws IllegalArgumentException on a string it can't parse, so the
        // three colour fields must be valid colour strings.
        int chosecolor = Color.parseColor(dataEntity.getFont_color_on());
        int losecolor = Color.parseColor(dataEntity.getFont_color());
        int background_color = Color.parseColor(dataEntity.getBackground_color());
        indicator.setChoseAndLoseColor(chosecolor,losecolor,background_color,background_color);
        // The indicator is 10 dp taller than the header height counted in each tab's total.
        LinearLayout.LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,dataEntity.getHeight()+10));
        indicator.setLayoutParams(indicatorParams);
        // Screen width in pixels, passed to every DetailView.
        final int w=context.getResources().getDisplayMetrics().widthPixels;
        List<View> viewlist = new ArrayList<>();
        for (int i = 0; i < tabContentList.size(); i++) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            DetailView detailView = new DetailView(context,tabContentList.get(i),w,null);
            detailView.initDetailView(root);
            viewlist.add(root);
        }

        TextPagerAdapter adapter = new TextPagerAdapter(titleList,viewlist);
        pager.setAdapter(adapter);
        indicator.setVisibility(VISIBLE);
        indicator.setViewPager(pager,dataEntity.getFont_size());
        indicator.setTabChangeListener(new TabChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Replaces this view's layout params with full width and the height stored for
                // that tab, so the view shrinks or grows to fit the selected tab's content.
                LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,tabHeightList.get(position));
                TabViewPager.this.setLayoutParams(params);
                Log.v("tabheight", String.valueOf(tabHeightList.get(position)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selects the first tab after the listener is in place, so any selection callback this
        // causes sizes the view for tab 0.
        indicator.setSelectItem(0);
    }
}
