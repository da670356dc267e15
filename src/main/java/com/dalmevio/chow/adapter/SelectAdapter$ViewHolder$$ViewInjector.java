/*
 * Binds the check box and text views of one SelectAdapter row to its ViewHolder by id, and reset
 * nulls both fields.
 */
package com.dalmevio.chow.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class SelectAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.adapter.SelectAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the last argument names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.cb_text, "field 'cbText'");
    target.cbText = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = (TextView) view;
  }

  public static void reset(com.dalmevio.chow.adapter.SelectAdapter.ViewHolder target) {
    target.cbText = null;
    target.tvText = null;
  }
}
