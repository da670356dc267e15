/*
 * Supplies a list view with image cells, one per path in imageArray, and tracks which paths the
 * user has picked. Each bind loads the image through the shared ImageLoader, stores the path as
 * the clickable layout's tag and sets the checkbox from the picked list. A click reads that tag
 * back, toggles the path in or out of the list within a limit of nine, and passes the whole list
 * to the CallBack given at construction.
 */
package com.dalmevio.chow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageSelectAdapter extends BaseAdapter {
  /**
   * Receives the adapter's own picked list after every click, the same instance each time rather
   * than a copy.
   */
  public interface CallBack{
void callBack(ArrayList<String> list);
  }
    ArrayList<String> imageArray;
    Context context;
    /**
     * Picked paths in click order; setData does not touch it, so paths no longer in imageArray
     * stay picked.
     */
    ArrayList<String> list = new ArrayList<String>();
    private CallBack callBack;
    private DisplayImageOptions imageLoaderOptions;

    /**
     * Only swaps the backing list; the cells change only once notifyDataSetChanged is called.
     */
    public void setData(ArrayList<String> strings){
        this.imageArray = strings;
    }
    public ImageSelectAdapter(Context context,
                              ArrayList<String> imageArray,CallBack callBack) {
        this.imageArray = imageArray;
        this.context = context;
        this.callBack=callBack;
        imageLoaderOptions = (new DisplayImageOptions.Builder()).showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img).cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public int getCount() {
        return imageArray != null ? imageArray.size() :0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so paths cannot be fetched through the adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shareimagearr, null);
               holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder)convertView.getTag();
        }
        holder.share_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = (String)v.getTag();
                // The checkbox state is the source of truth here; every bind sets it from list, so
                // a recycled cell shows its own image's state.
                if (holder.checkbox2.isChecked()) {
                    holder.checkbox2.setChecked(false);
                    list.remove(path);
                } else {
                    // A size below nine admits the path, so at most nine are picked; with nine
                    // already picked, the tenth is refused with a toast and its box stays clear.
                    if (list.size() < 9) {
                        holder.checkbox2.setChecked(true);
                        list.add(path);
                    } else {
                        Toast.makeText(context, "选择的图片最多不能超过9张", Toast.LENGTH_SHORT).show();
                    }
                }
                callBack.callBack(list);
            }
        });
        String path = imageArray.get(i);
        holder.share_select.setTag(path);
        holder.checkbox2.setChecked(list.contains(path));
        ImageLoader.getInstance().displayImage(path,holder.shareimage,this.imageLoaderOptions);
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.shareimage)
        ImageView shareimage;
        @InjectView(R.id.share_select)
        RelativeLayout share_select;
        @InjectView(R.id.checkbox2)
        CheckBox checkbox2;
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
