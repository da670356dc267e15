/*
 * Binds the map view and button of TestMapActivity's layout to its fields in inject and nulls them
 * in reset. Each lookup is required, so a missing id fails injection.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.dalmevio.chow.R;

public class TestMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TestMapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = (MapView) view;
    view = finder.findRequiredView(source, R.id.map_button, "field 'mapButton'");
    target.mapButton = (Button) view;
  }

  public static void reset(TestMapActivity target) {
    target.map = null;
    target.mapButton = null;
  }
}
