package com.dalmevio.chow.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 相册列表网格：每格是相册的第一张图、名称和图片数。 */
public class AlbumsAdapter extends BaseAdapter {
    private final Context context;
    private List<PhotoUpImageBucket> list = new ArrayList<PhotoUpImageBucket>();
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
            .showImageForEmptyUri(R.drawable.default_img).cacheInMemory(true).build();

    public AlbumsAdapter(Context context) {
        this.context = context;
    }

    public void setArrayList(List<PhotoUpImageBucket> list) {
        // No notifyDataSetChanged here, so the caller must refresh the grid; null is accepted and
        // shows an empty grid.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album_bucket, parent, false);
        }
        PhotoUpImageBucket bucket = list.get(position);
        List<PhotoUpImageItem> images = bucket.getImageList();
        // A null URI makes ImageLoader show the showImageForEmptyUri drawable, so an album with no
        // images shows default_img.
        String first = images == null || images.isEmpty() ? null : "file://" + images.get(0).getImagePath();
        ImageLoader.getInstance().displayImage(first, (ImageView) convertView.findViewById(R.id.iv_image), options);
        ((TextView) convertView.findViewById(R.id.tv_text)).setText(bucket.getBucketName() + "(" + bucket.getCount() + ")");
        return convertView;
    }
}
