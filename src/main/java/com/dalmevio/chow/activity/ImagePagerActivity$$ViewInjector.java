/*
 * Binds the five views of ImagePagerActivity, including its HackyViewPager, and clears them again.
 * inject finds each id in source through the finder, which fails with the quoted field description
 * if a view is absent, then casts the view and assigns it to the target; reset nulls the same five
 * fields, so they must be injected again before any further use.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;
import com.dalmevio.chow.view.HackyViewPager;

public class ImagePagerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.ImagePagerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (HackyViewPager) view;
    view = finder.findRequiredView(source, R.id.tv_pictype, "field 'tvPictype'");
    target.tvPictype = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
  }

  public static void reset(com.dalmevio.chow.activity.ImagePagerActivity target) {
    target.mPager = null;
    target.tvPictype = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
  }
}
