/*
 * Looks up the four views a DetailRadioLeftAdapter.ViewHolder needs inside an inflated row and
 * stores them in its fields. reset sets those fields back to null so the holder drops its view
 * references.
 */
package com.dalmevio.chow.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class DetailRadioLeftAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DetailRadioLeftAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView throws, naming the field in its message, when the id is absent from the
    // row, so inject returns only with every field set.
    view = finder.findRequiredView(source, R.id.ll_place, "field 'llPlace'");
    target.llPlace = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cb_radio, "field 'cbRadio'");
    target.cbRadio = view;
    view = finder.findRequiredView(source, R.id.ll_radiocontainer, "field 'llRadiocontainer'");
    target.llRadiocontainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_itemradio, "field 'llItemradio'");
    target.llItemradio = (LinearLayout) view;
  }

  public static void reset(DetailRadioLeftAdapter.ViewHolder target) {
    target.llPlace = null;
    target.cbRadio = null;
    target.llRadiocontainer = null;
    target.llItemradio = null;
  }
}
