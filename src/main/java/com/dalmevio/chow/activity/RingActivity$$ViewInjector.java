/*
 * Binds the ring demo screen's views into the fields of a RingActivity. inject looks up each view
 * by id, including a custom RingView, and casts it to the field's type. reset nulls all four
 * fields.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;
import com.dalmevio.chow.view.RingView;

public class RingActivity$$ViewInjector {
  /**
   * The ring view is bound first, then the title bar's back area, title and right-hand text. A
   * missing id fails with the field name in the description string.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.RingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ring, "field 'ring'");
    target.ring = (RingView) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
  }

  /**
   * Clears all four references that inject set.
   */
  public static void reset(com.dalmevio.chow.activity.RingActivity target) {
    target.ring = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
  }
}
