/*
 * Binds the fourteen views that UploadVideoActivity declares with @InjectView: each view is found
 * in the source by its layout id, cast to its field's type and stored in that field. reset sets
 * the same fourteen fields back to null.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class UploadVideoActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids fails
   * here, and the quoted field name is the one the error names. A view of the wrong type fails at
   * its cast.
   */
  public static void inject(final ButterKnife.Finder finder, final UploadVideoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
    target.llVideo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bt_startupload, "field 'btStartupload'");
    target.btStartupload = (Button) view;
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
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera'");
    target.ivCamera = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbum'");
    target.ivAlbum = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_video_name, "field 'tvVideoName'");
    target.tvVideoName = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  /**
   * Nulls exactly the fields that inject fills, so the activity stops holding references to the
   * views.
   */
  public static void reset(UploadVideoActivity target) {
    target.llVideo = null;
    target.btStartupload = null;
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.rlTopcontainer = null;
    target.ivCamera = null;
    target.ivAlbum = null;
    target.ivImage = null;
    target.ivDelete = null;
    target.tvVideoName = null;
    target.progressBar = null;
  }
}
