/*
 * Binds each view field of EditUserInfoActivity to its view in the inflated layout, and later
 * clears those fields. inject looks up each id in source through the finder, casts the view to the
 * field's declared type and stores it on target. reset sets the same fourteen fields back to null
 * so the activity no longer holds the views.
 */
package com.dalmevio.chow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

// Generated code from Butter Knife. Do not modify!
public class EditUserInfoActivity$$ViewInjector {
  /**
   * Every lookup is required: findRequiredView fails with the quoted field description when the id
   * is absent from source. The layout must therefore contain all fourteen ids, and each cast fails
   * if the view's class differs from the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.EditUserInfoActivity target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'ivUserAvatar'");
    // The cast only holds if the layout declares the app's CircularImageView here, not a plain
    // ImageView.
    target.ivUserAvatar = (com.dalmevio.chow.view.CircularImageView) view;
    view = finder.findRequiredView(source, R.id.ib_take_photo, "field 'ibTakePhoto'");
    target.ibTakePhoto = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.et_nickName, "field 'etNickName'");
    target.etNickName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.rb_man, "field 'rbMan'");
    target.rbMan = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_woman, "field 'rbWoman'");
    target.rbWoman = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.ll_sex, "field 'llSex'");
    target.llSex = (android.widget.RadioGroup) view;
    view = finder.findRequiredView(source, R.id.bt_save, "field 'btSave'");
    target.btSave = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.ll_allcontainer, "field 'llAllcontainer'");
    target.llAllcontainer = (android.widget.LinearLayout) view;
  }

  /**
   * Touches only the fields, never the views themselves, and is meant for a target that inject has
   * already filled.
   */
  public static void reset(com.dalmevio.chow.activity.EditUserInfoActivity target) {
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.rlTopcontainer = null;
    target.ivUserAvatar = null;
    target.ibTakePhoto = null;
    target.etNickName = null;
    target.rbMan = null;
    target.rbWoman = null;
    target.llSex = null;
    target.btSave = null;
    target.llAllcontainer = null;
  }
}
