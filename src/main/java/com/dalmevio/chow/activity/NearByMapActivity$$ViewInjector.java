/*
 * Does the same for NearByMapActivity: inject looks up eight views by id through the finder, casts
 * each one to its field type and assigns it, and reset sets all eight back to null. The activity
 * calls map.onCreate right after ButterKnife.inject, so the MapView field has to be bound by then.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.dalmevio.chow.R;

public class NearByMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.NearByMapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    // The map id must resolve to the map library's MapView; a different view class at that id
    // makes this cast throw ClassCastException.
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = (MapView) view;
  }

  public static void reset(com.dalmevio.chow.activity.NearByMapActivity target) {
    target.ivRight = null;
    target.llRight = null;
    target.tvLine = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTopcontainer = null;
    target.map = null;
  }
}
