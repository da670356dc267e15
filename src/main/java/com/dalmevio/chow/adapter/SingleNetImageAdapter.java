/*
 * Shows network images in three columns, each stretched to the full cell width and to a height
 * derived from the widget's aspect ratio. Universal Image Loader fetches and caches each image.
 */
package com.dalmevio.chow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SingleNetImageAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    WidgetEntity widgetEntity;
    int height = 0;
    String[] allImageUrl;
    private DisplayImageOptions imageLoaderOptions;

    public SingleNetImageAdapter(String[] allImageUrl, Context context, WidgetEntity widgetEntity) {
        this.allImageUrl = allImageUrl;
        this.context = context;
        this.widgetEntity = widgetEntity;
        // Loading, empty-URL and failed images all show the same placeholder drawable, and results
        // are cached in memory and on disk.
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.no)
                .showImageForEmptyUri(R.drawable.no)
                .showImageOnFail(R.drawable.no)
                .build();
        // 三列布局，按控件宽高比计算每项高度
        float rate = widgetEntity.getHeight() * 1.0f / widgetEntity.getWidth();
        // Example: a widget 300 wide by 200 high gives rate 0.667. On a 1080-pixel screen where
        // dip2px(6) is 18, imageW is (1080 - 36) / 3 = 348 and height is 232.
        int imageW = (context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 6.0f) * 2) / 3;
        height = (int) (imageW * rate);
    }

    @Override
    public int getCount() {
        return allImageUrl.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the URL.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call, ignoring convertView, so each bind goes through
        // the image loader's cache again.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        imageView.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(allImageUrl[position], imageView, imageLoaderOptions);
        return imageView;
    }



}
