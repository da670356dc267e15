/*
 * Lists images for FindReleaseActivity and appends one extra tile after them that calls the
 * activity's showPopFormBottom when tapped. Positions below the entity count inflate
 * item_findrelease and load show_url into an image one third of the display width high. The last
 * position returns a plain ImageView with a fixed drawable, whose visibility follows isVisible.
 */
package com.dalmevio.chow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.FindReleaseActivity;
import com.dalmevio.chow.entity.FindReleaseEntity;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindReleaseAdapter extends BaseAdapter {
    private FindReleaseActivity activity;
    private List<FindReleaseEntity> entity;
    private DisplayImageOptions imageLoaderOptions;
    /**
     * Decides whether the trailing tile is shown; it is read in getView, so a change shows only
     * once the list rebinds.
     */
    public boolean isVisible = true;

    public FindReleaseAdapter(FindReleaseActivity activity, List<FindReleaseEntity> list) {
        this.activity = activity;
        this.entity = list;
        imageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .showImageOnLoading(R.drawable.default_img).showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .build();
    }

    @Override
    public int getCount() {
        // One more than the item count for the trailing tile: 3 images give 4 rows, and a null
        // list still gives the single tile.
        return entity == null ? 1 : entity.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return entity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call; convertView and the ViewHolder are not used here.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_findrelease, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_release);
        if (entity != null && position < entity.size()) {
            WindowManager wm = activity.getWindowManager();
            // Row height is a third of the display width, so a display 1080 px wide gives 360 px
            // rows.
            int height = wm.getDefaultDisplay().getWidth() / 3;
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lps.height = height;
            imageView.setLayoutParams(lps);
            // With an empty show_url no load starts, and the image shows whatever the layout gives
            // it.
            if (!IsNullOrEmpty.isEmpty(entity.get(position).getShow_url())) {
                ImageLoader.getInstance().displayImage(entity.get(position).getShow_url(), imageView, imageLoaderOptions);
            }
        } else {
            // Reached at position entity.size(), or at position 0 when entity is null.
            WindowManager wms = activity.getWindowManager();
            int imageheight = wms.getDefaultDisplay().getWidth() / 3;
            ImageView imageViews = new ImageView(activity);
            // Both height bounds are set to the image row height so the tile lines up with those
            // rows.
            imageViews.setMaxHeight(imageheight);
             imageViews.setMinimumHeight(imageheight);
            imageViews.setImageResource(R.drawable.upimage_location);
            imageViews.setScaleType(ImageView.ScaleType.FIT_XY);

            imageViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showPopFormBottom();
                }
            });
            if (isVisible) {
                imageViews.setVisibility(View.VISIBLE);
            } else {
                // GONE hides the tile, but getCount still counts its position.
                imageViews.setVisibility(View.GONE);
            }
            return imageViews;
        }
        return view;
    }

    static class ViewHolder {
        @InjectView(R.id.iv_release)
        ImageView ivRelease;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
