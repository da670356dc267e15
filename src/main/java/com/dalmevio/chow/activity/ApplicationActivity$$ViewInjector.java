/*
 * Copies five views out of a layout into the matching fields of ApplicationActivity, and clears
 * them again. inject looks up each id with finder.findRequiredView, casts the view to the field's
 * type and assigns it. The quoted field name is only the label used in the error when a required
 * view is missing. reset sets the same five fields to null, so the activity holds none of these
 * views after unbinding.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;
import com.dalmevio.chow.view.NLPullRefreshView;

public class ApplicationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.ApplicationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.expandlist, "field 'expandlist'");
    target.expandlist = (ExpandableListView) view;
    view = finder.findRequiredView(source, R.id.refresh_mylist, "field 'refreshMylist'");
    target.refreshMylist = (NLPullRefreshView) view;
  }

  public static void reset(com.dalmevio.chow.activity.ApplicationActivity target) {
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.expandlist = null;
    target.refreshMylist = null;
  }
}
