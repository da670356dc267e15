package com.dalmevio.chow.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.AlbumAdapter;
import com.dalmevio.chow.entity.AlbumImageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Image picker that lists every image in the device media store in one grid. It returns the chosen
 * paths under "selectedimages" with result code 202.
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

  private String TAG = "AlbumActivity";
  @InjectView(R.id.ll_back)
  LinearLayout llBack;
  @InjectView(R.id.tv_title)
  TextView tvTitle;
  @InjectView(R.id.tv_right)
  TextView tvRight;
  @InjectView(R.id.rl_topcontainer)
  RelativeLayout rlTopcontainer;
  @InjectView(R.id.gv_album)
  GridView gvAlbum;
  private List<AlbumImageEntity> paths = new ArrayList<AlbumImageEntity>();
  private AlbumAdapter adapter;
  private List<String> selectedEntities;
  private int maxNum;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // requestWindowFeature must run before any content is set, or the platform throws. So this
    // stays ahead of setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_album);
    ButterKnife.inject(this);
    initTitleBar(getString(R.string.selectimage));
    initSharePrefrence();
    initView();
  }

  private void initView() {

    tvRight.setVisibility(View.VISIBLE);
    tvRight.setText(getString(R.string.confirm));
    tvRight.setOnClickListener(this);
    // The caller must pass "num" as a numeric string extra. If it is missing or not a number,
    // parseInt throws and the screen never opens.
    maxNum=Integer.parseInt(getIntent().getStringExtra("num"));
    if (selectedEntities == null) {
      selectedEntities = new ArrayList<String>();
    }

    getAllImagePath();
    adapter = new AlbumAdapter(this, paths, maxNum);
    gvAlbum.setAdapter(adapter);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_right:
        // The adapter owns the selection state. This list is replaced on each tap, not merged.
        selectedEntities = adapter.getSelectedImages();
        if(selectedEntities!=null&&selectedEntities.size()>0){
          Intent intent = new Intent();
          // The cast relies on the adapter returning a serializable list such as an ArrayList.
          intent.putExtra("selectedimages", (Serializable) selectedEntities);
          // With no selection the screen stays open and only shows a toast.
          setResult(202, intent);
          finish();
        }
        else {
          Toast.makeText(this,getString(R.string.pleaseselectoneimage),Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

  /**
   * Fills paths in media store order, with every entry starting unselected. The adapter is built
   * from this list, so this must run before the adapter is created.
   */
  private void getAllImagePath() {
    // 得到一个ContentResolver
    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    // query can return null when the provider is unavailable, and this loop does not check for
    // that.
    while (cursor.moveToNext()) {
      // 获取图片的路径
      String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

        AlbumImageEntity albumImageEntity=new AlbumImageEntity();
        albumImageEntity.setIsSelected(false);
        albumImageEntity.setImagepath(path);
        paths.add(albumImageEntity);
    }
    cursor.close();
  }

}
