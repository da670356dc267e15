/*
 * Binds the views of FindActivity's layout to its eight view fields, and clears them again. inject
 * looks up each id in the given source through ButterKnife's finder and casts it to the field's
 * type, including the ListViewCompat list and the SwipeRefreshLayout. reset sets the same eight
 * fields back to null. ButterKnife.inject(this) in FindActivity.onCreate reaches inject after
 * setContentView.
 */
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
 * Modifying this file is incredibly dangerous. Future code generation may
 * break your app if done incorrectly. You have been warned.
 **/
public class FindActivity$$ViewInjector {
    /**
     * Every lookup is required. A missing id makes the finder fail with the quoted field
     * description, and a view of another type fails at its cast, so the layout and these casts
     * must change together.
     */
    public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.FindActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llBack = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = (TextView) view;
        view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
        target.rlTopcontainer = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.lv_find, "field 'lvFind'");
        target.lvFind = (ListViewCompat) view;
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
        target.llRight = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.refresh_find, "field 'refreshFind'");
        target.refreshFind = (SwipeRefreshLayout) view;
    }

    /**
     * Nulls exactly the fields that inject set, so later reads of them through the activity see
     * null.
     */
    public static void reset(com.dalmevio.chow.activity.FindActivity target) {
        target.llBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.rlTopcontainer = null;
        target.lvFind = null;
        target.ivRight = null;
        target.llRight = null;
        target.refreshFind = null;
    }
}
