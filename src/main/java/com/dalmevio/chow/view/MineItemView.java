/*
 * Builds a left-aligned horizontal row of menu icons. The constructor records the screen width and
 * image options that show R.drawable.no for an empty or failed URI and cache images in memory and
 * on disk. initItemView then adds one asynchronously loaded ImageView for each entry with a
 * non-empty icon URL.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.MeMenuEntity;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的item
 */
public class MineItemView {
    private int width = 0;
    List<MeMenuEntity> menuEntities;
    private Activity activity;
    private String IP;
    private DisplayImageOptions options;

    public MineItemView(Activity activity,List<MeMenuEntity> menuEntities,String IP) {
        this.activity = activity;
        this.menuEntities = menuEntities;
        this.IP=IP;
        WindowManager wm = activity.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        options=new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no)
                .showImageOnFail(R.drawable.no)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

    }
    /**
     * Works from the list passed in, not the field, and skips entries with an empty icon, so the
     * row can hold fewer views than there are entries.
     */
    public View initItemView(List<MeMenuEntity> menuEntities) {


        LinearLayout layout_item =new LinearLayout(activity);
        layout_item.setOrientation(LinearLayout.HORIZONTAL);
        layout_item.removeAllViews();
        layout_item.setGravity(Gravity.LEFT);

        for(int i=0;i<menuEntities.size();i++) {
            if(!IsNullOrEmpty.isEmpty(menuEntities.get(i).getIcon())) {
                ImageView imageView=new ImageView(activity);
                // No layout params are set, so the row gives each icon the default wrap-content
                // size.
                ImageLoader.getInstance().displayImage(menuEntities.get(i).getIcon(),imageView,options);
                layout_item.addView(imageView);
            }
        }
        return layout_item;
    }
}
