/*
 * Shows a list of radio-style rows, each drawn from a RadioDataEntity's units as images and text,
 * and records the current choice in a shared map under the key id. The constructor copies each
 * entry's checked flag into booleanList and writes the starting selection to the map. getView then
 * gives each row's cbRadio a click listener that updates booleanList, redraws through
 * notifyDataSetChanged and rewrites the map entry. In multi mode the map value is all checked
 * values joined by semicolons; in single mode it is the one clicked value.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.RadioDataEntity;
import com.dalmevio.chow.entity.RadioUnitsEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailRadioLeftAdapter extends BaseAdapter {
    private Activity activity;
    private List<RadioDataEntity> data;
    private DisplayImageOptions imageLoaderOptions;
    private boolean is_mul;
    /**
     * Row height in dp; zero or less leaves the row and the unit container at their layout
     * heights.
     */
    private int height;
    private String id;
    /**
     * Raw map shared with the caller; this adapter puts its selection here under the key id, so
     * the caller reads the result from it.
     */
    private Map mMap;
    /**
     * Width in dp given to every row's llPlace view.
     */
    private int left_width;
    /**
     * Checked state per position, kept parallel to data; getView picks the checked or unchecked
     * drawable from it.
     */
    private List<Boolean> booleanList;

    public DetailRadioLeftAdapter(Activity activity, List<RadioDataEntity> data, boolean is_mul, int height, String id, Map mMap, int left_width) {
        this.activity = activity;
        this.data = data;
        this.is_mul = is_mul;
        this.height = height;
        this.id = id;
        this.mMap = mMap;
        this.left_width = left_width;
        imageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .showImageOnLoading(R.drawable.no).showImageForEmptyUri(R.drawable.no).showImageOnFail(R.drawable.no)
                .build();

        // Seeds one flag per position from the entities' own checked state, so index i here always
        // matches index i in data.
        booleanList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked())
                booleanList.add(i, true);
            else
                booleanList.add(i, false);
        }

        if (is_mul) {
            // Multi mode joins the values of every checked entry with ';'. For example, entries 0
            // and 2 checked with values a and c give "a;c", and with none checked the map gets an
            // empty string.
            String values = "";
            for (int i = 0; i < data.size(); i++) {
                if (booleanList.get(i)) {
                    if (values.equals("")) {
                        values = data.get(i).getValue();
                    } else {
                        values = values + ";" + data.get(i).getValue();
                    }
                }
            }
            mMap.put(id, values);
        } else {
            // In single mode each put overwrites the previous one, so if several entries start
            // checked the last one wins; if none is checked the map is not touched.
            for (int i = 0; i < data.size(); i++) {
                if (booleanList.get(i)) {
                    mMap.put(id, data.get(i).getValue());
                }
            }
        }


    }

    /**
     * Returns the live list. A single-mode click replaces booleanList with a new list, so a
     * reference taken before that click no longer follows later changes.
     */
    public List<Boolean> getValues() {
        return booleanList;
    }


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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_detailradioleft, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, converting left_width from dp to pixels for the llPlace view.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = DisplayUtil.dip2px(activity, left_width);
        lp.gravity = Gravity.CENTER_VERTICAL;
        viewHolder.llPlace.setLayoutParams(lp);

        // Only a positive height overrides the row height; it is converted from dp the same way as
        // the width.
        if (height > 0) {
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lps.height = DisplayUtil.dip2px(activity, height);
            lps.gravity = Gravity.CENTER_VERTICAL;
            viewHolder.llItemradio.setLayoutParams(lps);
        }

        List<RadioUnitsEntity> unitsEntities = data.get(position).getUnits();
        // Clears the container before adding freshly built units, so a recycled row does not keep
        // the previous position's units.
        viewHolder.llRadiocontainer.removeAllViews();
        viewHolder.llRadiocontainer.addView(drawUnits(unitsEntities));

        if (is_mul) {
            // Toggles this position and then rebuilds the joined string from scratch, so the map
            // holds every checked value in list order, not in click order.
            viewHolder.cbRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (booleanList.get(position)) {
                        booleanList.set(position, false);
                    } else {
                        booleanList.set(position, true);
                    }
                    notifyDataSetChanged();

                    String values = "";
                    for (int i = 0; i < data.size(); i++) {
                        if (booleanList.get(i)) {
                            if (values.equals("")) {
                                values = data.get(i).getValue();
                            } else {
                                values = values + ";" + data.get(i).getValue();
                            }
                        }
                    }
                    mMap.put(id, values);
                }
            });
        } else {
            viewHolder.cbRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds booleanList with every position false and then marks only the
                    // clicked one, so exactly one row shows as checked. Clicking a row that is
                    // already checked leaves it checked.
                    booleanList = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        booleanList.add(i, false);
                    }
                    booleanList.set(position, true);
                    notifyDataSetChanged();
                    mMap.put(id, data.get(position).getValue());
                }
            });
        }

        // Reads the state the listeners set; notifyDataSetChanged rebinds the visible rows, so
        // their drawables follow the new selection.
        if (booleanList.get(position))
            viewHolder.cbRadio.setBackgroundResource(R.drawable.radio_checked);
        else
            viewHolder.cbRadio.setBackgroundResource(R.drawable.radio_uncheck);


        return convertView;
    }

    /**
     * Builds a horizontal LinearLayout with one view per unit, in order. Type "image" gives an
     * ImageView sized from the unit's width and height in dp and loaded through ImageLoader, and
     * type "text" gives a TextView. Any other type is skipped, and a null or empty list yields an
     * empty layout.
     */
    private View drawUnits(List<RadioUnitsEntity> units) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lpl.gravity = Gravity.CENTER_VERTICAL;

        if (height > 0) {
            lpl.height = DisplayUtil.dip2px(activity, height);
        }
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setLayoutParams(lpl);
        layout.removeAllViews();
        if (units != null && units.size() > 0) {
            for (int i = 0; i < units.size(); i++) {
                String type = units.get(i).getType();
                // type is compared without a null check, so each unit needs a non-null type.
                if (type.equals("image")) {
                    ImageView imageView = new ImageView(activity);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp.width = DisplayUtil.dip2px(activity, units.get(i).getWidth());
                    lp.height = DisplayUtil.dip2px(activity, units.get(i).getHeight());
                    lp.gravity = Gravity.CENTER;
                    imageView.setLayoutParams(lp);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(units.get(i).getUrl(), imageView, imageLoaderOptions);
                    layout.addView(imageView);
                } else if (type.equals("text")) {
                    TextView textView = new TextView(activity);
                    textView.setText(units.get(i).getText());

                    String color = units.get(i).getFont_color();
                    // Only strings that start with '#' and are longer than six characters reach
                    // Color.parseColor, for example "#ff0000". Otherwise the TextView keeps its
                    // default color.
                    if (!IsNullOrEmpty.isEmpty(color) && color.startsWith("#") && color.length() > 6) {
                        textView.setTextColor(Color.parseColor(color));
                    }

                    // TextView.setTextSize(float) reads the value as scaled pixels (sp).
                    textView.setTextSize(units.get(i).getFont_size());
                    layout.addView(textView);
                }
            }
        }
        return layout;
    }

    /**
     * Holds the four row views bound by ButterKnife.inject; getView stores it as the row's tag and
     * reuses it for recycled rows.
     */
    static class ViewHolder {
        @InjectView(R.id.ll_place)
        LinearLayout llPlace;
        @InjectView(R.id.cb_radio)
        View cbRadio;
        @InjectView(R.id.ll_radiocontainer)
        LinearLayout llRadiocontainer;
        @InjectView(R.id.ll_itemradio)
        LinearLayout llItemradio;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
