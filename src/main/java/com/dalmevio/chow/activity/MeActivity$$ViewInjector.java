package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

/**
 * Every lookup is required: a layout lacking one of these ids fails at inject time, with the field
 * named in the message.
 */
public class MeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.MeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    // The casts must match the layout's view types, or they throw ClassCastException.
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_items, "field 'llItems'");
    target.llItems = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lv_mine, "field 'lvMine'");
    target.lvMine = (ListView) view;
    view = finder.findRequiredView(source, R.id.btn_loginout, "field 'btnLoginout'");
    target.btnLoginout = (Button) view;
  }

  /**
   * Nulls every injected field so the views can be released.
   */
  public static void reset(com.dalmevio.chow.activity.MeActivity target) {
    target.llBack = null;
    target.ivPhoto = null;
    target.tvUsername = null;
    target.tvCompany = null;
    target.llItems = null;
    target.lvMine = null;
    target.btnLoginout = null;
  }
}
