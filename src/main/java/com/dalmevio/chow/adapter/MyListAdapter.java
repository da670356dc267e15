/*
 * Builds one swipeable row per message item from that item's key/value map. ItemView renders the
 * map using the entity's templates, and optional swipe buttons act on that same map. A tap on the
 * row body runs the entity's click action with the item's map, so the action can use that row's
 * data. The screen width is read once in the constructor and passed to every ItemView. Every
 * getView call inflates a new row rather than reusing convertView.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.MessageItem;
import com.dalmevio.chow.entity.MyListDataEntity;
import com.dalmevio.chow.entity.SwipeEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.view.Celamenu;
import com.dalmevio.chow.view.ItemView;

import java.util.List;
import java.util.Map;

public class MyListAdapter extends BaseAdapter {
    private List<MessageItem> messageItems;
    private Activity mContext;
    private MyListDataEntity entity;
    /**
     * Passed through unchanged to each ItemView.
     */
    private String IP;
    private Map<String, Object> listMap;
    private int menuItemWidth = 60;
    /**
     * Screen width in pixels, read once at construction and not re-read afterwards.
     */
    private int width;

    public MyListAdapter(Activity context, List<MessageItem> messageItems,
                         MyListDataEntity entity, String IP) {
        super();
        this.mContext = context;
        this.messageItems = messageItems;
        this.entity = entity;
        this.IP = IP;
        WindowManager wm = context.getWindowManager();

        width = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        return messageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return messageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.celaitemlayout, null);
        final LinearLayout mainContent = (LinearLayout) view.findViewById(R.id.mainContent);
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getClick() != null && position != messageItems.size() + 1) {
                    // The map is looked up by the captured position at tap time, so the action
                    // gets whatever item sits at that position when tapped.
                    ActionUtil actionUtil = new ActionUtil(mContext, entity.getClick(), mainContent, messageItems.get(position).getItemmap(), null, null);
                    actionUtil.ActionClick();
                }
            }
        });

        Celamenu slideView = (Celamenu) view.findViewById(R.id.itemcela);
        // The field holds whichever row was built last.
        listMap = messageItems.get(position).getItemmap();
        if (entity.getSwipe() != null) {
            // The map is passed into the button listeners as a final parameter, so each row's menu
            // keeps acting on its own item even after later rows overwrite the listMap field.
            addCelaMenu(slideView, entity.getSwipe(), listMap);
            slideView.setMenuWidth(DisplayUtil.dip2px(mContext, entity.getSwipe().size() * menuItemWidth));
        }
        // ItemView receives the map both in its constructor and in initItemView, together with the
        // entity's template list.
        ItemView itemView = new ItemView(mContext, listMap, entity, IP, width);
        View itemViewLl = itemView.initItemView(listMap, entity.getTemples());
        slideView.addContentView(itemViewLl);
        return view;
    }

    /**
     * Builds the menu the same way as the detail-based list, except that each action also receives
     * the row's item map, e.g. two swipe entries give two 60 dip buttons sharing one map.
     */
    private void addCelaMenu(Celamenu slide, final List<SwipeEntity> swipes,
                             final Map map) {
        for (int i = 0; i < swipes.size(); i++) {
            final SwipeEntity swipe = swipes.get(i);
            final TextView textView = new TextView(mContext);
            textView.setText(swipe.getTitle());
            if (swipe.getBackground_color() != null) {
                textView.setBackgroundColor(Color.parseColor(swipe
                        .getBackground_color()));
            }
            if (swipe.getFont_color() != null) {
                textView.setTextColor(Color.parseColor(swipe.getFont_color()));
            }
            textView.setTextSize(14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.width = DisplayUtil.dip2px(mContext, menuItemWidth);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActionEntity actionEntity = swipe.getAction();
                    ActionUtil actionUtil = new ActionUtil(mContext, actionEntity, textView, map, null, null);
                    actionUtil.ActionClick();
                }
            });
            slide.addMenuView(textView);
        }
    }

    private static class ViewHolder {
        ViewHolder(View view) {
        }
    }

}
