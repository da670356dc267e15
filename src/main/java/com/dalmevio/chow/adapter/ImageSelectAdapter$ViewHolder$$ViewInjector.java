/*
 * Copies three views of one ImageSelectAdapter row into its holder's fields and clears them again.
 * inject looks each id up through the ButterKnife finder, whose findRequiredView fails when the id
 * is missing and names the field in its message, then casts the view to the field's type; reset
 * sets the same three fields to null.
 */
package com.dalmevio.chow.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class ImageSelectAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ImageSelectAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shareimage, "field 'shareimage'");
    target.shareimage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.share_select, "field 'share_select'");
    target.share_select = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.checkbox2, "field 'checkbox2'");
    target.checkbox2 = (CheckBox) view;
  }

  public static void reset(ImageSelectAdapter.ViewHolder target) {
    target.shareimage = null;
    target.share_select = null;
    target.checkbox2 = null;
  }
}
