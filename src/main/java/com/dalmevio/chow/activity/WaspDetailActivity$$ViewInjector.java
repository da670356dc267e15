/*
 * Fills the view fields of WaspDetailActivity from its layout by resource id, and later clears
 * them again. inject must run after the activity's content view is set, because every lookup goes
 * through the Finder against the given source. reset nulls the same seventeen fields that inject
 * assigned, so the activity stops holding those views.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class WaspDetailActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids makes the call fail
   * instead of leaving a field null. The quoted string names the field in that failure message.
   * The cast after each lookup assumes the layout's view has the matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, com.dalmevio.chow.activity.WaspDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_toolbar_container, "field 'llToolbarContainer'");
    target.llToolbarContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_textcontainer, "field 'llTextcontainer'");
    target.llTextcontainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fl_toolbar, "field 'flToolbar'");
    target.flToolbar = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'");
    target.flContainer = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bottombar_bar, "field 'llBottombarBar'");
    target.llBottombarBar = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bottombar_list, "field 'llBottombarList'");
    target.llBottombarList = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_detail, "field 'rlDetail'");
    target.rlDetail = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.topDetailBar, "field 'topDetailBar'");
    target.topDetailBar = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (android.widget.TextView) view;
    // The id and the field are both spelled scrcoll_detail, as in the activity, so a rename has to
    // change the layout id, this line and the field together.
    view = finder.findRequiredView(source, R.id.scrcoll_detail, "field 'scrcoll_detail'");
    target.scrcoll_detail = (android.widget.ScrollView) view;
    view = finder.findRequiredView(source, R.id.ll_detail_container, "field 'llDetailContainer'");
    target.llDetailContainer = (android.widget.LinearLayout) view;
  }

  /**
   * Sets back to null only the fields that inject assigned, which drops the activity's references
   * to them. The views and the layout themselves are left untouched.
   */
  public static void reset(com.dalmevio.chow.activity.WaspDetailActivity target) {
    target.ivRight = null;
    target.llToolbarContainer = null;
    target.ivMenu = null;
    target.llTextcontainer = null;
    target.flToolbar = null;
    target.llRight = null;
    target.flContainer = null;
    target.llBottombarBar = null;
    target.llBottombarList = null;
    target.rlDetail = null;
    target.tvLine = null;
    target.topDetailBar = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.scrcoll_detail = null;
    target.llDetailContainer = null;
  }
}
