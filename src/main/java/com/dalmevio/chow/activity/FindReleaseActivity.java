package com.dalmevio.chow.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.FindReleaseAdapter;
import com.dalmevio.chow.entity.FindReleaseEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态：写文字、加图片（每张图选好后先传到服务器，格子里显示传好的图），点右上角发布，
 * 成功后回到发现列表并刷新
 */
public class FindReleaseActivity extends BaseActivity {
    /**
     * From the 9th uploaded image on, adapter.isVisible is false.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * Kept apart from BaseActivity's 3100x codes, whose handler sees these results first.
     */
    private static final int REQUEST_CAMERA = 301;
    private static final int REQUEST_ALBUM = 302;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.et_content)
    EditText etContent;
    @InjectView(R.id.gv_release)
    GridView gvRelease;
    private List<FindReleaseEntity> images = new ArrayList<FindReleaseEntity>();
    private FindReleaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findrelease);
        // Must follow setContentView and come before tvRight and gvRelease are used below.
        ButterKnife.inject(this);
        initTitleBar(getString(R.string.release_title));
        initSharePrefrence();
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.release));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
        adapter = new FindReleaseAdapter(this, images);
        gvRelease.setAdapter(adapter);
    }

    /**
     * 选择拍照或相册
     */
    public void showPopFormBottom() {
        String[] items = {getString(R.string.take_photo), getString(R.string.pick_photo)};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is take photo, item 1 is pick from the album.
                Intent intent = which == 0 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                try {
                    startActivityForResult(intent, which == 0 ? REQUEST_CAMERA : REQUEST_ALBUM);
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(FindReleaseActivity.this, getString(R.string.image_load_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without data does nothing.
        if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) || resultCode != RESULT_OK || data == null) {
            return;
        }
        File file = null;
        if (requestCode == REQUEST_CAMERA) {
            // The camera gives only a bitmap, so it is saved to a cache file for upload.
            Object photo = data.getExtras() == null ? null : data.getExtras().get("data");
            if (photo instanceof Bitmap) {
                file = ImageUtils.saveToCache(this, (Bitmap) photo, "find_");
            }
        } else {
            String path = ImageUtils.getFilePathByFileUri(this, data.getData());
            file = path == null ? null : new File(path);
        }
        // Covers a path that cannot be resolved and a file that is gone.
        if (file == null || !file.exists()) {
            Toast.makeText(this, getString(R.string.image_load_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        uploadImage(file);
    }

    /**
     * 把图片传到服务器，传好后加到格子里
     */
    private void uploadImage(File file) {
        String url;
        try {
            url = urlManager.getUploadImageUri();
        } catch (DalmevioNetworkDisableException e) {
            NetTool.showExceptionDialog(this, e.getMessage());
            return;
        }
        dialog.show();
        // Sends only the file, as part "file", with no other fields.
        OkhttpFactory.getInstance().post_file(this, url, null, file, new SuccessfulCallback() {
            @Override
            public void success(String result) {
                dialog.dismiss();
                // The image is added only when DealCode accepts the reply. Its URL is read from
                // data.url, and a reply without it shows the raw reply.
                if (CodeException.DealCode(FindReleaseActivity.this, result)) {
                    try {
                        FindReleaseEntity image = new FindReleaseEntity();
                        image.setShow_url(new JSONObject(result).getJSONObject("data").getString("url"));
                        images.add(image);
                        adapter.isVisible = images.size() < MAX_IMAGES;
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        NetTool.showExceptionDialog(FindReleaseActivity.this, result);
                    }
                }
            }

            @Override
            public void success(InputStream ism, long conentLength) {
            }
        }, new FailCallback() {
            @Override
            public void fail(String content) {
                dialog.dismiss();
                NetTool.showExceptionDialog(FindReleaseActivity.this, content);
            }
        }, "file");
    }

    /**
     * 发布：文字和图片不能都没有
     */
    private void release() {
        // Trimmed, so text of only spaces counts as no text.
        String content = etContent.getText().toString().trim();
        if (IsNullOrEmpty.isEmpty(content) && images.isEmpty()) {
            Toast.makeText(this, getString(R.string.release_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder urls = new StringBuilder();
        for (FindReleaseEntity image : images) {
            // URLs are comma-joined in upload order, e.g. "u1,u2". With no images the value is "".
            urls.append(urls.length() > 0 ? "," : "").append(image.getShow_url());
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("images", urls.toString());
        String url;
        try {
            url = urlManager.foundSave();
        } catch (DalmevioNetworkDisableException e) {
            NetTool.showExceptionDialog(this, e.getMessage());
            return;
        }
        dialog.show();
        OkhttpFactory.getInstance().start(METHOD_POST, url, params, new SuccessfulCallback() {
            @Override
            public void success(String result) {
                dialog.dismiss();
                if (CodeException.DealPost(FindReleaseActivity.this, result)) {
                    // Tells the find list to refresh when it is shown again.
                    FindActivity.refreshUI = true;
                    finish();
                }
            }

            @Override
            public void success(InputStream ism, long conentLength) {
            }
        }, new FailCallback() {
            @Override
            public void fail(String content) {
                dialog.dismiss();
                NetTool.showExceptionDialog(FindReleaseActivity.this, content);
            }
        });
    }
}
