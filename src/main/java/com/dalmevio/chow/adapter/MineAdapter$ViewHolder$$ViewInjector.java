/*
 * Binds the six views of a MineAdapter row into its holder: two images, three text views and the
 * row layout.
 */
package com.dalmevio.chow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class MineAdapter$ViewHolder$$ViewInjector {
  /**
   * Each findRequiredView call fails through ButterKnife when the id is absent, naming the field
   * in the message, and the result is cast to the field's declared type, so a layout with a
   * different widget type fails with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final MineAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_mineitem, "field 'ivMineitem'");
    target.ivMineitem = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_arrowright, "field 'ivArrowright'");
    target.ivArrowright = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_mineitem_title, "field 'tvMineitemTitle'");
    target.tvMineitemTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mineitem_right, "field 'tvMineitemRight'");
    target.tvMineitemRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_second_title, "field 'tvSecondTitle'");
    target.tvSecondTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = (RelativeLayout) view;
  }

  /**
   * Nulls all six fields, dropping the holder's references to the row's views.
   */
  public static void reset(MineAdapter.ViewHolder target) {
    target.ivMineitem = null;
    target.ivArrowright = null;
    target.tvMineitemTitle = null;
    target.tvMineitemRight = null;
    target.tvSecondTitle = null;
    target.rlItem = null;
  }
}
