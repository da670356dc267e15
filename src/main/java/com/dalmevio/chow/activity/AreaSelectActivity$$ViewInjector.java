/*
 * Binds ten views of the area-selection layout into AreaSelectActivity's fields and can release
 * them again.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class AreaSelectActivity$$ViewInjector {
  /**
   * Looks up each id with finder.findRequiredView, casts the result to the field's declared type
   * and assigns it. The quoted text names the field in the error raised when a required id is
   * absent. Each cast must match the widget type used in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.AreaSelectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_selected, "field 'tvSelected'");
    target.tvSelected = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_one, "field 'lvOne'");
    target.lvOne = (ListView) view;
    view = finder.findRequiredView(source, R.id.lv_two, "field 'lvTwo'");
    target.lvTwo = (ListView) view;
    view = finder.findRequiredView(source, R.id.lv_three, "field 'lvThree'");
    target.lvThree = (ListView) view;
    view = finder.findRequiredView(source, R.id.lv_selected, "field 'lvSelected'");
    target.lvSelected = (ListView) view;
    view = finder.findRequiredView(source, R.id.ll_selected, "field 'llSelected'");
    target.llSelected = (LinearLayout) view;
  }

  /**
   * Nulls exactly the ten fields that inject sets, so afterwards the activity holds none of the
   * bound views. A field added to inject needs a matching line here.
   */
  public static void reset(com.dalmevio.chow.activity.AreaSelectActivity target) {
    target.rlTopcontainer = null;
    target.tvSelected = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.lvOne = null;
    target.lvTwo = null;
    target.lvThree = null;
    target.lvSelected = null;
    target.llSelected = null;
  }
}
