/*
 * Binds the five view fields of an UploadImageAdapter.ViewHolder to the matching child views of
 * one row, looked up by id, and clears them again.
 */
package com.dalmevio.chow.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

@SuppressWarnings("ALL")
public class UploadImageAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup passes a description naming the field, which appears in the error raised when the
   * id is missing. Each result is cast to the field's widget type, so a view of another type fails
   * with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final UploadImageAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_selected, "field 'tvSelected'");
    target.tvSelected = (TextView) view;
    view = finder.findRequiredView(source, R.id.bt_again, "field 'btAgain'");
    target.btAgain = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_progressbar, "field 'tvProgressbar'");
    target.tvProgressbar = (TextView) view;
  }

  /**
   * Nulls every bound field so the holder stops referencing the row's views.
   */
  public static void reset(UploadImageAdapter.ViewHolder target) {
    target.ivImage = null;
    target.ivDelete = null;
    target.tvSelected = null;
    target.btAgain = null;
    target.tvProgressbar = null;
  }
}
