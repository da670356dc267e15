/*
 * Lets the user crop the picture named by the "imagepath" extra and hands the saved result back to
 * the caller. onCreate binds the views, passes the path to the ClipImageLayout and shows a confirm
 * button. It also fixes one output file, named by the time to the second, in the Eallupload folder
 * on external storage. Confirm clips the bitmap and writes it through saveBitmap. On success it
 * returns RESULT_CROP with the output path as "croppath" and finishes.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.view.ClipImageLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CropImageActivity extends BaseActivity {
	/** The result code that carries the cropped picture's path ("croppath"). */
	public static final int RESULT_CROP = 221;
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
	@InjectView(R.id.tv_line)
	TextView tvLine;
	@InjectView(R.id.rl_topcontainer)
	RelativeLayout rlTopcontainer;
	@InjectView(R.id.ll_top)
	LinearLayout llTop;
	@InjectView(R.id.clipImageLayout)
	ClipImageLayout clipImageLayout;
	private String TAG = "CropImageActivity";
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropimage);
		ButterKnife.inject(this);
		initTitleBar("图片裁剪");
		imagePath = getIntent().getStringExtra("imagepath");
		clipImageLayout.setImageView(imagePath);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(getResources().getString(R.string.confirm));
		// If this folder cannot be created, opening the output file in saveBitmap fails and the
		// failed callback runs.
		final String imageFilePath =Environment.getExternalStorageDirectory().getAbsolutePath() + "/Eallupload";
		File f = new File(imageFilePath);
		if (!f.exists()) {
			f.mkdirs();
		}
		// 指定裁剪后图片保存的文件名
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);// 格式化时间
		// The leading slash lets the name be appended straight to the folder path for
		// outImagePath, and saveBitmap's File(dir, name) accepts it too. The name is fixed once
		// here, so pressing confirm again writes to the same file.
		final String filename = "/" + formatter.format(new Date()) + ".jpg";
		outImagePath = imageFilePath + filename;
		tvRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null clip does nothing and leaves the screen open.
				Bitmap bitmap = clipImageLayout.clip();
				if (bitmap != null) {
					// saveBitmap calls back on this UI thread before it returns. On failure no
					// result is set and the activity stays open.
					saveBitmap(bitmap, imageFilePath, filename, new saveInterface() {
						public void success(){
							Intent intent = new Intent();
							intent.putExtra("croppath", outImagePath);
							setResult(RESULT_CROP,intent);
							finish();
						}
						public void failed(){
							
						}
						
					});
				}
					
			}
		});
	}
	private String outImagePath;
	
	/**
	 * Any existing file with this name is deleted first, then the bitmap is written as PNG, where
	 * the quality 100 has no effect. An IOException, including FileNotFoundException from opening
	 * the stream, reports failed.
	 */
	public void saveBitmap(Bitmap bitmap, String dirPath, String filename,saveInterface listener) {
		Log.e(TAG, "保存图片");
		File f = new File(dirPath, filename);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			Log.i(TAG, "已经保存");
			listener.success();
		} catch (FileNotFoundException e) {
			listener.failed();
			e.printStackTrace();
		} catch (IOException e) {
			listener.failed();
			e.printStackTrace();
		}

	}
	public interface saveInterface {

		public void success();

		public void failed();

	}

}
