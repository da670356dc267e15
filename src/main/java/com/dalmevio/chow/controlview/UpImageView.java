/*
 * Holds the adapter and sizes for an image-upload grid, and inflates the grid with a minimum size
 * computed for three square cells per row. Callers read the per-image width and the maximum count
 * through getters and push new image lists to the adapter with updateView.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.InputUpImageAdapter;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.entity.InputImageEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.view.MyGridView;

import java.util.List;

/** 
 * 可定义上传图片的宽度、个数
 * 
 */
public class UpImageView implements MapObject {

	private Activity activity;
	private InputUpImageAdapter adapter;
	private int width;
	private int image_num;
	/**
	 * Per-image width from the caller; it is only returned by getImageWidth and plays no part in
	 * the sizes computed here.
	 */
	private int img_width = 0;
	private int height;
	public UpImageView(Activity activity,InputUpImageAdapter adapter,int image_num,int mWidth,int image_width){
		this.activity = activity;
		this.adapter = adapter;
		this.image_num = image_num;
		this.img_width = image_width;
		// The grid takes five sixths of the given width.
		width=mWidth*5/6;
		
		// Rows are image_num divided by 3, rounded up, and each row is a third of the width tall;
		// e.g. mWidth 1080 and 5 images give width 900, 2 rows and height 600, while zero images
		// give height 0.
		int height_num = image_num/3+(image_num%3>0?1:0);
		this.height = width*height_num/3;
	}
	
	public int getImageWidth()
	{
		return img_width;
	}
	
	public int getMaxNum(){
		return image_num;
	}

	public InputUpImageAdapter getAdapter() {
		return adapter;
	}
	
	public void updateView(List<InputImageEntity> list)
	{
		adapter.updateAdapter(list);
	}

	public View drawView(){
		
		View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_upimage, null);

		MyGridView gridView = (MyGridView) inflate.findViewById(R.id.gv_upimage);
		gridView.setAdapter(adapter);

		// The minimum width leaves a 5dp margin inside the computed grid width.
		inflate.setMinimumWidth(width-DisplayUtil.dip2px(activity, 5));
		inflate.setMinimumHeight(height);
		
		return inflate;
	}

}
