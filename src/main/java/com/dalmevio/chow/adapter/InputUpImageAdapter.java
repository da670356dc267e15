/*
 * Feeds a grid of picked images plus one trailing cell that opens a camera or picker, for an input
 * form limited to max_num images. Entities of type 1 are shown as 100 by 100 thumbnails decoded
 * from their value by ImageUtils and get a delete icon, while type 2 values go through the shared
 * ImageLoader. getNetImageJsonString and getLocalImages split the list back out by those two
 * types. Adding through updateAdapter or deleting from a cell both recompute isVisible, which
 * hides the trailing cell once the list is full, and then refresh the view.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.InputActivity;
import com.dalmevio.chow.entity.InputImageEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InputUpImageAdapter extends BaseAdapter {
    /**
     * False only while the image count equals max_num; read each time the trailing cell is built.
     */
    public boolean isVisible = true;
    private List<InputImageEntity> images;
    private Activity mActivity;
    private int width;
    private int max_num;
    private boolean forbid_album;
    private String upimage_id;
    private InputActivity inputActivity;
    private View view;
    private DisplayImageOptions imageLoaderOptions;



    public InputUpImageAdapter(Activity activity, List<InputImageEntity> images, int mWidth,InputActivity inputActivity,View view,boolean forbid_album,String upimage_id,int max_num) {
        this.mActivity = activity;
        this.images = images;
        this.inputActivity=inputActivity;
        this.view=view;
        this.forbid_album=forbid_album;
        this.upimage_id=upimage_id;
        this.max_num=max_num;
        // Integer steps: a width of 720 gives 720*5 = 3600, /6 = 600, /3 = 200, so three cells
        // span five sixths of the width.
        width = mWidth * 5/6 / 3;
        imageLoaderOptions = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(R.drawable.no).showImageForEmptyUri(R.drawable.no).showImageOnFail(R.drawable.no).build();
    }

    public void updateAdapter(List<InputImageEntity> entity) {
        images.addAll(entity);
        // max_num - getCount() + 1 equals max_num - images.size(); with max_num 9 and nine images,
        // getCount is 10, mMax is 0 and the add cell hides. Only exactly zero hides it.
        int mMax = max_num - getCount() + 1;
        if (mMax == 0) {
            isVisible = false;
        } else {
            isVisible = true;
        }
        notifyDataSetChanged();
    }


    /**
     * Collects the values of type 2 entries into a JSON array string, or returns an empty string
     * when there are none.
     */
    public String getNetImageJsonString() {
        JSONArray jsonArray = new JSONArray();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).getType() == 2) {
                    String url = images.get(i).getValue();
                    jsonArray.put(url);
                }

            }
        }
        if (jsonArray != null && jsonArray.length() > 0) {
            return jsonArray.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it show up on the next refresh.
     */
    public List<InputImageEntity> getImages() {
        return images;
    }
    public List<InputImageEntity> getLocalImages(){
        List<InputImageEntity> list=new ArrayList<InputImageEntity>();
        for(int i=0;i<images.size();i++){
            if(images.get(i).getType()==1){
                list.add(images.get(i));
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        // One more than the image count for the trailing add cell; a null list still yields that
        // one cell.
        return images == null ? 1 : images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below images.size() map to an entity; the trailing cell has none.
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so no state
        // carries over from an earlier position.
        convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_inputupimage, null);
        FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.fl_image);
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_input);
        final ImageView image_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
        AbsListView.LayoutParams parms = new AbsListView.LayoutParams(width - DisplayUtil.dip2px(mActivity, 10), width - DisplayUtil.dip2px(mActivity, 10));
        frameLayout.setLayoutParams(parms);
        if(images!=null&&position < images.size()) {

            // An entry with an empty value gets no image and no delete icon.
            if(!IsNullOrEmpty.isEmpty(images.get(position).getValue())){
                if(images.get(position).getType()==1){
                    Bitmap bitmap = ImageUtils.getImageThumbnail(images.get(position).getValue(),100,100);
                    if(bitmap!=null) {
                        imageView.setImageBitmap(bitmap);
                    }
                    image_delete.setVisibility(View.VISIBLE);

                }else if(images.get(position).getType()==2){
                    ImageLoader.getInstance().displayImage(images.get(position).getValue(), imageView, imageLoaderOptions);
                }
            }else{
                image_delete.setVisibility(View.GONE);
            }

            image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // Removes by the position captured when this cell was built;
                        // notifyDataSetChanged then rebuilds the cells, so each listener gets the
                        // position of its current entry.
                        images.remove(position);
                        int mMax = max_num - getCount() + 1;
                        if (mMax == 0) {
                            isVisible = false;
                        } else {
                            isVisible = true;
                        }
                        notifyDataSetChanged();

                }
            });

        } else {
            // trailing "add image" cell
            ImageView imageViews = new ImageView(mActivity);
            parms = new AbsListView.LayoutParams(width - DisplayUtil.dip2px(mActivity, 10), width - DisplayUtil.dip2px(mActivity, 10));
            imageViews.setLayoutParams(parms);
            imageViews.setImageResource(R.drawable.upimage_location);
            imageViews.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Stores this adapter's upimage_id in the static Global.UpImageId before the
                   // activity is called.
                   Global.UpImageId=upimage_id;
                    // forbid_album skips the choice and goes straight to takePhoto; otherwise
                    // showPopFormBottom gets the view given at construction.
                    if(forbid_album){
                        inputActivity.takePhoto(mActivity);

                    }else{
                        inputActivity.showPopFormBottom(mActivity,view);
                    }

                }
            });
            // Once full, the add cell is still returned but set GONE, keeping getCount and the
            // number of cells in step.
            if (isVisible) {
                imageViews.setVisibility(View.VISIBLE);
            } else {
                imageViews.setVisibility(View.GONE);
            }
            convertView = imageViews;
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.iv_input)
        ImageView ivInput;
        @InjectView(R.id.iv_delete)
        ImageView ivDelete;
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


}
