/*
 * Binds DetailActivity's view fields to views in its inflated layout, and clears them again.
 * inject finds each view by resource id through the ButterKnife finder and casts it to the field's
 * widget type. reset sets the same seventeen fields back to null. inject needs the layout to be
 * set already, because any id missing from it makes the lookup fail.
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

public class DetailActivity$$ViewInjector
{
	/**
	 * source is what the finder searches, here the activity. The quoted string names the field in
	 * the error the finder raises when an id is not found. A view whose class differs from the
	 * cast, for example a TextView under topDetailBar, throws ClassCastException and leaves every
	 * later field unset.
	 */
	public static void inject(ButterKnife.Finder finder, final DetailActivity target, Object source) { 
		View view;
		// Lookups run in this fixed order, so a failure part way through leaves the earlier fields
		// bound and the rest untouched.
		view = finder.findRequiredView(source, R.id.topDetailBar, "field 'topDetailBar'");
		target.topDetailBar = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.scrcoll_detail, "field 'scrcollDetail'");
		target.scrcollDetail = (ScrollView) view;
		view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
		target.ivRight = (ImageView) view;
		view = finder.findRequiredView(source, R.id.ll_toolbar_container, "field 'llToolbarContainer'");
		target.llToolbarContainer = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
		target.ivMenu = (ImageView) view;
		view = finder.findRequiredView(source, R.id.ll_textcontainer, "field 'llTextcontainer'");
		target.llTextcontainer = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.fl_toolbar, "field 'flToolbar'");
		target.flToolbar = (FrameLayout) view;
		view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
		target.llRight = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'");
		target.flContainer = (FrameLayout) view;
		view = finder.findRequiredView(source, R.id.ll_bottombar_bar, "field 'llBottombarBar'");
		target.llBottombarBar = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.ll_bottombar_list, "field 'llBottombarList'");
		target.llBottombarList = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.rl_detail, "field 'rlDetail'");
		target.rlDetail = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
		target.tvLine = (TextView) view;
		view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
		target.llBack = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
		target.tvRight = (TextView) view;
		view = finder.findRequiredView(source, R.id.ll_detail_container, "field 'llDetailContainer'");
		target.llDetailContainer = (LinearLayout) view;
	}

	/**
	 * Drops every view reference so the activity no longer holds its views. After this call,
	 * reading any of these fields gives null, so nothing that uses them may run afterwards.
	 */
	public static void reset(DetailActivity target) {
		target.topDetailBar = null;
		target.scrcollDetail = null;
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
		target.llBack = null;
		target.tvTitle = null;
		target.tvRight = null;
		target.llDetailContainer = null;
	}
}
