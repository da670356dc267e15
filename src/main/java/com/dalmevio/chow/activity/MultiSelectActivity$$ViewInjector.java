/*
 * Binds the nine widgets that MultiSelectActivity uses to that activity's package-private fields,
 * and clears them again. inject must run after the activity's layout is set, because every lookup
 * goes through source. reset sets each of the nine fields back to null, so a field read after
 * reset is null.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class MultiSelectActivity$$ViewInjector {
  /**
   * Each lookup passes the field name as a description, which the finder puts in the error it
   * throws when an id is absent, so a layout missing any of these ids fails here. The cast that
   * follows throws if the view at an id is of another class.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.MultiSelectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.bt_clear, "field 'btClear'");
    target.btClear = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_select, "field 'lvSelect'");
    target.lvSelect = (ListView) view;
    view = finder.findRequiredView(source, R.id.selectboxll, "field 'selectboxll'");
    target.selectboxll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.searchKeyET, "field 'searchKeyET'");
    target.searchKeyET = (EditText) view;
  }

  public static void reset(com.dalmevio.chow.activity.MultiSelectActivity target) {
    target.rlTopcontainer = null;
    target.btClear = null;
    target.llTitle = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.lvSelect = null;
    target.selectboxll = null;
    target.searchKeyET = null;
  }
}
