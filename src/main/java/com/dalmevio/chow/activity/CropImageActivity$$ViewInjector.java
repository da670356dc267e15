/*
 * Copies the crop screen's views into the fields of a CropImageActivity and clears them again.
 * inject looks up each of the nine views by resource id in source and casts it to its field's
 * type, and reset sets the same nine fields to null. The layout holding these ids must be in place
 * first; CropImageActivity calls setContentView before ButterKnife.inject.
 */
package com.dalmevio.chow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class CropImageActivity$$ViewInjector {

  /**
   * Every lookup is required, so an id that is absent from source stops injection, and the quoted
   * text names the field in that error. A view whose class differs from the field's type fails at
   * the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.CropImageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clipImageLayout, "field 'clipImageLayout'");
    target.clipImageLayout = (com.dalmevio.chow.view.ClipImageLayout) view;

    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (android.widget.LinearLayout) view;

    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (android.widget.ImageView) view;

    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (android.widget.LinearLayout) view;

    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (android.widget.RelativeLayout) view;

    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = (android.widget.LinearLayout) view;
  }

  /**
   * Only the fields are cleared; the views themselves are left as they are.
   */
  public static void reset(com.dalmevio.chow.activity.CropImageActivity target) {
    target.clipImageLayout = null;
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.tvLine = null;
    target.rlTopcontainer = null;
    target.llTop = null;
  }
}
