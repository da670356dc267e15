/*
 * LinearLayout that inflates layout_cus_imagebutton into itself and keeps its ImageView and
 * TextView. The constructor makes the image a square of image_width dp, or 40 dp when that is zero
 * or less, and builds the image loading options. setImageResource loads a URL through Universal
 * Image Loader, whose global instance must be initialised first, and setTextViewText sets the
 * label.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CusImageButton extends LinearLayout {
	private ImageView imageView;
	private TextView textView;
	private DisplayImageOptions imageLoaderOptions;
	private int image_width = 0;

	public CusImageButton(final Activity mContext, int image_width) {
		super(mContext);
		this.image_width = image_width;
		// Attaching to this view makes the inflated children its own, so the findViewById calls
		// below find them.
		LayoutInflater.from(mContext).inflate(
				R.layout.layout_cus_imagebutton, this, true);
		this.imageView = (ImageView) findViewById(R.id.iv);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Example: image_width 48 makes both sides dip2px(48), so the image is always square.
		if(image_width>0){
			lp.width = DisplayUtil.dip2px(mContext, image_width);
			lp.height = DisplayUtil.dip2px(mContext, image_width);
		}else{
			lp.width = DisplayUtil.dip2px(mContext, 40);
			lp.height = DisplayUtil.dip2px(mContext, 40);
		}
		this.imageView.setLayoutParams(lp);
		this.textView = (TextView) findViewById(R.id.tv);
		// Caches in memory and on disk and shows the same placeholder while loading, for an empty
		// URI and on failure. The options are built once per button and reused for every load.
		imageLoaderOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.showImageOnLoading(R.drawable.no)
		.showImageForEmptyUri(R.drawable.no)
		.showImageOnFail(R.drawable.no)
		.build();
	}

	public void setImageResource(String imageUrl) {
		ImageLoader.getInstance().displayImage(imageUrl, imageView, imageLoaderOptions);
	}

	public void setTextViewText(String text, String color,int size) {
		this.textView.setText(text);
		// The colour must be a string Color.parseColor can read, or IllegalArgumentException is
		// thrown. The size is in sp.
		this.textView.setTextColor(Color.parseColor(color));
		this.textView.setTextSize(size);
	}
}
