/*
 * Shows a titled network image. When the view is built with a WidgetEntity, the entity supplies
 * the title, image URL and sizes, and a tap on the image starts Single_NetImageActivity for a
 * result tagged with RequestCode. Views built from XML only inflate the layout and set up image
 * options, so setSingleView and setTitle still work on them.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.Single_NetImageActivity;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Single_NetImageView extends LinearLayout implements MapObject{

    private ImageView imageView;

    private ImageView gotoSingleView;
    private TextView nameView;
    private FrameLayout imageContainer;

    private WidgetEntity widgetEntity;

    private DisplayImageOptions imageLoaderOptions;

    /**
     * This is the only constructor that sets widgetEntity. The XML constructors reach initView
     * with it null, and the layout then keeps its own title and sizes.
     */
    public Single_NetImageView(Context context, WidgetEntity widgetEntity) {
	super(context);
	this.widgetEntity = widgetEntity;
	initView(context);
    }

    public Single_NetImageView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	initView(context);
    }

    public Single_NetImageView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initView(context);
    }

    private void initView(final Context context){
	View.inflate(context, R.layout.single_netimageview, this);
	nameView = (TextView) findViewById(R.id.titleTV);
	imageView = (ImageView) findViewById(R.id.showImageV);
	gotoSingleView = (ImageView) findViewById(R.id.gotoChoseView);
	imageContainer = (FrameLayout) findViewById(R.id.imageContainerFL);


	// Built before the null check so that setSingleView caches in memory and on disk for XML-built
	// views too.
	imageLoaderOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();

	if (widgetEntity == null) {
	    return;
	}
	imageView.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
			Intent intent = new Intent(context,Single_NetImageActivity.class);
			// The whole entity goes into the intent, so WidgetEntity must be Parcelable or
			// Serializable for putExtra to accept it.
			intent.putExtra("data", widgetEntity);
			// Assumes the view's context is an Activity; with any other context the cast throws
			// when the image is tapped.
			Activity activity = (Activity) context;
			activity.startActivityForResult(intent,RequestCode);
	    }
	});

	// An empty or missing value leaves the image unloaded, while title and sizes are still
	// applied.
	if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {

	    setSingleView(widgetEntity.getValue());

	}
	setTitle(widgetEntity.getName());
	// Sizes are in dp and converted to pixels. The container is 40 dp wider than the image, so a
	// width of 100 gives a 140 dp container around a 100 dp image, and the image keeps its layout
	// height.
	imageContainer.getLayoutParams().width = DisplayUtil.dip2px(getContext(), widgetEntity.getWidth()+40);
	imageContainer.getLayoutParams().height = DisplayUtil.dip2px(getContext(), widgetEntity.getHeight());
	imageView.getLayoutParams().width = DisplayUtil.dip2px(getContext(), widgetEntity.getWidth());
    }

    public void setSingleView(String netPath){
	ImageLoader.getInstance().displayImage(netPath, imageView,imageLoaderOptions);
    }

    public void setTitle(String title){
	nameView.setText(title);
    }

    /**
     * Request code sent with the image activity launch; a caller's onActivityResult can match it
     * to tell that the result came from this view.
     */
    public static final int RequestCode = 26742;
    
    public static final int ResultCode = 0x0868;

}
