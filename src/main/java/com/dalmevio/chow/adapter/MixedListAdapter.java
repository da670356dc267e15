/*
 * Builds one swipeable row per message item. Each call inflates a fresh row layout and fills its
 * sliding container with the item's detail entries, rendered by DetailView. When the list entity
 * defines swipe actions, it also adds one fixed-width menu button per action. A tap on the row
 * body runs the entity's shared click action through ActionUtil. When the entity asks for a frame,
 * the detail content gets dip margins, the bg_mixedlist background tinted from hex colour strings,
 * and a width narrowed by the side margins so DetailView lays out inside the frame.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.MessageItem;
import com.dalmevio.chow.entity.MixedListDataEntity;
import com.dalmevio.chow.entity.SwipeEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.view.Celamenu;
import com.dalmevio.chow.view.DetailView;

import java.util.List;

public class MixedListAdapter extends BaseAdapter {
    private List<MessageItem> messageItems;
    private Activity mContext;
    private MixedListDataEntity entity;
    private List<DetailDataEntity> detailDataEntities;
    /**
     * Width of each swipe menu button in dip; the whole menu width is this times the number of
     * swipe entries, e.g. 3 entries give 180 dip, then converted to pixels.
     */
    private int menuItemWidth = 60;

    public MixedListAdapter(Activity context,
                            List<MessageItem> messageItems, MixedListDataEntity entity) {
        super();

        this.mContext = context;
        this.messageItems = messageItems;
        this.entity = entity;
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
        // convertView is not reused, so every call inflates a new row and builds its content from
        // scratch.
        View v = LayoutInflater.from(mContext).inflate(R.layout.celaitemlayout, null);
        final LinearLayout mainContent = (LinearLayout) v.findViewById(R.id.mainContent);
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action comes from the list-level entity, not from the item; nothing runs
                // when no click is configured.
                if (entity.getClick() != null && position != messageItems.size() + 1) {
                    ActionUtil actionUtil = new ActionUtil(mContext, entity.getClick(), mainContent, null, null, null);
                    actionUtil.ActionClick();
                }
            }
        });
        Celamenu slideView = (Celamenu) v.findViewById(R.id.itemcela);
        // The item's own detail list goes into a field shared across calls, which holds the last
        // row built.
        detailDataEntities = messageItems.get(position).getDetail();
        // Buttons are added first and the menu width is derived from the same swipe list size, so
        // the width always matches the number of buttons added.
        if (entity.getSwipe() != null) {
            addCelaMenu(slideView, entity.getSwipe());
            slideView.setMenuWidth(DisplayUtil.dip2px(mContext, entity.getSwipe().size() * menuItemWidth));
        }
        final LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.removeAllViews();
        // Full screen width in pixels, handed to DetailView as its layout width; narrowed below
        // only when framed with a side gap.
        int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        if (entity.is_frame()) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int left = entity.getGap_left();
            int top = entity.getGap_top();
            int dLeft = DisplayUtil.dip2px(mContext, left);
            int dTop = DisplayUtil.dip2px(mContext, top);
            // Gaps are dip values applied symmetrically: the left gap goes to both sides and the
            // top gap to top and bottom, e.g. left 8 and top 0 give margins of 8dp, 0, 8dp, 0 in
            // pixels. If either gap is negative, every branch but the last fails and all margins
            // are zero.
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
            // View.setBackground needs API 16, so older devices get the margins but no framed
            // background or colours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                linearLayout.setBackground(mContext.getResources().getDrawable(
                        R.drawable.bg_mixedlist));
                String background_color = entity.getFrame_background_color();
                String line_color = entity.getFrame_line_color();
                // mutate() gives this row its own drawable state, so recolouring it does not
                // change other views that share the same resource drawable.
                GradientDrawable mGroupDrawable = (GradientDrawable) linearLayout
                        .getBackground().mutate();

                // A colour is applied only when it is non-empty and starts with '#'; the stroke is
                // 1 pixel wide. Color.parseColor throws IllegalArgumentException if the rest of
                // the string is not a valid colour.
                if (!IsNullOrEmpty.isEmpty(line_color)) {
                    if (line_color.startsWith("#") && line_color.length() > 0) {
                        mGroupDrawable.setStroke(1, Color.parseColor(line_color));
                    }
                }
                if (!IsNullOrEmpty.isEmpty(background_color)) {
                    if (background_color.startsWith("#") && background_color.length() > 0) {
                        mGroupDrawable.setColor(Color
                                .parseColor(background_color));
                    }
                }
            }
            // Only the side gap narrows the width, e.g. a 1080 px screen with dLeft of 24 px
            // leaves 1032 px; the top gap has no effect on it.
            if (left > 0) {
                width = width - dLeft * 2;
            }
        }
        // The detail list comes from the shared field set just above for this position; only that
        // list and the width are supplied, and every other argument is null or false.
        DetailView detailView = new DetailView(mContext, detailDataEntities, null, null, null, null, null, null, null, null, null, false, false, null, null, null, null, null, null,
                null, width);
        // initDetailView fills linearLayout, and the view it returns becomes the slide's content.
        View view = detailView.initDetailView(linearLayout);
        slideView.addContentView(view);
        return v;
    }

    /**
     * Adds one TextView button per swipe entry, in list order, to the slide's menu; each button
     * runs its own entry's action through ActionUtil, passing the button view. A null colour keeps
     * the TextView default, while a non-null one must be parseable by Color.parseColor.
     */
    private void addCelaMenu(Celamenu slide, final List<SwipeEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            final SwipeEntity swipe = list.get(i);
            final TextView textView = new TextView(mContext);
            textView.setText(swipe.getTitle());
            if (swipe.getBackground_color() != null) {
                textView.setBackgroundColor(Color.parseColor(swipe
                        .getBackground_color()));
            }
            if (swipe.getFont_color() != null) {
                textView.setTextColor(Color.parseColor(swipe.getFont_color()));
            }
            // 14 sp text, centred, full row height and exactly menuItemWidth dip wide.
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
                    ActionUtil actionUtil = new ActionUtil(mContext, actionEntity, textView, null, null, null);
                    actionUtil.ActionClick();
                }
            });
            slide.addMenuView(textView);
        }
    }

}
