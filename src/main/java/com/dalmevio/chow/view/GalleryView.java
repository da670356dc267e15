/*
 * Builds a horizontally paged image carousel from a list of gallery entries. drawView inflates the
 * layout, sizes the container from a dp height, and loads an optional background. It sizes the
 * pager to two thirds of the given width with the images' aspect ratio, and MyPagerAdapter fills
 * it with one Glide-loaded ImageView per entry. ZoomOutPageTransformer enlarges the centred page,
 * and a line indicator follows the pager while its listener swaps the caption. Tapping a page
 * hands that entry's action, with map, to ActionUtil.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.GalleryEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.example.eallnetwork.workUtils.VolleyHttpFactory;
import com.viewpagerindicator.LinePageIndicator;

import java.util.List;
import java.util.Map;

public class GalleryView {
    private Activity activity;
    private List<GalleryEntity> galleryEntities;
    private int height;
    private int img_width;
    private int img_height;
    /**
     * Index of the entry shown first; drawView reads it with get(), so it must lie between 0 and
     * galleryEntities.size() - 1.
     */
    private int checked_num;
    private int font_size;
    private String font_color;
    private String backgroud_url;
    private LinearLayout zoomLayout;
    private Map map;
    /**
     * Width in pixels used as-is for the pager, unlike height, img_width and img_height, which are
     * dp values.
     */
    private int mWidth;

    public GalleryView(Activity activity, List<GalleryEntity> galleryEntities, int height, int img_width, int img_height, int checked_num, int font_size, String font_color, String backgroud_url,int width,Map map) {
        this.activity = activity;
        this.galleryEntities = galleryEntities;
        this.height = height;
        this.img_width = img_width;
        this.img_height = img_height;
        this.checked_num = checked_num;
        this.font_size = font_size;
        this.font_color = font_color;
        this.backgroud_url = backgroud_url;
        this.mWidth=width;
        this.map=map;
    }

    public View drawView(){
        // Inflated without a parent, so the caller must attach the returned view, and the root's
        // XML layout params are not applied here.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_gallery, null);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        zoomLayout = (LinearLayout) view.findViewById(R.id.ll_zoompager);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height= DisplayUtil.dip2px(activity,height);
        zoomLayout.setLayoutParams(layoutParams);
        if(!IsNullOrEmpty.isEmpty(backgroud_url)){
            VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(backgroud_url,zoomLayout);
        }
        final TextView textView= (TextView) view.findViewById(R.id.tv_gallery_desc);

        textView.setText(galleryEntities.get(checked_num).getDesc());
        textView.setTextColor(Color.parseColor(font_color));
        textView.setTextSize(font_size);
        LinePageIndicator lineIndicator = (LinePageIndicator)view.findViewById(R.id.line_indicator);
        lineIndicator.setSelectedColor(Color.parseColor("#e7c552"));
        lineIndicator.setUnselectedColor(Color.parseColor("#ededed"));
        lineIndicator.setStrokeWidth(DisplayUtil.dip2px(activity,5));
        lineIndicator.setLineWidth(DisplayUtil.dip2px(activity,30));

        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Pager width is two thirds of mWidth, and its height keeps the img_width:img_height
        // ratio; mWidth 1080 and a 300x200 image give 720 and 720*200/300 = 480. Multiplying
        // before dividing leaves integer truncation to the last step, and img_width must not be
        // zero.
        params.width=mWidth*2/3 ;
        params.height=params.width*img_height/img_width;
        // Turning off child clipping on both pager and container lets the neighbouring pages and
        // the enlarged centre page be drawn outside the two-thirds-wide pager.
        viewPager.setClipChildren(false);
        zoomLayout.setClipChildren(false);
        viewPager.setLayoutParams(params);
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Four live pages on each side mean neighbours already exist when they scroll into view,
        // spaced by the 50 dp margin.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPageMargin(DisplayUtil.dip2px(activity,50));
        viewPager.setCurrentItem(checked_num);
        lineIndicator.setViewPager(viewPager);
        lineIndicator.setCurrentItem(checked_num);
        // The listener goes to the indicator, which relays the pager's page changes once
        // setViewPager has been called; only onPageSelected does work.
        lineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                textView.setText(galleryEntities.get(position).getDesc());
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return view;
    }

    /**
     * Position is a page's offset from the centre: 0 is the selected page, and -1 and 1 are its
     * neighbours. Within that range the scale runs linearly from 1.2 at the centre to 1.0 at the
     * edge, so 0.5 gives 1.0 + 0.5 * 0.2 = 1.1. Pages further out are reset to 1.0.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 1.0f;
        private static final float MAX_SCALE = 1.2f;
        @Override
        public void transformPage(View view, float position) {

            if (position < -1) {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position <= 1) {
                float scaleFactor = MIN_SCALE
                        + (1 - Math.abs(position))
                        * (MAX_SCALE - MIN_SCALE);

                view.setScaleX(scaleFactor);
                // Neighbours are nudged toward the centre by twice their scale in pixels, e.g. 2.2
                // px left at position 0.5.
                if(position>0){
                    view.setTranslationX(-scaleFactor*2);
                }else if(position<0){
                    view.setTranslationX(scaleFactor*2);
                }
                view.setScaleY(scaleFactor);
            } else {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }
        }

    }
    /**
     * Redraws zoomLayout on every scroll step so that content drawn outside the pager is
     * refreshed; the null check covers calls made before drawView sets it.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (zoomLayout != null) {
                zoomLayout.invalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {

        }
    }
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return galleryEntities == null ? 0 : galleryEntities.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container,final int position) {
            final ImageView imageView = new ImageView(activity);
            Glide.with(activity).load(galleryEntities.get(position).getUrl()).placeholder(R.drawable.no).into(imageView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Each image is sized in dp from img_width and img_height, centred, and stretched by
            // FIT_XY to exactly that size regardless of its own aspect ratio.
            lp.height= DisplayUtil.dip2px(activity,img_height);
            lp.width=DisplayUtil.dip2px(activity,img_width);
            lp.gravity= Gravity.CENTER;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(lp);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The action is looked up at tap time for the position captured by this
                        // page, and entries without an action ignore the tap.
                        ActionEntity actionEntity=galleryEntities.get(position).getAction();
                    if(actionEntity!=null) {
                        // The tapped ImageView and the shared map are passed along; the other
                        // arguments are null.
                        ActionUtil actionUtil = new ActionUtil(activity, actionEntity, imageView, null, map, null);
                        actionUtil.ActionClick();
                    }
                }
            });
            ((ViewPager) container).addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }
}
