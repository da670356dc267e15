/*
 * Lets the user record a video or pick one from the gallery, shows a preview frame, and uploads
 * the file in two requests. onCreate and init read the intent extras "action", "baseUri" and
 * "postMap". onActivityResult sets the shared fields path and, for gallery picks, video_time, then
 * enables the upload button. onClick hands path to startUploadVideo, which works on a background
 * thread. getUploadUrl posts the file's metadata to get an upload address and form fields, and
 * uploadVideo then sends the file with them.
 */
package com.dalmevio.chow.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.FileUploadUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadVideoActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "UploadVideoActivity";
    @InjectView(R.id.ll_video)
    LinearLayout llVideo;
    @InjectView(R.id.bt_startupload)
    Button btStartupload;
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
    @InjectView(R.id.iv_camera)
    ImageView ivCamera;
    @InjectView(R.id.iv_album)
    ImageView ivAlbum;
    @InjectView(R.id.iv_image)
    ImageView ivImage;
    @InjectView(R.id.iv_delete)
    ImageView ivDelete;
    @InjectView(R.id.tv_video_name)
    TextView tvVideoName;
    @InjectView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int VIDEO_CAPTURE = 0;
    private static final int VIDEO_PICK = 1;
    private Bitmap bitmap = null;
    private String path = null;
    private ActionEntity actionEntity;
    /**
     * The back index from the "action" extra, possibly cut down by init. It is copied to Global
     * after a successful upload.
     */
    public int back_index;
    private String firstUrl;
    /**
     * Video length in whole seconds. Only the gallery branch of onActivityResult sets it, so a
     * camera video sends the previous value, or 0 if none was set.
     */
    private int video_time;
    /**
     * Extra form fields from the intent. getUploadUrl copies them into every metadata request, so
     * this map must not be null by then.
     */
    Map<String, String> postMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this call comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadvideo);
        // Injection needs the inflated layout, and init uses the injected fields, so this call
        // sits between setContentView and init.
        ButterKnife.inject(this);
        initTitleBar(getResources().getString(R.string.upload_video));
        initSharePrefrence();
        init();
    }

    private void init() {
        ivCamera.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        btStartupload.setOnClickListener(this);
        llVideo.setVisibility(View.GONE);
        ivDelete.setVisibility(View.VISIBLE);
        // The upload button starts grey and unclickable. onActivityResult enables it once a result
        // intent comes back.
        btStartupload.setBackgroundColor(getResources().getColor(R.color.font_text2));
        btStartupload.setClickable(false);
        // The intent must carry an "action" extra, because its back index is read right away.
        actionEntity = (ActionEntity) getIntent().getSerializableExtra("action");
        back_index = actionEntity.getBack_index();
        // A nonzero index with two or more characters loses its first character. For example, 23
        // becomes "23", then "3", then 3. A single digit such as 5 stays 5.
        if (!IsNullOrEmpty.isEmpty(back_index + "") && back_index != 0) {
            String str_back = actionEntity.getBack_index() + "";
            if (!str_back.equals("0") && str_back.length() > 1)
                back_index = Integer.parseInt(str_back.substring(1));
        }
        firstUrl = getIntent().getStringExtra("baseUri");
        postMap = (Map<String, String>) getIntent().getSerializableExtra("postMap");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                startActivityForResult(intent, VIDEO_CAPTURE);
                break;
            case R.id.iv_album:
                Intent intents = new Intent(Intent.ACTION_PICK);
                intents.setType("video/*");
                startActivityForResult(intents, VIDEO_PICK);
                break;
            case R.id.bt_startupload:
                // path may still be null here if no video was found; the upload then says so.
                startUploadVideo(path);
                break;
            case R.id.iv_delete:
                llVideo.setVisibility(View.GONE);
                btStartupload.setBackgroundColor(getResources().getColor(R.color.font_text2));
                btStartupload.setClickable(false);
                break;
        }
    }

    /**
     * A null or empty path builds no file; the thread then shows that the video was not found.
     */
    public synchronized void startUploadVideo(final String path) {
        // The File is built on the calling thread and only passed along. It is null exactly when
        // path is empty, and the thread then never uses it.
        final File file = IsNullOrEmpty.isEmpty(path) ? null : new File(path);
        new Thread() {
            public void run() {
                super.run();
                if (IsNullOrEmpty.isEmpty(path)) {
                    // A dialog can only be shown on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NetTool.showExceptionDialog(UploadVideoActivity.this, "找不到视频路径");
                        }
                    });
                } else {
                    // The metadata request is built off the UI thread, using firstUrl from the
                    // "baseUri" extra.
                    getUploadUrl(firstUrl, path, file);
                }
            }
        }.start();

    }

    //获取上传地址
    private void getUploadUrl(String url, final String path, final File file) {
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String response) {
                if (IsNullOrEmpty.isEmpty(response)) {
                    return;
                }

                // The raw reply goes to checkVersion first. Only when CodeException.DealCode
                // returns true is it parsed and the upload started.
                checkVersion(response);
                if (CodeException.DealCode(UploadVideoActivity.this, response)) {
                    String uploadUrl = null;
                    Map<String, Object> mMap = new HashMap<String, Object>();
                    // The reply is expected as {"data":{"uri":..., "param":{...}}}. Every param
                    // value is read as a string into mMap. A JSONException is only printed, and
                    // the upload below still runs with whatever uploadUrl and mMap hold at that
                    // point.
                    if (!IsNullOrEmpty.isEmpty(response) && !response.equals("{}")) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject data = object.optJSONObject("data");
                            uploadUrl = data.optString("uri");
                            JSONObject json = data.optJSONObject("param");
                            Iterator<String> iterator = json.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = json.getString(key);
                                mMap.put(key, value);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The delete control is hidden while the file is being sent.
                    ivDelete.setVisibility(View.GONE);
                    uploadVideo(uploadUrl, mMap, file);
                }

            }

            @Override
            public void success(InputStream ism, long conentLength) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String message) {
                NetTool.showExceptionDialog(UploadVideoActivity.this, message);

            }
        };
        // The size stays 0 when getFileSizes throws.
        long file_size = 0;
        try {
            file_size = FileUploadUtil.getFileSizes(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The intent's map is copied, so the keys added below do not change postMap itself.
        final HashMap<String, String> params = new HashMap<String, String>();
        for (String key : postMap.keySet()) {
            params.put(key, postMap.get(key));
        }
        // initSharePrefrence runs again before token is read, just as it did in onCreate.
        initSharePrefrence();
        params.put("token", token);
        params.put("file_name", path);
        params.put("file_size", file_size + "");
        // file_time is video_time in seconds, and file_name is the full local path.
        params.put("file_time", video_time + "");
        // The reply comes back through successfulCallback or failCallback, defined above.
        factory.start(METHOD_POST, url, params, successfulCallback, failCallback);
    }

    private void uploadVideo(String url, Map<String, Object> map, File file) {
        // post_file receives the progress bar and the name label to report on, the form fields
        // from the metadata reply, and "file" as the form field name for the video.
        OkhttpFactory.getInstance().post_file(UploadVideoActivity.this, progressBar, tvVideoName, url, map, file, new SuccessfulCallback() {
            @Override
            public void success(String response) throws JSONException {
                if (IsNullOrEmpty.isEmpty(response)) {
                    return;
                }
                Log.d("结果:", response);
                if (CodeException.DealCode(UploadVideoActivity.this, response)) {
                    // Once DealCode accepts the reply, the button is disabled and delete hidden,
                    // whatever the code. Only the failure branch below shows delete again.
                    btStartupload.setBackgroundColor(getResources().getColor(R.color.font_text2));
                    btStartupload.setClickable(false);
                    ivDelete.setVisibility(View.GONE);
                    JSONObject json = new JSONObject(response);
                    // optInt gives 0 when "code" is missing, so such a reply counts as success.
                    int code = json.optInt("code");
                    if (code == 0) {
                        // The back index and a refresh flag are left in Global. The activity
                        // finishes only for a positive index, so with 0 it stays open after
                        // success.
                        Global.Back_Index = back_index;
                        Global.Back_refresh = true;
                        if (Global.Back_Index > 0) {
                            finish();
                        }
                    } else {
                        NetTool.showExceptionDialog(UploadVideoActivity.this, response);
                        tvVideoName.setText("上传失败");
                        ivDelete.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void success(InputStream ism, long conentLength) {

            }
        }, new FailCallback() {
            @Override
            public void fail(String message) {
                NetTool.showExceptionDialog(UploadVideoActivity.this, message);
            }
        }, "file");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, such as one from a cancelled picker, leaves the screen and path
        // unchanged.
        if (data != null) {
            // The button is enabled as soon as an intent comes back, before the result code or
            // request code is checked.
            btStartupload.setBackgroundColor(getResources().getColor(R.color.main_color));
            btStartupload.setClickable(true);
            ivDelete.setVisibility(View.VISIBLE);
            if (resultCode == RESULT_OK && requestCode == VIDEO_CAPTURE) {
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);
                // Only the first row of the returned video's record is used, for its row id and
                // its file path in DATA.
                if (cursor != null && cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    // The preview is the media store's micro thumbnail, looked up by that row id.
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                    ivImage.setImageBitmap(bitmap);
                    Log.d("路径：", "filepath==" + path);
                    File file = new File(path);
                    try {
                        FileInputStream fis = new FileInputStream(file);
                        // available() is logged as the size in kilobytes using integer division,
                        // so 2,560,000 bytes shows as 2500k. It is only logged and never used.
                        int size = fis.available();
                        Log.d("视频大小：", size / 1024 + "k");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    cursor.close();
                    llVideo.setVisibility(View.VISIBLE);

                }
            } else if (resultCode == RESULT_OK && requestCode == VIDEO_PICK) {
                Uri uri = data.getData();
                File file = getFileByUri(uri);
                // No file is found for a uri the media store has no row for.
                if (file == null) {
                    return;
                }
                path = file.getPath();
                Log.d("视频路径：", file.getPath());
                try {
                    FileInputStream fis = new FileInputStream(file);
                    int size = fis.available();
                    Log.d("视频大小：", size / 1024 + "k");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                // The gallery path reads its frame and duration directly from the file.
                mmr.setDataSource(file.getAbsolutePath());
                bitmap = mmr.getFrameAtTime();
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                Log.d("时长：", "duration==" + duration);  //毫秒
                // The duration metadata is a count of milliseconds as a string. "65432" becomes 65
                // seconds, because the fraction is cut off.
                int int_duration = Integer.parseInt(duration);
                video_time = int_duration / 1000;
                ivImage.setImageBitmap(bitmap);
                llVideo.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Turns a picker uri into a local File. A file uri is decoded and then matched against the
     * images table by path. A content uri is asked for its DATA column. Any other scheme is
     * logged, and null is returned, as it also is when no path is found.
     */
    public File getFileByUri(Uri uri) {
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // Decoding turns escapes such as %20 back into the characters stored in DATA.
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA).append("=?").append(")");
                // This finds the media row whose DATA equals the decoded path.
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                int dataIdx = 0;
                // If several rows match, the last one's id and path win. With no match, path stays
                // the decoded path and index stays 0.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {

                    index = cur.getColumnIndex(MediaStore.MediaColumns._ID);
                    index = cur.getInt(index);
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }
                cur.close();

                // The row id is only used to build a content uri and print it. The returned File
                // comes from path alone.
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/"
                            + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // getColumnIndexOrThrow below throws if the provider's row has no DATA column.
            String[] proj = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(uri, proj, null, null,
                    null);
            // If there is no cursor or no row, path stays null and no file is returned.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            if (cursor != null) {
                cursor.close();
            }
            if (path != null) {
                return new File(path);
            }
        } else {
            // Schemes other than file and content are only logged, then fall through to return
            // null.
            Log.i(TAG, "Uri Scheme:" + uri.getScheme());
        }
        return null;
    }
}
