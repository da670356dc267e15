/*
 * Configures an activity's title bar from a NavigationEntity and turns its taps into actions. It
 * sets the background colour, title, back button, divider and a right-hand button shown as either
 * an icon or text. Back and right-button taps build an ActionUtil with the shared parameter map. A
 * right-button action that carries a data list opens a popup menu instead. The nine-argument
 * constructor must run before initTitleBar, because it stores the activity and views and computes
 * the screen width and image options. getValues separately flattens the same map into a
 * query-string fragment.
 */
package com.dalmevio.chow.util;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.TabDetailActivity;
import com.dalmevio.chow.adapter.RightButtonAdapter;
import com.dalmevio.chow.entity.ActionDataEntity;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.RightBtnEntity;
import com.dalmevio.chow.view.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InitNavigation {
    private Activity activity;
    /**
     * Raw parameter map passed to every ActionUtil built here and serialized by getValues. The
     * listeners read this field when a tap happens, so a map swapped in through updateMap after
     * initTitleBar still reaches later clicks.
     */
    private Map map;

    //返回按钮
    private LinearLayout llBack;
    //标题
    private TextView tvTitle;
    //标题条
    private RelativeLayout layoutTitleBar;
    //分割线
    private TextView tvLine;
    //右侧按钮
    private TextView tvRight;
    private ImageView ivRight;

    private DisplayImageOptions imageLoaderOptions;
    private NavigationEntity navigationEntity;
    /**
     * Screen width in pixels from the default display, set in the constructor. The popup uses it
     * for its minimum width and horizontal offset, and it stays 0 with the no-argument
     * constructor.
     */
    private int width = 0;

    /**
     * Chooses which activity's static video view supplies the "end" parameter on back:
     * TabDetailActivity when true, DetailActivity when false.
     */
    private boolean isMulDetail;

    public void setMulDetail(boolean isMulDetail) {
        this.isMulDetail = isMulDetail;
    }

    public InitNavigation() {

    }

    public void updateMap(Map map) {
        this.map = map;
    }

    public InitNavigation(Activity activity, LinearLayout llBack, TextView tvTitle, TextView tvRight, ImageView iv_right, NavigationEntity navigationEntity, Map map, RelativeLayout layoutTitleBar, TextView tvLine) {
        this.activity = activity;
        this.llBack = llBack;
        this.tvTitle = tvTitle;
        this.tvRight = tvRight;
        this.map = map;
        this.navigationEntity = navigationEntity;
        this.ivRight = iv_right;
        this.tvLine = tvLine;
        this.layoutTitleBar = layoutTitleBar;
        WindowManager wm = activity.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        // Right-button icons are cached in memory and on disc, and R.drawable.no is shown while
        // loading, for an empty URI and on failure.
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.no)
                .showImageForEmptyUri(R.drawable.no)
                .showImageOnFail(R.drawable.no)
                .build();
    }

    /**
     * Each view is optional and skipped when null. With a null entity, only the back button is
     * touched, getting a listener that finishes the activity.
     */
    public void initTitleBar() {
        if (navigationEntity != null) {
            if (!IsNullOrEmpty.isEmpty(navigationEntity.getBackground_color())) {
                if (layoutTitleBar != null) {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException for text it cannot parse.
                    layoutTitleBar.setBackgroundColor(Color.parseColor(navigationEntity.getBackground_color()));
                }
            }
            if (!IsNullOrEmpty.isEmpty(navigationEntity.getTitle())) {
                if (tvTitle != null) {
                    tvTitle.setText(navigationEntity.getTitle());
                }
            }
            // limit_back only hides the back button; the click listener below is still attached.
            if (navigationEntity.isLimit_back()) {
                if (llBack != null) {
                    llBack.setVisibility(View.GONE);
                }
            }
            if (navigationEntity.isHidden_line()) {
                if (tvLine != null) {
                    tvLine.setVisibility(View.GONE);
                }
            }
            if (llBack != null) {
                llBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With a back action, the current playback time of the chosen video view,
                        // divided by 1000 and turned into a string, is sent as "end". No video
                        // view means empty params.
                        if (navigationEntity.getBack_action() != null) {
                            Map params = new HashMap<>();
                            if (isMulDetail) {
                                if (TabDetailActivity.supperVideoView != null) {
                                    params.put("end", TabDetailActivity.supperVideoView.getCurrntTime() / 1000 + "");
                                }
                            } else {
                                if (DetailActivity.supperVideoView != null) {
                                    params.put("end", DetailActivity.supperVideoView.getCurrntTime() / 1000 + "");
                                }
                            }

                            ActionUtil actionUtil = new ActionUtil(activity, navigationEntity.getBack_action(), llBack, params, map, null);
                            actionUtil.ActionClick();
                        } else {
                            // With no back action configured, back simply closes the activity.
                            activity.finish();
                        }
                    }
                });
            }
            // tvRight is made visible first; the branches below may hide it again.
            if (tvRight != null) {
                tvRight.setVisibility(View.VISIBLE);
            }
            if (ivRight != null && tvRight != null) {

                // An icon takes precedence over a title. When the button has neither, tvRight
                // stays visible with its existing text, and ivRight keeps its current visibility.
                if (navigationEntity.getRightBtn() != null) {

                    if (!IsNullOrEmpty.isEmpty(navigationEntity.getRightBtn().getIcon())) {
                        ivRight.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.GONE);
                        if (!IsNullOrEmpty.isEmpty(navigationEntity.getRightBtn().getIcon())) {
                            ImageLoader.getInstance().displayImage(navigationEntity.getRightBtn().getIcon(), ivRight, imageLoaderOptions);
                        }
                        ivRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An action with a non-null data list opens the popup menu;
                                // otherwise the action runs directly. A null action makes the tap
                                // do nothing.
                                if (navigationEntity.getRightBtn().getAction() != null) {
                                    if (navigationEntity.getRightBtn().getAction().getData() != null) {
                                        showPopupWindow(tvRight, navigationEntity.getRightBtn());
                                    } else {
                                        ActionUtil actionUtil = new ActionUtil(activity, navigationEntity.getRightBtn().getAction(), tvRight, null, map, null);
                                        actionUtil.ActionClick();
                                    }
                                }
                            }
                        });
                    } else if (!IsNullOrEmpty.isEmpty(navigationEntity.getRightBtn().getTitle())) {
                        tvRight.setVisibility(View.VISIBLE);
                        ivRight.setVisibility(View.GONE);
                        tvRight.setText(navigationEntity.getRightBtn().getTitle());
                    }
                    // This listener is attached in icon mode as well, where tvRight is GONE and so
                    // cannot be tapped.
                    tvRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (navigationEntity.getRightBtn().getAction() != null) {
                                if (navigationEntity.getRightBtn().getAction().getData() != null) {
                                    showPopupWindow(tvRight, navigationEntity.getRightBtn());
                                } else {
                                    ActionUtil actionUtil = new ActionUtil(activity, navigationEntity.getRightBtn().getAction(), tvRight, null, map, null);
                                    actionUtil.ActionClick();
                                }
                            }
                        }
                    });
                } else {
                    // No right button configured: both the text and icon views are hidden.
                    tvRight.setVisibility(View.GONE);
                    ivRight.setVisibility(View.GONE);
                }
            }
        } else {
            if (llBack != null) {
                llBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                });
            }
        }

    }

    /**
     * 显示右上角弹出窗口
     */
    private void showPopupWindow(View view, RightBtnEntity rightBtnEntity) {

        // Inflates view_pop and fills its container with a list of the action's data entries. The
        // final true makes the popup focusable.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_pop, null);
        final LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_pop_container);
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        if (rightBtnEntity.getAction().getData() != null) {
            final List<ActionDataEntity> data = rightBtnEntity.getAction().getData();
            // Clears whatever the inflated container held, so the list is its only child.
            linearLayout.removeAllViews();
            final NoScrollListView listView = new NoScrollListView(activity);
            RightButtonAdapter mAdapt = new RightButtonAdapter(activity, data);
            listView.setAdapter(mAdapt);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tapped row runs that entry's own action with the shared map, then closes
                    // the popup.
                    ActionEntity actionEntity = data.get(position).getAction();
                    ActionUtil actionUtil = new ActionUtil(activity, actionEntity, listView, null, map, null);
                    actionUtil.ActionClick();
                    popupWindow.dismiss();
                }
            });
            linearLayout.addView(listView);
            // Minimum width is a third of the screen, e.g. 1080 px gives 360 px.
            linearLayout.setMinimumWidth(width / 3);
        }


        popupWindow.setTouchable(true);

        // Returning false leaves every touch unconsumed, so normal popup touch handling continues.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_right_pop));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Drops below the whole title bar, shifted right by the screen width minus
        // DisplayUtil.dip2px(activity, 150). For example, on a 1080 px screen where that call
        // returns 450, the offset is 630.
        popupWindow.showAsDropDown(layoutTitleBar, width - DisplayUtil.dip2px(activity, 150), 0);

    }

    /**
     * Produces "&key=value" pairs in the map's iteration order, with a leading "&" so the result
     * can be appended to an existing query. A null or empty map gives "". For example,
     * {"id":"5","f":"{\"a\":1}"} yields "&id=5&f=%7B%22a%22%3A1%7D", in either order.
     */
    public String getValues() {

        String query_string_return = "";


        if (map != null && map.size() > 0) {
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                // Every value must be a String; any other type makes the casts below throw
                // ClassCastException.
                Map.Entry entry = (Map.Entry) iter.next();

                // Values that look like JSON objects are URL-encoded in UTF-8, and "{}" is
                // skipped. Other values are appended raw and skipped when null or empty.
                if (entry.getValue() != null && ((String) entry.getValue()).startsWith("{") && ((String) entry.getValue()).endsWith("}")) {
                    if (!((String) entry.getValue()).equals("{}")) {
                        try {
                            // UTF-8 is a charset every Java platform must support, so the catch is
                            // not expected to run.
                            query_string_return += "&" + entry.getKey() + "=" + URLEncoder.encode((String) entry.getValue(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (!IsNullOrEmpty.isEmpty((String) entry.getValue())) {
                        // These values are not encoded, so any "&" or "=" inside them passes into
                        // the result verbatim.
                        query_string_return += "&" + entry.getKey() + "=" + entry.getValue();
                    }
                }

            }
        } else {
            query_string_return = "";
        }
        return query_string_return;
    }
}
