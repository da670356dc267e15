/*
 * Fills the input and delete image fields of an InputUpImageAdapter holder from a row view,
 * failing through the ButterKnife finder when either id is absent, and reset nulls both fields.
 */
package com.dalmevio.chow.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class InputUpImageAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InputUpImageAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_input, "field 'ivInput'");
    target.ivInput = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) view;
  }

  public static void reset(InputUpImageAdapter.ViewHolder target) {
    target.ivInput = null;
    target.ivDelete = null;
  }
}
