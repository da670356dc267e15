package com.dalmevio.chow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

/** Binds the views of UploadImageActivity by id; every one is required. */
public class UploadImageActivity$$ViewInjector {
  /**
   * Each cast must match the view class in the layout. A missing id fails inside findRequiredView.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.UploadImageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera'");
    target.ivCamera = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbum'");
    target.ivAlbum = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.lv_uploadimage, "field 'lvUploadimage'");
    target.lvUploadimage = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.bt_startupload, "field 'btStartupload'");
    target.btStartupload = (android.widget.Button) view;
  }

  /**
   * Nulls the fields and releases the views. inject must run again before the fields are used.
   */
  public static void reset(com.dalmevio.chow.activity.UploadImageActivity target) {
    target.ivCamera = null;
    target.ivAlbum = null;
    target.lvUploadimage = null;
    target.btStartupload = null;
  }
}
