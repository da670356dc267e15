/*
 * Binds four views from the given source by resource id onto DeskTopActivity's package-visible
 * fields, casting each to its field type. inject sets the fields and reset sets the same four back
 * to null.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;
import com.dalmevio.chow.view.FloatView;
import com.dalmevio.chow.view.MyGridView;

public class DeskTopActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeskTopActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is not found and names the field through the description
    // string, so each cast after it always receives a view.
    view = finder.findRequiredView(source, R.id.gv_desktop, "field 'gvDesktop'");
    target.gvDesktop = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.tv_selected, "field 'tvSelected'");
    target.tvSelected = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
    target.rlSearch = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.float_view, "field 'floatView'");
    target.floatView = (FloatView) view;
  }

  public static void reset(DeskTopActivity target) {
    target.gvDesktop = null;
    target.tvSelected = null;
    target.rlSearch = null;
    target.floatView = null;
  }
}
