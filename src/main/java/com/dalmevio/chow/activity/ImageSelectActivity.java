/*
 * Lets the user pick images from the image array of an ActionEntity passed in the launching Intent
 * under "action", then share them through the OnekeyShare dialog. The grid adapter reports the
 * current selection through its callback, which replaces the list field and updates the count in
 * the title bar's right text. The confirm button rejects an empty or null selection with a toast
 * and otherwise hands the list to share, which sets up the Mob SDK before building and showing the
 * share UI.
 */
package com.dalmevio.chow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.ImageSelectAdapter;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.util.OneKeyShareCallback;
import com.dalmevio.chow.util.ShareConfig;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectActivity extends BaseActivity {
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_right)
    TextView tv_right;
    @InjectView(R.id.gridview)
    GridView gridview;
    @InjectView(R.id.confirm)
    TextView confirm;
    ActionEntity actionEntity;
    /**
     * Starts empty, so pressing confirm before any selection hits the empty-list check rather than
     * a null.
     */
    ArrayList<String> list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        actionEntity = (ActionEntity) getIntent().getSerializableExtra("action");
        //1.为gridview设置Adapter内容
        ImageSelectAdapter adapter = new ImageSelectAdapter(ImageSelectActivity.this, actionEntity.getImageArray(), new ImageSelectAdapter.CallBack() {
            @Override
            public void callBack(ArrayList<String> selectList) {
                // Stores the adapter's list as given; a null passed here is caught by the check in
                // the confirm listener.
                list = selectList;
                tv_right.setText("已选择" + selectList.size() + "张图片");
            }
        });

        gridview.setAdapter(adapter);
        tv_title.setText("选择图片");
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list == null || list.size() == 0) {
                    Toast.makeText(ImageSelectActivity.this, "请选择需要分享的图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                share(list);
            }
        });

    }

    public void share(List<String> array) {
        // SDK setup and platform registration run on every share, before the OnekeyShare instance
        // is created and shown.
        MobSDK.init(this);
        ShareConfig.initRegistInfo(true);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        String[] imageArray;
        // Converts the selected paths into the array form OnekeyShare takes; an array sized to
        // array.size() is filled directly.
        imageArray = array.toArray(new String[array.size()]);
        oks.setImageArray(imageArray);
        OneKeyShareCallback callback = new OneKeyShareCallback(ImageSelectActivity.this, actionEntity);
        oks.setCallback(callback);
        //启动分享GUI
        oks.show(ImageSelectActivity.this);
    }
}
