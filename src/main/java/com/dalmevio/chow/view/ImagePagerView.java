/*
 * A LinearLayout header gallery that the constructor builds in one go from the screen width. A
 * pager spans the full width, takes its height from rate or 16:9, and shows one Universal Image
 * Loader image per entry. A current/total counter and the current entry's description follow the
 * selected page. Tapping a page runs the entry's action if it has one; otherwise it opens
 * ImagePagerActivity with every large image URL and description. An empty list shows the no-data
 * text instead.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.ImagePagerActivity;
import com.dalmevio.chow.entity.ImageEntity;
import com.dalmevio.chow.entity.PhotoNewEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间viewpager
 */
public class ImagePagerView extends LinearLayout {

    List<ImageEntity> imageEntities;
    private int width = 0;
    private Activity activity;
    /**
     * Height-to-width ratio of the pager; zero or a negative value falls back to 9/16.
     */
    private double rate;

    public ImagePagerView(Activity activity, List<ImageEntity> imageEntities, double rate) {
        super(activity);
        this.imageEntities = imageEntities;
        this.activity = activity;
        this.rate = rate;
        WindowManager wm = activity.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        // pagerAdapter is a field initializer, so it already exists when this runs from the
        // constructor.
        initRoomImag(imageEntities);
    }

    /**
     * 初始化房间头相册效果
     */
    private void initRoomImag(List<ImageEntity> images) {
        // Clearing first means a repeated call replaces the header rather than stacking a second
        // one.
        removeAllViews();
        View view = LayoutInflater.from(activity).inflate(R.layout.detailhouse_headview, null);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.images_pager);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.width = width;
        // With width 1080, rate 0.75 gives 810; without a rate, 1080 * 9 / 16 = 607 after integer
        // truncation.
        if (rate > 0) {
            lp.height = (int) (width * rate);
        } else {
            lp.height = width * 9 / 16;
        }
        viewPager.setLayoutParams(lp);
        TextView tvNodata = (TextView) view.findViewById(R.id.tv_nodate);
        RelativeLayout rl_image_bg = (RelativeLayout) view.findViewById(R.id.rl_image_bg);
        TextView tv_imgDes = (TextView) view.findViewById(R.id.tv_imgDes);
        TextView tv_imgType = (TextView) view.findViewById(R.id.tv_imgType);
        if (images.size() > 0) {
            viewPager.setAdapter(pagerAdapter);
            // The counter is one-based, so index 2 of 5 shows 3/5 once onPageSelected runs.
            tv_imgDes.setText("1/" + images.size());
            tv_imgType.setText(images.get(0).getDesc());
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    tv_imgDes.setText((position + 1) + "/" + images.size());
                    tv_imgType.setText(images.get(position).getDesc());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            tvNodata.setVisibility(View.VISIBLE);
            // Hiding the overlay removes the counter and description, which have nothing to show.
            rl_image_bg.setVisibility(GONE);
        }

        addView(view);
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return imageEntities != null ? imageEntities.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final ImageEntity imageEntity = imageEntities.get(position);
            // Only URLs beginning with http, which also covers https, are loaded from the entity;
            // any other URL is not passed to the loader.
            if (imageEntity.getUrl().startsWith("http")) {
                ImageLoader.getInstance().displayImage(imageEntity.getUrl(), view);
            } else {
                ImageLoader.getInstance().displayImage("", view);
            }
            container.addView(view);

            final PhotoNewEntity photoList = new PhotoNewEntity();
            final ArrayList<String> list = new ArrayList<>();
            final ArrayList<String> dateArrayList = new ArrayList<>();
            final ArrayList<PhotoNewEntity> photodata = new ArrayList<>();
            // Every page builds the same lists from all entries: large URLs and descriptions in
            // order. setType runs on each pass, so it ends with the last entry's description; with
            // three entries the list holds three URLs and the type is the third description.
            for (int i = 0; i < imageEntities.size(); i++) {
                list.add(imageEntities.get(i).getBig_url());
                dateArrayList.add(imageEntities.get(i).getDesc());
                photoList.setPhoto_url(list);
                photoList.setType(imageEntities.get(i).getDesc());
            }

            photodata.add(photoList);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An entry's own action takes priority over opening the full-screen viewer.
                    if (imageEntity.getAction() != null) {
                        ActionUtil actionUtil = new ActionUtil(activity, imageEntity.getAction(), view, null, null, null);
                        actionUtil.ActionClick();
                    } else {
                        Intent intent = new Intent(activity, ImagePagerActivity.class);
                        // The viewer gets all descriptions, a one-element list holding the
                        // PhotoNewEntity, and the tapped index to start from; both lists go in as
                        // Serializable extras.
                        intent.putExtra("date", dateArrayList);
                        intent.putExtra("list", photodata);
                        intent.putExtra("position", position);
                        intent.putExtra("title", "图片浏览");
                        activity.startActivity(intent);
                        // The slide animation applies to this transition because it is called
                        // right after startActivity.
                        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The position is replaced by 0 before it reaches the base implementation.
            super.setPrimaryItem(container, 0, object);
        }
    };
}
