package com.dalmevio.chow.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;
import com.dalmevio.chow.view.ListViewCompat;

/**
 * Binds the views of MyListActivity by id. Every view is required, so a layout without any one of
 * these ids fails inside findRequiredView before the activity can use it.
 */
public class MyListActivity$$ViewInjector {
    /**
     * Each cast must match the view class in the layout. A view of another class with the same id
     * raises ClassCastException here.
     */
    public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.MyListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llBack = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = (ImageView) view;
        view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
        target.rlTopcontainer = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
        target.tvLine = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_searchbar, "field 'llSearchbar'");
        target.llSearchbar = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.refresh_mylist, "field 'refreshMylist'");
        target.refreshMylist = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.lv_mylist, "field 'lvMylist'");
        target.lvMylist = (ListViewCompat) view;
        view = finder.findRequiredView(source, R.id.tv_nodate, "field 'tvNodate'");
        target.tvNodate = (TextView) view;
    }

    /**
     * Nulls every bound field so the activity stops holding its views. The fields stay null until
     * inject runs again.
     */
    public static void reset(com.dalmevio.chow.activity.MyListActivity target) {
        target.llBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.ivRight = null;
        target.rlTopcontainer = null;
        target.tvLine = null;
        target.llSearchbar = null;
        target.refreshMylist = null;
        target.lvMylist = null;
        target.tvNodate = null;
    }
}
