package com.dalmevio.chow.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalmevio.chow.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片网格：点一格勾选或取消，最多选 maxSelect 张（再多只提示）。所选图片按点选顺序
 * 记在适配器里，换相册（列表原地换内容再 refreshAdapter）后仍保留。
 */
public class AlbumItemAdapter extends BaseAdapter {
    private final List<PhotoUpImageItem> items;
    private final Context context;
    /**
     * Membership uses PhotoUpImageItem's equals, which is not overridden, so it is by identity: an
     * image re-read as a new object no longer shows as selected.
     */
    private final List<PhotoUpImageItem> selected = new ArrayList<PhotoUpImageItem>();
    /**
     * No limit until setMaxSelect is called; with 0 or less nothing can be added, and every tap on
     * an unselected image only shows the toast.
     */
    private int maxSelect = Integer.MAX_VALUE;
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
            .cacheInMemory(true).build();

    public AlbumItemAdapter(List<PhotoUpImageItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Lowering the limit keeps what is already selected; 5 selected under a new limit of 3 stay 5
     * until some are removed.
     */
    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    /**
     * This is the adapter's own list, not a copy, so a caller that changes it changes the
     * selection.
     */
    public List<PhotoUpImageItem> getSelectImage() {
        return selected;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shareimagearr, parent, false);
        }
        final PhotoUpImageItem item = items.get(position);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.checkbox2);
        // Recycled views carry the old check state and listener, so both are set again for every
        // position.
        check.setChecked(selected.contains(item));
        ImageLoader.getInstance().displayImage("file://" + item.getImagePath(),
                (ImageView) convertView.findViewById(R.id.shareimage), options);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful remove means the image was selected, so deselecting never meets the
                // limit.
                if (selected.remove(item)) {
                    check.setChecked(false);
                } else if (selected.size() < maxSelect) {
                    selected.add(item);
                    check.setChecked(true);
                } else {
                    Toast.makeText(context, context.getString(R.string.album_max_select, maxSelect),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }
}
