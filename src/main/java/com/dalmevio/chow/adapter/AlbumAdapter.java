package com.dalmevio.chow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.AlbumImageEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * AlbumActivity 的图片网格：点一格勾选或取消（记在 AlbumImageEntity 上），最多选 maxNum 张，
 * 再多只提示。getSelectedImages 按点选顺序给出所选路径。
 */
public class AlbumAdapter extends BaseAdapter {
    private final Context context;
    private final List<AlbumImageEntity> paths;
    private final int maxNum;
    /**
     * Selected paths are kept in tap order. The selected state itself lives on each
     * AlbumImageEntity.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
            .cacheInMemory(true).build();

    public AlbumAdapter(Context context, List<AlbumImageEntity> paths, int maxNum) {
        this.context = context;
        this.paths = paths;
        this.maxNum = maxNum;
    }

    public List<String> getSelectedImages() {
        return selected;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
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
        final AlbumImageEntity entity = paths.get(position);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.checkbox2);
        // Recycled rows are reset from the entity, since the checkbox state is not kept by the
        // view.
        check.setChecked(entity.isSelected());
        ImageLoader.getInstance().displayImage("file://" + entity.getImagepath(),
                (ImageView) convertView.findViewById(R.id.shareimage), options);
        // The listener is rebound on every getView, so it always acts on this row's entity and
        // checkbox.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isSelected()) {
                    entity.setIsSelected(false);
                    selected.remove(entity.getImagepath());
                } else if (selected.size() < maxNum) {
                    entity.setIsSelected(true);
                    selected.add(entity.getImagepath());
                } else {
                    Toast.makeText(context, context.getString(R.string.album_max_select, maxNum),
                            Toast.LENGTH_SHORT).show();
                }
                // The checkbox is resynced even when the selection was refused at the limit.
                check.setChecked(entity.isSelected());
            }
        });
        return convertView;
    }
}
