/*
 * Lays out image options in a grid with entity.getNum() columns and stores the chosen values in
 * mMap under entity.getId(). booleanList keeps the checked state for each index; it starts from
 * each option's isChecked flag and picks whether the checked or the unchecked image is shown. In
 * multi-select mode a click toggles one option and stores all checked values joined with ";". In
 * single-select mode a click unchecks every option, checks the clicked one and stores only its
 * value. mMap is written only on a click, not when the grid is first built.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.RadioDataEntity;
import com.dalmevio.chow.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailImageRadioView {
    private Activity mContext;
    private DetailDataEntity entity;
    List<Boolean> booleanList;
    private Map mMap;
    int position;

    public DetailImageRadioView(Activity mContext, DetailDataEntity entity, Map mMap) {
        this.mContext = mContext;
        this.entity = entity;
        this.mMap = mMap;
    }

    public View drawView() {

        final GridLayout gridLayout = new GridLayout(mContext);
        gridLayout.setColumnCount(entity.getNum());
        // Each cell gets an equal share of the screen width minus 5 pixels, e.g. 1080 px over 3
        // columns gives 355.
        int width = mContext.getResources().getDisplayMetrics().widthPixels / entity.getNum();
        width = width - 5;
        final List<RadioDataEntity> data = entity.getDetailImageRadio();
        booleanList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            booleanList.add(data.get(i).isChecked());
        }
        // position is a field used as the loop index, so it equals data.size() once the loop ends.
        // Each PositionImageview is given its own index, and the listeners read that index through
        // getPosiiont.
        for (position = 0; position < data.size(); position++) {
            final PositionImageview imageView = new PositionImageview(mContext,position);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.height = DisplayUtil.dip2px(mContext, entity.getHeight());
            layoutParams.width = width;
            imageView.setLayoutParams(layoutParams);
            if (entity.is_mul()) {
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                            if (booleanList.get((Integer) imageView.getTag())){
                                booleanList.set(imageView.getPosiiont(), false);
                                Glide.with(mContext).load(data.get(imageView.getPosiiont()).getImg_url()).placeholder(R.drawable.no).into(imageView);
                            }else {
                                booleanList.set(imageView.getPosiiont(), true);
                                Glide.with(mContext).load(data.get(imageView.getPosiiont()).getChecked_url()).placeholder(R.drawable.no).into(imageView);
                            }

                        // Rebuilds the stored value in data order, e.g. with the first and third
                        // options checked and values "a" and "c", it stores "a;c"; with none
                        // checked it stores an empty string.
                        String values = "";
                        for (int i = 0; i < data.size(); i++) {
                            if (booleanList.get(i)) {
                                if (values.equals("")) {
                                    values = data.get(i).getValue();
                                } else {
                                    values += ";" + data.get(i).getValue();
                                }
                            }
                        }
                        mMap.put(entity.getId(), values);
                    }
                });

            } else {
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Replaces booleanList with an all-false list and reloads every child's
                        // unchecked image. getChildAt(i) relies on the grid holding only these
                        // image views, added in data order.
                        booleanList = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            booleanList.add(i,false);
                            Glide.with(mContext).load(data.get(i).getImg_url()).placeholder(R.drawable.no).into((ImageView)gridLayout.getChildAt(i));

                        }
                        booleanList.set(imageView.getPosiiont(), true);
                        Glide.with(mContext).load(data.get(imageView.getPosiiont()).getChecked_url()).placeholder(R.drawable.no).into(imageView);

                        mMap.put(entity.getId(), data.get(imageView.getPosiiont()).getValue());
                    }
                });
            }

            // The initial image follows the starting checked state from the data.
            if(booleanList.get(position)){
                Glide.with(mContext).load(data.get(position).getChecked_url()).placeholder(R.drawable.no).into(imageView);
            }
            else {
                Glide.with(mContext).load(data.get(position).getImg_url()).placeholder(R.drawable.no).into(imageView);
            }
            gridLayout.addView(imageView);
        }


        return gridLayout;
    }
}
