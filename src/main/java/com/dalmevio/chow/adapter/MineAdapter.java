/*
 * Shows menu entries as rows with an optional icon, up to two styled text units and an arrow for
 * entries that carry an action. getView reuses each row through a ViewHolder, blanks the text
 * views, then places the units by their align value and color. It also wires the row layout to run
 * the entry's action through ActionUtil.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.MeMenuEntity;
import com.dalmevio.chow.entity.UnitsEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MineAdapter extends BaseAdapter {

    private Activity activity;
    private List<MeMenuEntity> entity;
    private String IP;
    private DisplayImageOptions imageLoaderOptions;
    public MineAdapter(Activity activity, List<MeMenuEntity> entity,String IP) {
        this.activity = activity;
        this.entity=entity;
        this.IP=IP;
        // Loading, empty and failed icon loads all show the same drawable, with memory and disc
        // caching on.
        imageLoaderOptions = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(R.drawable.no).showImageForEmptyUri(R.drawable.no).showImageOnFail(R.drawable.no).build();
    }

    @Override
    public int getCount() {
        return entity.size();
    }

    @Override
    public Object getItem(int position) {
        return entity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView==null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_mine, null);
               viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // A missing or empty icon hides the image view instead of leaving a recycled row's picture
        // showing.
        if(!IsNullOrEmpty.isEmpty(entity.get(position).getIcon())) {
            viewHolder.ivMineitem.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(entity.get(position).getIcon(), viewHolder.ivMineitem, imageLoaderOptions);
        }else{
            viewHolder.ivMineitem.setVisibility(View.GONE);
        }
        List<UnitsEntity> units=entity.get(position).getUnits();
        // Blanked first, so a recycled row keeps no text of its earlier entry.
        viewHolder.tvMineitemTitle.setText("");
        viewHolder.tvMineitemRight.setText("");
        viewHolder.tvSecondTitle.setText("");
        // More than two units fall through every branch and leave the row's text blank.
        if(units!=null&&units.size()>0) {
          // One unit fills exactly one side: align "right" puts it in the right text view, any
          // other align in the title.
          if(units.size()==1){
              viewHolder.tvSecondTitle.setText("");
              if(units.get(0).getAlign().equals("right")){
                  viewHolder.tvMineitemTitle.setText("");
                  viewHolder.tvMineitemRight.setText(units.get(0).getText());
                  // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                  // so each unit needs a valid font color.
                  viewHolder.tvMineitemRight.setTextColor(Color.parseColor(units.get(0).getFont_color()));
              }else{
                  viewHolder.tvMineitemRight.setText("");
                  viewHolder.tvMineitemTitle.setText(units.get(0).getText());
                  viewHolder.tvMineitemTitle.setTextColor(Color.parseColor(units.get(0).getFont_color()));
              }

          }else if(units.size()==2){
              if(units.get(0).getAlign().equals("right")){
                  viewHolder.tvMineitemTitle.setText(units.get(1).getText());
                  viewHolder.tvMineitemTitle.setTextColor(Color.parseColor(units.get(1).getFont_color()));
                  viewHolder.tvMineitemRight.setText(units.get(0).getText());
                  viewHolder.tvMineitemRight.setTextColor(Color.parseColor(units.get(0).getFont_color()));
              }else if(units.get(1).getAlign().equals("right")){
                  viewHolder.tvMineitemTitle.setText(units.get(0).getText());
                  viewHolder.tvMineitemTitle.setTextColor(Color.parseColor(units.get(0).getFont_color()));
                  viewHolder.tvMineitemRight.setText(units.get(1).getText());
                  viewHolder.tvMineitemRight.setTextColor(Color.parseColor(units.get(1).getFont_color()));
              }else {
                  viewHolder.tvSecondTitle.setVisibility(View.VISIBLE);
                  viewHolder.tvMineitemTitle.setText(units.get(0).getText());
                  viewHolder.tvSecondTitle.setText(units.get(1).getText());
                  viewHolder.tvMineitemTitle.setTextColor(Color.parseColor(units.get(0).getFont_color()));
                  viewHolder.tvSecondTitle.setTextColor(Color.parseColor(units.get(1).getFont_color()));
                  viewHolder.tvMineitemRight.setText("");
              }
          }
        }
        // Rows without an action lose any listener a recycled row had from its earlier entry.
        if(entity.get(position).getAction()!=null){
            viewHolder.ivArrowright.setVisibility(View.VISIBLE);
            // A fresh listener on each bind replaces the one a recycled row held.
            viewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the entry at click time by the position captured at bind.
                    if(entity.get(position).getAction()!=null){
                        // ActionUtil gets the row layout as its view and null for the three
                        // remaining arguments, then ActionClick runs the action.
                        ActionUtil actionUtil=new ActionUtil(activity,entity.get(position).getAction(),viewHolder.rlItem,null,null,null);
                        actionUtil.ActionClick();
                    }
                }
            });
        }else{
            viewHolder.ivArrowright.setVisibility(View.GONE);
            viewHolder.rlItem.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Holds the row's views, filled once by ButterKnife.inject when the row is inflated and reused
     * for every later bind of that row.
     */
    static class ViewHolder {
        @InjectView(R.id.iv_mineitem)
        ImageView ivMineitem;
        @InjectView(R.id.iv_arrowright)
        ImageView ivArrowright;
        @InjectView(R.id.tv_mineitem_title)
        TextView tvMineitemTitle;
        @InjectView(R.id.tv_mineitem_right)
        TextView tvMineitemRight;
        @InjectView(R.id.tv_second_title)
        TextView tvSecondTitle;
        @InjectView(R.id.rl_item)
        RelativeLayout rlItem;
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
