package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalmevio.chow.R;

/**
 * 拍照/相册选择弹窗：两个按钮（btn_take_photo、btn_pick_photo）的点击交给调用者的监听器，
 * 点弹窗外关闭。cameraOnly 为 true 时只留拍照。
 */
public class TakePhotoPopWin extends PopupWindow {

    public TakePhotoPopWin(Context context, View.OnClickListener itemsOnClick, boolean cameraOnly) {
        View view = LayoutInflater.from(context).inflate(R.layout.take_photo_pop, null);
        // Both buttons share one listener, which tells them apart by view id.
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        View pick = view.findViewById(R.id.btn_pick_photo);
        pick.setOnClickListener(itemsOnClick);
        if (cameraOnly) {
            // GONE rather than INVISIBLE, so the hidden button takes no space.
            pick.setVisibility(View.GONE);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The transparent background lets the layout's own background show.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
