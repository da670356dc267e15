/*
 * Renders an entity's mixed data as a non-scrolling list, with one row per inner list returned by
 * getMixedData(). drawMixedList inflates the container and attaches a MixAdapter. The adapter's
 * getView wraps each row in a vertical LinearLayout and passes it to DetailView, along with an
 * available width and the shared map, to fill in the content. When the entity is framed, the row
 * also gets dp margins from the entity's gaps, a stroked and filled background, and a width
 * reduced by the side margins.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.List;
import java.util.Map;

public class MixedView {
    private Activity activity;
    private DetailDataEntity entity;
    /**
     * Captured once in the constructor; every adapter call reads this list, so its size is the row
     * count.
     */
    private List<List<DetailDataEntity>> data;
    /**
     * Not read here; handed unchanged to each DetailView.
     */
    private Map map;
    public MixedView(Activity activity, DetailDataEntity entity, Map map) {
        this.activity = activity;
        this.entity = entity;
        this.map = map;
        data = entity.getMixedData();
    }

    public View drawMixedList() {
        // Inflated with a null parent, so the root's layout params only take effect once the
        // caller adds the view to a container.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_mixedview, null);
        NoScrollListView listView = (NoScrollListView) view.findViewById(R.id.lv_mixed);
        MixAdapter adapter = new MixAdapter();
        listView.setAdapter(adapter);
        return view;
    }

    class MixAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int left;
            int top;
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.removeAllViews();
            WindowManager wm = activity.getWindowManager();
            // Full display width in pixels; the frame margins are subtracted from it further down.
            int width = wm.getDefaultDisplay().getWidth();
            if (entity.is_frame()) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                left = entity.getGap_left();
                top = entity.getGap_top();
                int dLeft = DisplayUtil.dip2px(activity, left);
                int dTop = DisplayUtil.dip2px(activity, top);
                // Only positive gaps produce margins, and a zero or negative gap leaves that side
                // at 0. Example: gap_left 10 and gap_top 0 give equal left and right margins of 10
                // dp in pixels and no top or bottom margin. gap_left 10 and gap_top -5 fall
                // through to the last branch and clear all margins.
                if (left > 0 && top > 0) {
                    lp.setMargins(dLeft, dTop, dLeft, dTop);
                } else if (left > 0 && top == 0) {
                    lp.setMargins(dLeft, 0, dLeft, 0);
                } else if (left == 0 && top > 0) {
                    lp.setMargins(0, dTop, 0, dTop);
                } else {
                    lp.setMargins(0, 0, 0, 0);
                }
                linearLayout.setLayoutParams(lp);

                // View.setBackground exists from API 16, so older devices get no frame background
                // or colours.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    linearLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_mixedlist));
                    String background_color = entity.getFrame_background_color();
                    String line_color = entity.getFrame_line_color();
                    // mutate() gives this row its own drawable state, so the stroke and fill set
                    // next don't spread to other views using the same resource. The cast needs
                    // bg_mixedlist to be a shape drawable.
                    GradientDrawable mGroupDrawable = (GradientDrawable) linearLayout.getBackground().mutate();
                    // A colour is applied only when it is non-empty and starts with '#';
                    // Color.parseColor throws IllegalArgumentException for text it can't parse.
                    if (!IsNullOrEmpty.isEmpty(line_color) && line_color.startsWith("#") && line_color.length() > 0) {
                        mGroupDrawable.setStroke(1, Color.parseColor(line_color));
                    }
                    if (!IsNullOrEmpty.isEmpty(background_color) && background_color.startsWith("#") && background_color.length() > 0) {
                        mGroupDrawable.setColor(Color.parseColor(background_color));
                    }

                }

                // The content width loses both side margins: a 1080 px display with a 15 px margin
                // leaves 1050 px for DetailView. When left is 0, the full width is kept.
                if (left > 0) {
                    width -= dLeft * 2;
                }

            }
            DetailView detailView = new DetailView(activity, data.get
                    (position), width, map);
            return detailView.initDetailView(linearLayout);
        }

    }
}
