package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class WaspLoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.WaspLoginActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the layout. The quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_company, "field 'etCompany'");
    target.etCompany = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = (Button) view;
  }

  /**
   * Clears every bound view reference on the target.
   */
  public static void reset(com.dalmevio.chow.activity.WaspLoginActivity target) {
    target.tvCompany = null;
    target.etCompany = null;
    target.etAccount = null;
    target.etPassword = null;
    target.btnLogin = null;
  }
}
