package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

/**
 * Binds every AlbumsActivity view by id. Each one is required, so the layout must contain all of
 * these ids or inject fails.
 */
public class AlbumsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.AlbumsActivity target, Object source) {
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
    view = finder.findRequiredView(source, R.id.toptitle, "field 'toptitle'");
    target.toptitle = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.showAllImageGV, "field 'showAllImageGV'");
    target.showAllImageGV = (GridView) view;
    view = finder.findRequiredView(source, R.id.showAlbumsBT, "field 'showAlbumsBT'");
    target.showAlbumsBT = (Button) view;
    // con is bound after the other header views. This order only affects which missing id is
    // reported first.
    view = finder.findRequiredView(source, R.id.con, "field 'con'");
    target.con = (RelativeLayout) view;
    // albumGridv points to the same view that init looks up again into gridView.
    view = finder.findRequiredView(source, R.id.album_gridv, "field 'albumGridv'");
    target.albumGridv = (GridView) view;
    view = finder.findRequiredView(source, R.id.albumsContainer, "field 'albumsContainer'");
    target.albumsContainer = (RelativeLayout) view;
  }

  /**
   * Nulls every injected field. Fields assigned by findViewById in init, such as gridView and
   * rlLayout, are not cleared here.
   */
  public static void reset(com.dalmevio.chow.activity.AlbumsActivity target) {
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.rlTopcontainer = null;
    target.toptitle = null;
    target.showAllImageGV = null;
    target.showAlbumsBT = null;
    target.con = null;
    target.albumGridv = null;
    target.albumsContainer = null;
  }
}
