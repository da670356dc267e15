/*
 * Binds the iv_release ImageView of a FindReleaseAdapter.ViewHolder, throwing if the id is
 * missing, and reset sets that field back to null.
 */
package com.dalmevio.chow.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class FindReleaseAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FindReleaseAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_release, "field 'ivRelease'");
    target.ivRelease = (ImageView) view;
  }

  public static void reset(FindReleaseAdapter.ViewHolder target) {
    target.ivRelease = null;
  }
}
