package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class FindReleaseActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing, so the layout must contain all three. Call it
   * after setContentView.
   */
  public static void inject(ButterKnife.Finder finder, final FindReleaseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.gv_release, "field 'gvRelease'");
    target.gvRelease = (GridView) view;
  }

  /**
   * Clears the views so the target no longer holds them.
   */
  public static void reset(FindReleaseActivity target) {
    target.tvRight = null;
    target.etContent = null;
    target.gvRelease = null;
  }
}
