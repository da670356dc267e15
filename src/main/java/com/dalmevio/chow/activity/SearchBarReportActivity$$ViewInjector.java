/*
 * Binds the report screen's layout views to the activity's fields and clears them again. inject
 * looks up each of twelve views by resource id in source and casts it to the declared field type;
 * reset sets the same twelve fields to null so the activity no longer holds references to the
 * views.
 */
package com.dalmevio.chow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class SearchBarReportActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.dalmevio.chow.activity.SearchBarReportActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when source has no view with this
    // id, so a layout lacking any of these ids stops injection at that lookup.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_searchbar, "field 'llSearchbar'");
    target.llSearchbar = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_cols, "field 'llCols'");
    target.llCols = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.hsc_cols, "field 'hscCols'");
    // The cast assumes the layout declares this id with the custom horizontal scroll view type;
    // any other view type there fails with a ClassCastException.
    target.hscCols = (com.dalmevio.chow.view.ZHscrollview) view;
    view = finder.findRequiredView(source, R.id.ll_rows, "field 'llRows'");
    target.llRows = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sc_rows, "field 'scRows'");
    target.scRows = (com.dalmevio.chow.view.ZVscrollview) view;
    view = finder.findRequiredView(source, R.id.ll_data, "field 'llData'");
    target.llData = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.hsc_data, "field 'hscData'");
    target.hscData = (com.dalmevio.chow.view.ZHscrollview) view;
    view = finder.findRequiredView(source, R.id.sc_data, "field 'scData'");
    target.scData = (com.dalmevio.chow.view.ZVscrollview) view;
  }

  /**
   * Nulls exactly the fields that inject assigns, so a field added to inject needs a matching line
   * here.
   */
  public static void reset(com.dalmevio.chow.activity.SearchBarReportActivity target) {
    target.llBack = null;
    target.llSearch = null;
    target.llSearchbar = null;
    target.tvLine = null;
    target.llTitle = null;
    target.llCols = null;
    target.hscCols = null;
    target.llRows = null;
    target.scRows = null;
    target.llData = null;
    target.hscData = null;
    target.scData = null;
  }
}
