/*
 * Binds RegionAdapter.ViewHolder's text and container fields to the tv_text and ll_itemview views
 * found in a source through ButterKnife's finder; reset clears both references. findRequiredView
 * fails with the given field description when an id is absent.
 */
package com.dalmevio.chow.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class RegionAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegionAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_itemview, "field 'llItemview'");
    target.llItemview = (LinearLayout) view;
  }

  public static void reset(RegionAdapter.ViewHolder target) {
    target.tvText = null;
    target.llItemview = null;
  }
}
