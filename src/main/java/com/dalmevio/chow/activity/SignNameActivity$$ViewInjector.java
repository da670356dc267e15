/*
 * Binds the four views that SignNameActivity marks with @InjectView. inject finds each one by id
 * in source through the finder and stores it in the matching field, and reset sets those fields
 * back to null.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;
import com.dalmevio.chow.view.SignNameView;

public class SignNameActivity$$ViewInjector {
  /**
   * findRequiredView fails with the given field description when an id is missing, so the layout
   * must contain all four ids.
   */
  public static void inject(ButterKnife.Finder finder, final SignNameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.signnameview, "field 'signnameview'");
    target.signnameview = (SignNameView) view;
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_repaint, "field 'tvRepaint'");
    target.tvRepaint = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
  }

  public static void reset(SignNameActivity target) {
    target.signnameview = null;
    target.tvSubmit = null;
    target.tvRepaint = null;
    target.tvBack = null;
  }
}
