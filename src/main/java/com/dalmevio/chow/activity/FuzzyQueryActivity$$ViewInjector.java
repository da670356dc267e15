/*
 * Binds the four views that FuzzyQueryActivity uses and clears them again. inject looks up each id
 * in source through the finder, which fails with the quoted field description when a view is
 * missing, then casts the view and stores it on the target; reset sets the same four fields back
 * to null.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class FuzzyQueryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.FuzzyQueryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lv_query, "field 'lvQuery'");
    target.lvQuery = (ListView) view;
    view = finder.findRequiredView(source, R.id.et_fuzzyquery, "field 'etFuzzyquery'");
    target.etFuzzyquery = (EditText) view;
  }

  public static void reset(com.dalmevio.chow.activity.FuzzyQueryActivity target) {
    target.tvCancel = null;
    target.llBack = null;
    target.lvQuery = null;
    target.etFuzzyquery = null;
  }
}
