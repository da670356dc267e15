/*
 * Copies five views of CustomApplicationActivity into its fields by resource id, casting each to
 * its field's type, in inject, and sets the same five fields back to null in reset. The layout
 * with the expandable list and the pull-to-refresh view must already be set, as onCreate does
 * before ButterKnife.inject.
 */
package com.dalmevio.chow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class CustomApplicationActivity$$ViewInjector {

  /**
   * A missing id stops injection with an error naming the field, and a view of another class fails
   * at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.CustomApplicationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (android.widget.LinearLayout) view;

    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.expandlist, "field 'expandlist'");
    target.expandlist = (android.widget.ExpandableListView) view;

    view = finder.findRequiredView(source, R.id.refresh_mylist, "field 'refreshMylist'");
    target.refreshMylist = (com.dalmevio.chow.view.NLPullRefreshView) view;
  }

  public static void reset(com.dalmevio.chow.activity.CustomApplicationActivity target) {
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.expandlist = null;
    target.refreshMylist = null;
  }
}
