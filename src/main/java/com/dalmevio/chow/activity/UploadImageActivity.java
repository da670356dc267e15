package com.dalmevio.chow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.UploadImageAdapter;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.PhotosEntity;
import com.dalmevio.chow.entity.UploadImageEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.FileUploadUtil;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上传图片（UPLOADIMAGE 214，extra "action"）：拍照或从相册选图，每张选一种类型（action 的 photos，
 * 默认 defaults），"开始上传"把每张图带着水印设置传到 /data/uploadUri?token…&type=类型
 * （再加 uri_param 各项）。全部成功后按 back_index 返回并刷新；失败的可删除或重新上传。
 */
public class UploadImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes. ALBUM is also the result code this activity expects back from AlbumsActivity.
     */
    private static final int TAKE_PHOTO = 100;
    private static final int SELECT_IMAGE = 200;
    private static final int ALBUM = 202;

    @InjectView(R.id.iv_camera)
    ImageView ivCamera;
    @InjectView(R.id.iv_album)
    ImageView ivAlbum;
    @InjectView(R.id.lv_uploadimage)
    ListView lvUploadimage;
    @InjectView(R.id.bt_startupload)
    Button btStartupload;

    /** Per picture: 1 once uploaded, else 0. */
    public int[] codes = new int[0];
    public int back_index;
    private ActionEntity actionEntity;
    private final List<UploadImageEntity> entities = new ArrayList<UploadImageEntity>();
    private final List<String> imagetypes = new ArrayList<String>();
    private UploadImageAdapter adapter;
    private String uploadUri;
    private String mImagePath;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadimage);
        ButterKnife.inject(this);
        actionEntity = (ActionEntity) getIntent().getSerializableExtra("action");
        initTitleBar(IsNullOrEmpty.isEmpty(actionEntity.getTitle()) ? getString(R.string.upload_image) : actionEntity.getTitle());
        // Same rule as UploadVideoActivity: a multi-digit back_index drops its first digit.
        back_index = actionEntity.getBack_index();
        String str_back = back_index + "";
        // Worked numbers: 12 becomes 2, 103 becomes 3, and 7 stays 7. -5 has two characters, so it
        // becomes 5.
        if (back_index != 0 && str_back.length() > 1) {
            back_index = Integer.parseInt(str_back.substring(1));
        }
        if (actionEntity.getPhotos() != null) {
            for (PhotosEntity photo : actionEntity.getPhotos()) {
                // Photo types with an empty name are not offered.
                if (!IsNullOrEmpty.isEmpty(photo.getType())) {
                    imagetypes.add(photo.getType());
                }
            }
        }
        try {
            // Each uri_param value is URL-encoded as UTF-8, but keys are appended as they are. If
            // this fails, uploadUri stays null and the error dialog is shown.
            StringBuilder uri = new StringBuilder(urlManager.getUploadImageUri());
            for (Map.Entry<String, String> e : ActionUtil.parseUriParam(actionEntity.getUri_param()).entrySet()) {
                uri.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            uploadUri = uri.toString();
        } catch (DalmevioNetworkDisableException | java.io.UnsupportedEncodingException e) {
            NetTool.showExceptionDialog(this, e.getMessage());
        }
        adapter = new UploadImageAdapter(this, entities, uploadUri, actionEntity.getWater_url(),
                actionEntity.getWater_tm(), Global.Address, actionEntity.getImage_width(), actionEntity.getDefaults());
        lvUploadimage.setAdapter(adapter);
        ivCamera.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        btStartupload.setOnClickListener(this);
    }

    /** True when every picture is uploaded. */
    public boolean isBackRefresh(int[] codes) {
        for (int code : codes) {
            if (code != 1) {
                return false;
            }
        }
        // An empty array returns false, so having no pictures never counts as done.
        return codes.length > 0;
    }

    public void setButtonGone() {
        btStartupload.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                File dir = getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
                // A new file per shot, named by the current milliseconds. mImagePath keeps the
                // path for onActivityResult, since the result intent may carry no data.
                File image = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
                mImagePath = image.getAbsolutePath();
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
                startActivityForResult(camera, TAKE_PHOTO);
                break;
            case R.id.iv_album:
                Intent album = new Intent(this, AlbumsActivity.class);
                // The album limit is passed as a string.
                album.putExtra("num", "9");
                album.putExtra("album", ALBUM);
                startActivityForResult(album, SELECT_IMAGE);
                break;
            case R.id.bt_startupload:
                startUpload();
                break;
        }
    }

    private void addImage(String path) {
        UploadImageEntity entity = new UploadImageEntity();
        entity.setImagepath(path);
        entity.setImagetype(imagetypes);
        entities.add(entity);
        adapter.notifyDataSetChanged();
        btStartupload.setVisibility(View.VISIBLE);
    }

    private String typeOf(UploadImageEntity entity) {
        return IsNullOrEmpty.isEmpty(entity.getSelectedType()) ? actionEntity.getDefaults() : entity.getSelectedType();
    }

    /** Uploads every picture not yet uploaded, one after another, off the main thread. */
    private void startUpload() {
        // codes is rebuilt on every start. Pictures already uploaded (state 1) are marked 1 and
        // are not sent again.
        codes = new int[entities.size()];
        final List<Integer> todo = new ArrayList<Integer>();
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getState() == 1) {
                codes[i] = 1;
            } else if (IsNullOrEmpty.isEmpty(typeOf(entities.get(i)))) {
                Toast.makeText(this, getString(R.string.imagetypeEmpty), Toast.LENGTH_SHORT).show();
                return;
            } else {
                todo.add(i);
            }
        }
        dialog.show();
        // Uploads run one after another on this thread. Each result is posted to the main looper
        // in order. The final check is posted last, so it sees every code.
        new Thread() {
            @Override
            public void run() {
                for (final int i : todo) {
                    UploadImageEntity entity = entities.get(i);
                    final String result = FileUploadUtil.uploadFile(new File(entity.getImagepath()),
                            uploadUri + "&type=" + typeOf(entity), actionEntity.getWater_url(),
                            actionEntity.getWater_tm(), Global.Address, actionEntity.getWater_pos(),
                            actionEntity.getImage_width());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            uploaded(i, result);
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // When all pictures are uploaded, the button is hidden and the back flags
                        // are set. The activity finishes only when Back_Index is above 0.
                        if (isBackRefresh(codes)) {
                            setButtonGone();
                            Global.Back_Index = back_index;
                            Global.Back_refresh = true;
                            if (Global.Back_Index > 0) {
                                finish();
                            }
                        }
                    }
                });
            }
        }.start();
    }

    private void uploaded(int i, String result) {
        JSONObject json = null;
        try {
            // Any exception, including one from a null result, counts as a failure.
            json = new JSONObject(result);
        } catch (Exception e) {
            // no reply or not JSON: a failure
        }
        UploadImageEntity entity = entities.get(i);
        // Only code 0 counts as success. A reply without a code reads as -1.
        if (json != null && json.optInt("code", -1) == 0) {
            codes[i] = 1;
            entity.setState(1);
            entity.setIfDelate(false);
        } else {
            codes[i] = 0;
            // State 2 marks the picture as failed, and ifDelate true lets it be deleted.
            entity.setState(2);
            entity.setIfDelate(true);
            Toast.makeText(this, json == null ? getString(R.string.neterror) : json.optString("desc"),
                    Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            // If the camera returns a uri, its path replaces the preset one. The picture is added
            // only if the file exists, which it does not after a cancelled shot.
            if (data != null && data.getData() != null) {
                mImagePath = ImageUtils.getFilePathByFileUri(this, data.getData());
            }
            if (mImagePath != null && new File(mImagePath).exists()) {
                addImage(mImagePath);
            }
        } else if (requestCode == SELECT_IMAGE && resultCode == ALBUM && data != null) {
            List<String> selected = data.getStringArrayListExtra("selectedimages");
            if (selected != null) {
                for (String path : selected) {
                    addImage(path);
                }
            }
        } else if (requestCode == Global.INTENT_SEND && resultCode == Global.IMAGESELECT_RESULT && data != null) {
            // positionId is an index into entities, sent as a string.
            entities.get(Integer.parseInt(data.getStringExtra("positionId")))
                    .setSelectedType(data.getStringExtra("imagetype"));
            adapter.notifyDataSetChanged();
        }
    }
}
