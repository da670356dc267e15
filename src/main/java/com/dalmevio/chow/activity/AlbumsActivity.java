package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.album.ActivityUtil;
import com.dalmevio.chow.album.AlbumItemAdapter;
import com.dalmevio.chow.album.AlbumsAdapter;
import com.dalmevio.chow.album.PhotoUpAlbumHelper;
import com.dalmevio.chow.album.PhotoUpImageBucket;
import com.dalmevio.chow.album.PhotoUpImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Album browser. The top grid lists image buckets plus a synthetic "所有图片" bucket. The lower grid
 * shows the images of the chosen bucket for multi-select.
 */
public class AlbumsActivity extends Activity {


    @InjectView(R.id.con)
    RelativeLayout con;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.toptitle)
    LinearLayout toptitle;
    /**
     * 所有相册列表数据
     */
    private List<PhotoUpImageBucket> list;
    private GridView gridView;
    private AlbumsAdapter adapter;// 自定义的适配器
    private Button showAllabumsBT;// 显示相册的Button
    private AlbumItemAdapter itemsAdapter;
    private Handler handler, intentHandler;
    private PhotoUpAlbumHelper photoUpAlbumHelper;
    private ArrayList<PhotoUpImageItem> imagesList;
    private GridView allImagesGV;// 显示所有图片
    @InjectView(R.id.showAllImageGV)
    GridView showAllImageGV;
    @InjectView(R.id.showAlbumsBT)
    Button showAlbumsBT;
    private Bundle bundle;
    private boolean isVisiable = false;
    @InjectView(R.id.album_gridv)
    GridView albumGridv;
    @InjectView(R.id.albumsContainer)
    RelativeLayout albumsContainer;


    // 相机存储的路径
    private String ImageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CamerImage/";
    private String takePicPath = "";

    //当前调用的界面
    private int AlbumNumber;

    // 拍照后 请求码
    private int TakePhotoRequestCode = 321;
    // 裁剪后 请求码
    private int CutPhotoRequesCode = 0x105;
    private ArrayList<PhotoUpImageItem> selectedPhoto;
    private int maxNum;
    RelativeLayout rlLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This follows super.onCreate but still comes before setContentView, which is the ordering
        // the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.albums_gridview);
        ButterKnife.inject(this);
        bundle = getIntent().getExtras();

        // init must run first because loadData's callback uses allImagesGV and adapter, and
        // onItemClick uses gridView and tvRight.
        init();
        loadData();
        onItemClick();


    }

    private void init() {

        tvTitle.setText("图片选择");
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumsActivity.this.finish();
            }
        });
        tvRight.setVisibility(View.VISIBLE);
        // "num" must be a numeric string extra, or parseInt throws. It caps how many images can be
        // selected.
        maxNum = Integer.parseInt(getIntent().getStringExtra("num"));
        // The result code returned to the caller. It defaults to 202 when the caller sends no
        // "album" extra.
        AlbumNumber = getIntent().getIntExtra("album", 202);
        gridView = (GridView) findViewById(R.id.album_gridv);
        tvRight.setText(getResources().getString(R.string.confirm));
        adapter = new AlbumsAdapter(this);
        gridView.setAdapter(adapter);
        showAllabumsBT = (Button) findViewById(R.id.showAlbumsBT);
        allImagesGV = (GridView) findViewById(R.id.showAllImageGV);
        rlLayout = (RelativeLayout) findViewById(R.id.albumsContainer);

        imagesList = new ArrayList<PhotoUpImageItem>();
        selectedPhoto = new ArrayList<PhotoUpImageItem>();
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // This handler is not sent any message in this class.
                ActivityUtil.setBadgeCount(getApplicationContext(), 3);
            }
        };

        intentHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        };
    }

    private void loadData() {
        // The camera directory is created up front so a photo path under it can be written.
        File f = new File(ImageFilePath);
        if (!f.exists()) {
            f.mkdirs();
        }

        photoUpAlbumHelper = PhotoUpAlbumHelper.getHelper();
        photoUpAlbumHelper.init(this);
        photoUpAlbumHelper.setGetAlbumList(new PhotoUpAlbumHelper.GetAlbumList() {
            @Override
            public void getAlbumList(List<PhotoUpImageBucket> list) {
                // The helper's list is kept and later appended to, so the "all images" bucket
                // always ends up at the last index.
                AlbumsActivity.this.list = list;

                for (int i = 0; i < list.size(); i++) {

                    AlbumsActivity.this.imagesList.addAll(AlbumsActivity.this.list.get(i).getImageList());
                }
                // The all-images bucket gets its own copy. imagesList is cleared and refilled when
                // a bucket is tapped, and without the copy that would wipe this bucket too.
                ArrayList<PhotoUpImageItem> templist = new ArrayList<PhotoUpImageItem>();
                templist.addAll(AlbumsActivity.this.imagesList);
                PhotoUpImageBucket bucket = new PhotoUpImageBucket();
                bucket.setBucketName("所有图片");
                // The count is taken before any bucket is tapped. For example, buckets of 3 and 5
                // images give 8.
                bucket.setCount(AlbumsActivity.this.imagesList.size());
                bucket.setImageList(templist);
                list.add(list.size(), bucket);   //添加特殊的所有图片的集合

                AlbumsActivity.this.adapter.setArrayList(list);
                AlbumsActivity.this.adapter.notifyDataSetChanged();
                // itemsAdapter shares imagesList itself. Bucket taps change that list in place and
                // then call refreshAdapter.
                AlbumsActivity.this.itemsAdapter = new AlbumItemAdapter(AlbumsActivity.this.imagesList, AlbumsActivity.this);
                AlbumsActivity.this.itemsAdapter.setMaxSelect(maxNum);
                AlbumsActivity.this.allImagesGV.setAdapter(AlbumsActivity.this.itemsAdapter);
            }
        });
        // Results arrive through the callback above, so list and itemsAdapter stay null until it
        // fires. Tapping before that would fail.
        photoUpAlbumHelper.execute(false);
    }

    /**
     * GridView子项点击事件
     */
    private void onItemClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Swaps the shown images in place instead of building a new adapter, so the select
                // limit set earlier still applies.
                imagesList.clear();
                imagesList.addAll(list.get(position).getImageList());

                itemsAdapter.refreshAdapter();
                // Picking a bucket toggles the bucket grid, which closes it again after it was
                // opened.
                showAlbumsVisibility();
                showAllabumsBT.setText(list.get(position).getBucketName());
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result holds only path strings and may be empty. Unlike AlbumActivity,
                // confirming with no selection is allowed.
                ArrayList<String> li = new ArrayList<>();
                List<PhotoUpImageItem> selectlist = itemsAdapter.getSelectImage();
                for (int i = 0; i < selectlist.size(); i++) {
                    li.add(selectlist.get(i).getImagePath());
                }
                Intent intent = new Intent();
                intent.putExtra("selectedimages", li);
                setResult(AlbumNumber, intent);
                AlbumsActivity.this.finish();
            }
        });
        showAllabumsBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlbumsVisibility();
            }
        });




    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request code is handled here. takePicPath is never set in this class, so
        // it stays "".
        if (requestCode == TakePhotoRequestCode) {
            if (resultCode == RESULT_OK) {

                File f = new File(takePicPath);
                if (!f.exists()) {
                    Toast.makeText(this, "拍照失败！请重试", Toast.LENGTH_LONG).show();
                    return;
                }
                PhotoUpImageItem imageItem = new PhotoUpImageItem();
                imageItem.setImagePath(takePicPath);

                ArrayList<PhotoUpImageItem> l = new ArrayList<PhotoUpImageItem>();
                l.add(imageItem);
                Intent intent = new Intent();
                intent.putExtra("list", l);
                // The camera result uses RESULT_OK and the "list" extra, unlike the confirm path,
                // which uses AlbumNumber and "selectedimages".
                setResult(RESULT_OK, intent);
                this.finish();
            }
        }

    }

    /**
     * Toggles the bucket grid. While it is shown, the container gets a translucent dark backdrop
     * (alpha 0x60). When hidden, the backdrop becomes fully transparent.
     */
    public void showAlbumsVisibility() {
        if (isVisiable) {
            gridView.setVisibility(View.GONE);
            rlLayout.setBackgroundColor(0x00FFFFFF);

        } else {
            gridView.setVisibility(View.VISIBLE);
            rlLayout.setBackgroundColor(0x60000000);

        }
        isVisiable = !isVisiable;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
