/*
 * Binds the text and delete-icon views of one SelectedAdapter row to its ViewHolder by id, failing
 * when either view is missing; reset nulls both fields so the holder stops referencing the views.
 */
package com.dalmevio.chow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class SelectedAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.adapter.SelectedAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_selected, "field 'tvSelected'");
    target.tvSelected = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) view;
  }

  public static void reset(com.dalmevio.chow.adapter.SelectedAdapter.ViewHolder target) {
    target.tvSelected = null;
    target.ivDelete = null;
  }
}
