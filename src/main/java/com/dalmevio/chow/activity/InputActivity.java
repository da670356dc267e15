package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 表单页。详情页把它当作图片上传字段的帮手（new InputActivity()）：拍照、取已上传图片的地址和待上传的文件。
 * 这里只有详情页用到的部分，表单本身由表单功能补齐。
 */
public class InputActivity extends BaseActivity {
	/** 拍照时保存的图片路径，相机不返回data时宿主页面用它 */
	public String mImagePath;
	private Map<String, String> urlMap = new HashMap<String, String>();
	private Map<String, File[]> fileMap = new HashMap<String, File[]>();

	public InputActivity() {
	}

	public Map<String, String> getAllUrlMap() {
		return urlMap;
	}

	public Map<String, File[]> getAllFileMap() {
		return fileMap;
	}

	/** 通过传入的页面调起相机，结果以请求码200回到该页面 */
	public void takePhoto(Activity activity) {
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg";
		File imageFile = new File(dir, name);
		mImagePath = imageFile.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
		activity.startActivityForResult(intent, 200);
	}

	/** 拍照/相册的选择框；这里只有拍照 */
	public void showPopFormBottom(Activity activity, View view) {
		takePhoto(activity);
	}
}
