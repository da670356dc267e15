/*
 * Binds the views of ExamActivity's layout to the activity's view fields, and clears them again.
 * inject looks up each resource id in the given source through ButterKnife's finder and casts the
 * result to the field's type. reset sets the same thirteen fields back to null.
 * ButterKnife.inject(this) in ExamActivity.onCreate reaches inject after setContentView has given
 * the activity its views.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

/**
 * Modifying this file is incredibly dangerous. Future code generation may
 * break your app if done incorrectly. You have been warned.
 **/
public class ExamActivity$$ViewInjector {
    /**
     * Every lookup here is required. If an id is absent from source, the finder fails with the
     * quoted field description instead of leaving the field null. A view of another type fails at
     * its cast. The tv_time view goes into the field named timeView, not into a field named after
     * its id.
     */
    public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.ExamActivity target, Object source) {
        View view;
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
        view = finder.findRequiredView(source, R.id.tv_time, "field 'timeView'");
        target.timeView = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_alert, "field 'ivAlert'");
        target.ivAlert = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
        target.tvNumber = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
        target.llContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
        target.tvLine = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_allcontainer, "field 'llAllcontainer'");
        target.llAllcontainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
        target.llMain = (LinearLayout) view;
    }

    /**
     * Nulls exactly the thirteen fields that inject sets, so any later read of them through the
     * activity sees null.
     */
    public static void reset(com.dalmevio.chow.activity.ExamActivity target) {
        target.llBack = null;
        target.ivRight = null;
        target.tvRight = null;
        target.llRight = null;
        target.tvTitle = null;
        target.rlTopcontainer = null;
        target.timeView = null;
        target.ivAlert = null;
        target.tvNumber = null;
        target.llContainer = null;
        target.tvLine = null;
        target.llAllcontainer = null;
        target.llMain = null;
    }
}
