/*
 * Builds a header view whose ViewPager shows the given images three per page, with a circle
 * indicator below it. The caller constructs the object and then calls initImages, which inflates
 * the header and attaches the adapter, or hides the header when there are no images. The adapter
 * reads the shared imageEntities list on every call. It regroups the list into slices of three for
 * each page it creates, and each image's click listener maps its slot back to an index in the full
 * list. A click either hands the image's action to ActionUtil or opens ImagePagerActivity on all
 * the images, starting at the clicked one.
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

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.ImagePagerActivity;
import com.dalmevio.chow.entity.ImageEntity;
import com.dalmevio.chow.entity.PhotoNewEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ScrollImagePagerView {
    /**
     * Held by reference, not copied, and read by getCount, instantiateItem and every click
     * listener, so its size decides both the page count and the grouping.
     */
    List<ImageEntity> imageEntities;

    private Activity activity;

    private int width = 0;

    public ScrollImagePagerView(Activity activity,List<ImageEntity> imageEntities) {
        this.imageEntities = imageEntities;
        this.activity = activity;
        final WindowManager wm = activity.getWindowManager();
        // Screen width in pixels, read once at construction from the default display.
        width = wm.getDefaultDisplay().getWidth();
    }
    ArrayList<View> viewContainter = new ArrayList<View>();
    /**
     * Returns the inflated header. Call it after construction and before the header is shown,
     * since the adapter is attached only here.
     */
    public View initImages() {
        View view = LayoutInflater.from(activity).inflate(R.layout.myhousedetail_headview, null);
        ViewPager viewPager=(ViewPager) view.findViewById(R.id.images_pager);
        CirclePageIndicator imageIndicator=(CirclePageIndicator) view.findViewById(R.id.images_indicator);
       // With a null or empty list no adapter is set and the whole header is GONE, so the adapter
       // never runs on an empty list.
       if(imageEntities != null && imageEntities.size() > 0){
           viewPager.setAdapter(pagerAdapter);
           imageIndicator.setViewPager(viewPager);
           imageIndicator.setSnap(true);
       }else{
           view.setVisibility(View.GONE);
       }

        return view;
    }
    /**
     * viewpagerAdapter
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            // Page count is the image count divided by three, rounded up: 7 images give 7/3+1 = 3
            // pages, 6 give exactly 2, and a null list gives 0.
            int i=0;
            if (imageEntities != null) {
                if(imageEntities.size()%3 == 0){
                    i=imageEntities.size()/3;
                }else{
                    i=imageEntities.size()/3+1;
                }
            }else if(imageEntities == null || imageEntities.equals("")){
                i=0;
            }
            return i ;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_threeimage, null);
            final ImageView iv_01=(ImageView)view.findViewById(R.id.iv_01);
            final ImageView iv_02=(ImageView)view.findViewById(R.id.iv_02);
            final ImageView iv_03=(ImageView)view.findViewById(R.id.iv_03);
            int flag=0;
            // Each call rebuilds the grouping from scratch: Images holds consecutive subList views
            // of imageEntities, three per page, with a shorter last group when the size is not a
            // multiple of three.
            List<List<ImageEntity>> Images=new ArrayList<List<ImageEntity>>();
            // Lists of one to three images form a single group, so only position 0 exists.
            if(imageEntities.size() == 1){
                Images.add(0,imageEntities.subList(0, 1));
            }else if(imageEntities.size() == 2){
                Images.add(0,imageEntities.subList(0, 2));
            }else if (imageEntities.size()== 3){
                Images.add(0,imageEntities.subList(0, 3));
            }else if(imageEntities.size()>3){
                if(imageEntities.size()%3 == 0){
                    int length=imageEntities.size()/3;
                    for (int i = 0; i < length; i++) {
                        Images.add(i, imageEntities.subList(flag,flag+3));
                        flag=flag+3;
                    }
                }else{
                    // Example with 7 images: length is 3, the loop adds [0,3) and [3,6), and the
                    // remainder 1 adds the last group [6,7).
                    int length=imageEntities.size()/3+1;
                    for (int i = 0; i < length-1; i++) {
                        Images.add(i, imageEntities.subList(flag,flag+3));
                        flag=flag+3;
                    }
                    if(imageEntities.size()%3 == 2){
                        Images.add(length-1, imageEntities.subList(imageEntities.size()-2,imageEntities.size()));
                    }else if(imageEntities.size()%3 == 1){
                        Images.add(length-1, imageEntities.subList(imageEntities.size()-1,imageEntities.size()));
                    }
                }
            }
            // True for a full page of three, which is every page but the last, and the last one
            // too when the size is a multiple of three. With exactly 3 images Images.size()-1 is
            // 0, so position 0 only gets here through the size%3 test.
            if(position < Images.size()-1 || imageEntities.size()%3 == 0){
                // Each slot loads its URL only when it starts with http; otherwise the loader gets
                // an empty URI instead of the stored value.
                if(Images.get(position).get(0).getUrl().startsWith("http")){
                    ImageLoader.getInstance().displayImage(Images.get(position).get(0).getUrl(), iv_01);
                }else{
                    ImageLoader.getInstance().displayImage("", iv_01);
                }
                if(Images.get(position).get(1).getUrl().startsWith("http")){
                    ImageLoader.getInstance().displayImage(Images.get(position).get(1).getUrl(), iv_02);
                }else{
                    ImageLoader.getInstance().displayImage("", iv_02);
                }
                if(Images.get(position).get(2).getUrl().startsWith("http")){
                    ImageLoader.getInstance().displayImage(Images.get(position).get(2).getUrl(), iv_03);
                }else{
                    ImageLoader.getInstance().displayImage("", iv_03);
                }
                viewContainter.add(view);
            }else{
               // A short last page: with one leftover image only iv_01 is loaded, and with two,
               // iv_01 and iv_02 are loaded; the remaining slots are not filled here.
               if(imageEntities.size()%3 == 1 && position == Images.size()-1){
                if(Images.get(Images.size()-1).get(0).getUrl().startsWith("http")){
                    ImageLoader.getInstance().displayImage(Images.get(Images.size()-1).get(0).getUrl(), iv_01);
                }else{
                    ImageLoader.getInstance().displayImage("", iv_01);
                }
                viewContainter.add(view);
                }else if(imageEntities.size()%3 ==2 && position == Images.size()-1){
                    if(Images.get(Images.size()-1).get(0).getUrl().startsWith("http")){
                        ImageLoader.getInstance().displayImage(Images.get(Images.size()-1).get(0).getUrl(), iv_01);
                    }else{
                        ImageLoader.getInstance().displayImage("", iv_01);
                    }
                    if(Images.get(Images.size()-1).get(1).getUrl().startsWith("http")){
                        ImageLoader.getInstance().displayImage(Images.get(Images.size()-1).get(1).getUrl(), iv_02);
                    }else{
                        ImageLoader.getInstance().displayImage("", iv_02);
                    }
                    viewContainter.add(view);
                }
            }
            // viewContainter holds the pages now shown; destroyItem takes each one out again.
            container.addView(view);
            final PhotoNewEntity photoList = new PhotoNewEntity() ;
            final ArrayList<String> list = new ArrayList<String>();
            // Descriptions in the same order as the URLs, so both extras index the same image.
            final ArrayList<String> dateArrayList=new ArrayList<String>();
            final ArrayList<PhotoNewEntity> photodata = new ArrayList<PhotoNewEntity>();
            // The same list object is set as the photo URLs on every pass, so photoList ends with
            // all URLs in list order, and its type ends as the last image's description.
            for (int i = 0; i < imageEntities.size(); i++) {
                list.add(imageEntities.get(i).getUrl());
                dateArrayList.add(imageEntities.get(i).getDesc());
                photoList.setPhoto_url(list);
                photoList.setType(imageEntities.get(i).getDesc());;
            }
            photodata.add(photoList);
            iv_01.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slot k on page p maps to index p*3+k of the full list, so iv_01 on page 2 is
                    // index 6. An index past the end, such as an empty slot on a short last page,
                    // makes the click do nothing.
                    int re=position*3;
                    if(re < imageEntities.size()){

                        // An image with an action runs it through ActionUtil; only images without
                        // one open the full-screen pager.
                        if(imageEntities.get(re).getAction() != null){
                            ActionUtil actionUtil = new ActionUtil(activity,imageEntities.get(re).getAction(),iv_01,null,null,null);
                            actionUtil.ActionClick();
                        }else{
                            Intent intent=new Intent(activity,ImagePagerActivity.class);
                            intent.putExtra("date", dateArrayList);
                            intent.putExtra("list", photodata);
                            // The viewer receives the index in the whole list, not the index
                            // within the page.
                            intent.putExtra("position", re);
                            intent.putExtra("title", "图片浏览");
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        }
                    }
                }
            });
            iv_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same mapping as iv_01 shifted by one; with 7 images, iv_02 on page 2 gives 7
                    // and the click is ignored.
                    int re=position*3+1;
                    if(re< imageEntities.size()){
                        if(imageEntities.get(re).getAction() != null){
                            ActionUtil actionUtil = new ActionUtil(activity,imageEntities.get(re).getAction(),iv_02,null,null,null);
                            actionUtil.ActionClick();
                        }else{
                            Intent intent=new Intent(activity,ImagePagerActivity.class);
                            intent.putExtra("date", dateArrayList);
                            intent.putExtra("list", photodata);
                            intent.putExtra("position", re);
                            intent.putExtra("title", "图片浏览");
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        }
                }
                }
            });
            iv_03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offset two within the page; the rest works as in the iv_01 listener.
                    int re=position*3+2;
                    if(re< imageEntities.size()){
                        if(imageEntities.get(re).getAction() != null){
                            ActionUtil actionUtil = new ActionUtil(activity,imageEntities.get(re).getAction(),iv_03,null,null,null);
                            actionUtil.ActionClick();
                        }else{
                            Intent intent=new Intent(activity,ImagePagerActivity.class);
                            intent.putExtra("date", dateArrayList);
                            intent.putExtra("list", photodata);
                            intent.putExtra("position", re);
                            intent.putExtra("title", "图片浏览");
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        }
                }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view returned by instantiateItem, which is also the key object used
            // by isViewFromObject.
            container.removeView((View) object);
            viewContainter.remove(object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, 0, object);
        }
    };
}
