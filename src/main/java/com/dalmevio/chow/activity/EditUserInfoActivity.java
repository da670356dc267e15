/*
 * Lets the user change their nickname, gender and avatar, then posts them to the server. Intent
 * extras seed the form in initView. The gender radio listener and the camera or album results
 * update the gender and mImagePath fields, and the save button reads those fields into a map and a
 * file for SaveUserInfo. The camera and the album are both started with request code
 * SELECT_IMAGE_RESULT_CODE, and onActivityResult tells them apart by result code. A server reply
 * with code 0 sets Global flags and closes the activity; any other outcome leaves the form open.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.CircularImageView;
import com.dalmevio.chow.view.TakePhotoPopWin;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Note  个人中心--个人资料设置页面
 */
public class EditUserInfoActivity extends BaseActivity {
    /**
     * 请求相册的码
     */
    public static final int ALBUM = 202;
    /**
     * 标记查询相册
     */
    public static final int SELECT_IMAGE_RESULT_CODE = 200;

    /**
     * 将使用第三方图片上传工具封装好的头像图片文件
     */
    private File file;
    /**
     * 头像地址
     */
    public String mImagePath;
    /**
     * 相机要写出的照片路径；拍照成功后才成为头像地址
     */
    private String cameraPath;
    /**
     * 头像地址
     */
    private String icon_photo;
    /**
     * 用户性别
     */
    private String gender;
    /**
     * 用户名字
     */
    private String userName;

    /**
     * These fields are filled by ButterKnife.inject in onCreate and are null before that call, so
     * nothing may touch them earlier.
     */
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
    @InjectView(R.id.iv_user_avatar)
    CircularImageView ivUserAvatar;
    @InjectView(R.id.ib_take_photo)
    ImageButton ibTakePhoto;
    @InjectView(R.id.et_nickName)
    EditText etNickName;
    @InjectView(R.id.rb_man)
    RadioButton rbMan;
    @InjectView(R.id.rb_woman)
    RadioButton rbWoman;
    @InjectView(R.id.ll_sex)
    RadioGroup llSex;
    @InjectView(R.id.bt_save)
    Button btSave;
    @InjectView(R.id.ll_allcontainer)
    LinearLayout llAllcontainer;
    /**
     * 图片展示的选项
     */
    private DisplayImageOptions options;
    /**
     * Built once in initView with onClickListener as its button handler, then shown again on each
     * tap of the avatar button.
     */
    TakePhotoPopWin takePhotoPopWin;
    /**
     * 保存用户信息
     */
    private Map<String, Object> map;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // setContentView; called afterwards, it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_edituser);
        // Injection has to follow setContentView, because the views are looked up in the layout
        // that call inflates.
        ButterKnife.inject(this);
        initSharePrefrence();
        initTitleBar(getString(R.string.edit_userinfo));
        initView();
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh map on each tap means only this tap's non-empty values are sent; an
                // empty nickname or a null gender is left out rather than sent blank.
                map = new HashMap<>();
                if (!IsNullOrEmpty.isEmpty(gender)) {
                    //用户性别
                    map.put("gender", gender);
                }
                if (!IsNullOrEmpty.isEmpty(etNickName.getText().toString())) {
                    //用户名
                    map.put("username", etNickName.getText().toString());
                }
                // Only a camera or album result sets mImagePath, so with no new picture the file
                // is null and only the text fields are posted; the avatar from the photo extra is
                // never uploaded.
                if (!IsNullOrEmpty.isEmpty(mImagePath)) {
                    file = new File(mImagePath);
                } else {
                    file = null;
                }
                try {
                    SaveUserInfo(map, file);
                } catch (DalmevioNetworkDisableException e) {
                    // SaveUserInfo shows the progress dialog as its first step, so when the
                    // network exception ends the call early, this dismisses the dialog again.
                    dialog.dismiss();
                    NetTool.showExceptionDialog(EditUserInfoActivity.this, e.getMessage());
                }

            }
        });
    }

    private void initView() {

        // The avatar gets a 200 ms fade-in, memory and disc caching, and the default photo while
        // loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                        //设置图片加载期间显示的图片
                .showImageOnLoading(R.drawable.mine_default_photo)

                        //设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.mine_default_photo)
                        //设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.mine_default_photo)
                .build();

        // Each of the username, gender and photo extras may be absent; an absent one leaves its
        // widget at the layout default.
        userName = getIntent().getStringExtra("username");
        gender = getIntent().getStringExtra("gender");
        icon_photo = getIntent().getStringExtra("photo");
        if (!IsNullOrEmpty.isEmpty(icon_photo)) {
            ImageLoader.getInstance()
                    .displayImage(icon_photo, ivUserAvatar, options);
        }
        if (!IsNullOrEmpty.isEmpty(userName)) {
            etNickName.setText(userName);
        }
        if (!IsNullOrEmpty.isEmpty(gender)) {
            // Gender is compared with the localized man and woman strings. Any other value checks
            // neither button, but gender still holds that value and it is sent on save.
            if (gender.equals(getString(R.string.rb_sex_man))) {
                rbMan.setChecked(true);
            } else if (gender.equals(getString(R.string.rb_sex_woman))) {
                rbWoman.setChecked(true);
            }
        }
        // The listener is added after the initial setChecked calls, so seeding the form does not
        // overwrite gender; from then on gender becomes the checked button's label text.
        llSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) EditUserInfoActivity.this.findViewById(radioButtonId);
                gender = rb.getText().toString();
            }
        });
        //拍照头像的popupwindow
        takePhotoPopWin = new TakePhotoPopWin(this, onClickListener, false);
        //点击弹出拍照和相册界面
        ibTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopFormBottom();
            }
        });

    }

    public void showPopFormBottom() {

        // The popup is centered on the root container, and the window alpha drops to 0.9 while it
        // is shown. The dismiss listener set below puts alpha back to 1 whenever the popup closes.
        takePhotoPopWin.showAtLocation(llAllcontainer,
                Gravity.CENTER, 0, 0);
        //设置背景半透明  
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.9f;
        getWindow().setAttributes(lp);
        //添加pop窗口关闭事件  
        takePhotoPopWin
                .setOnDismissListener(new poponDismissListener());

    }

    /**
     * 监听pop
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 设置背景颜色变化  
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }

    }

    /**
     * 网络加载数据
     *
     * @param map  向服务器发送的数据
     * @param file 需要上传的文件
     */
    private void SaveUserInfo(Map<String, Object> map, File file) throws DalmevioNetworkDisableException {
        dialog.show();
        UrlManager urlManager = new UrlManager(this);
        OkhttpFactory.getInstance().post_file(this, urlManager.getSaveUserInfo(), map, file, new SuccessfulCallback() {

            @Override
            public void success(InputStream ism, long conentLength) {
                // This variant only closes the dialog; the stream is not read.
                dialog.dismiss();

            }

            @Override
            public void success(String str) throws JSONException {
                dialog.dismiss();
                Log.i("------结果", str);
                if (!IsNullOrEmpty.isEmpty(str)) {
                    JSONObject jsonObject = new JSONObject(str);
                    // optInt returns 0 when code is missing as well as when it is 0, so a reply
                    // without that key also takes the success branch; a body that is not JSON
                    // throws JSONException out of this method.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {

                        // Any non-zero code skips this block, leaving the form open with the
                        // dialog gone and no message shown.
                        Global.Back_Index = 1;
                        Global.Back_refresh = true;
                        finish();
                    }
                }


            }
        }, new FailCallback() {
            @Override
            public void fail(String errString) {
                // On failure the dialog closes and the error text is shown, and the form stays
                // open so the user can save again.
                dialog.dismiss();
                NetTool.showExceptionDialog(
                        EditUserInfoActivity.this,
                        errString);

            }
        }, "image_file");

    }

    /**
     * 拍照按钮的监听器
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The ids are those of the popup's buttons. Each branch starts its picker and then
            // dismisses the popup, which also restores the window alpha through
            // poponDismissListener.
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    /**
                     * 拍照
                     */
                    takePhoto();
                    //popupWindow隐身退出
                    takePhotoPopWin.dismiss();
                    break;
                case R.id.btn_pick_photo:
                    /**
                     * 相册
                     */
                    pickPhoto();
                    takePhotoPopWin.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 调用系统相机
     */
    private void takePhoto() {
        // The photo is written under the app's external pictures directory, so mounted external
        // storage is needed; otherwise only the nosdcard toast is shown.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String imageFilePath = this.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath();
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyyMMddHHmmss", Locale.CHINA);

            // The pattern gives a 14-digit file name plus .jpg, so two photos taken in the same
            // second get the same name and the later one overwrites the earlier.
            String timestamp = "/" + formatter.format(new Date()) + ".jpg";
            // 调用系统相机
            Intent imageCaptureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = new File(imageFilePath, timestamp);
            // The path is recorded before launch because with EXTRA_OUTPUT the camera may return
            // no data URI; onActivityResult falls back to this path, and only when the camera
            // reports RESULT_OK, so a cancelled camera keeps the avatar chosen before.
            cameraPath = imageFile.getAbsolutePath();
            Uri imageFileUri = Uri.fromFile(imageFile);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    imageFileUri);
            // The camera shares request code 200 with the album but returns RESULT_OK, which is
            // what onActivityResult uses to choose the camera branch.
            startActivityForResult(imageCaptureIntent, SELECT_IMAGE_RESULT_CODE);
        } else {
            Toast.makeText(this,
                    getString(R.string.nosdcard), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * 相册选取图片
     */
    private void pickPhoto() {

        Intent intent = new Intent(this, AlbumsActivity.class);
        // The album screen receives the limit as the string "1" and ALBUM, 202, as an int;
        // onActivityResult reads its reply only when the result code equals ALBUM.
        intent.putExtra("num", "" + 1);
        intent.putExtra("album", ALBUM);
        startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK (-1) comes from the camera: a returned data URI is resolved to a path through
        // ImageUtils, otherwise the recorded cameraPath is used. Any other result code, such as a
        // cancel, changes nothing.
        if (requestCode == SELECT_IMAGE_RESULT_CODE
                && resultCode == RESULT_OK) {
            // 获取到调用系统相机拍照后的照片路径
            if (data != null && data.getData() != null) {
                mImagePath = ImageUtils.getFilePathByFileUri(this,
                        data.getData());
            } else {
                mImagePath = cameraPath;
            }

            ImageLoader.getInstance().displayImage("file://" + mImagePath,
                    ivUserAvatar, options);

        } else if (requestCode == SELECT_IMAGE_RESULT_CODE
                && resultCode == ALBUM) {
            // 多选返回结果，目前只支持多选一
            List<String> selectedimages = data
                    .getStringArrayListExtra("selectedimages");

            // Only the first selected path is used, and an empty or missing list leaves mImagePath
            // and the avatar unchanged.
            if (null != selectedimages && selectedimages.size() > 0) {
                mImagePath = selectedimages.get(0);
                ImageLoader.getInstance().displayImage("file://" + mImagePath,
                        ivUserAvatar,options);
            }
        }
    }
}
