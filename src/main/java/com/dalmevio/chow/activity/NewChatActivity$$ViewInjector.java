/*
 * Binds the chat screen's views into the fields of a NewChatActivity. inject looks up each view by
 * id in the given source and casts it to its field's type; reset sets the same fields back to
 * null.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class NewChatActivity$$ViewInjector {
  /**
   * The third argument of each findRequiredView call names the field, so an error about a missing
   * id says which field it was for. Each cast throws if the layout gives that id a different view
   * type. The fields are filled in declaration order.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.NewChatActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_chat_container, "field 'llChatContainer'");
    target.llChatContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_gotologin, "field 'tvGotologin'");
    target.tvGotologin = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_error, "field 'llError'");
    target.llError = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
  }

  /**
   * After reset the view fields are null, so any later use of them would fail until inject runs
   * again.
   */
  public static void reset(com.dalmevio.chow.activity.NewChatActivity target) {
    target.llChatContainer = null;
    target.tvGotologin = null;
    target.llError = null;
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.rlTopcontainer = null;
  }
}
