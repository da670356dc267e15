package com.dalmevio.chow.view;

import android.content.Context;
import android.widget.TextView;

import com.dalmevio.chow.entity.UploadImageEntity;

import java.util.List;

/**
 * 上传图片的类型下拉框：点中一种类型就写进锚点文字和第 position 张图片的 selectedType，
 * 再照 SpinerPopWindow 回调并关闭。
 */
public class MySpinerPopWindow extends SpinerPopWindow {
    private final TextView textView;
    private final List<String> imagetypes;
    private final int position;
    private final List<UploadImageEntity> entities;

    public MySpinerPopWindow(Context context, TextView textView, List<String> imagetypes, int position,
                             List<UploadImageEntity> entities) {
        super(context);
        this.textView = textView;
        this.imagetypes = imagetypes;
        this.position = position;
        this.entities = entities;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int pos, long id) {
        // pos indexes imagetypes. position was fixed when the window was built and must still
        // point at the same image now.
        textView.setText(imagetypes.get(pos));
        entities.get(position).setSelectedType(imagetypes.get(pos));
        // super runs last, so its callback sees the updated text and entity.
        super.onItemClick(parent, view, pos, id);
    }
}
