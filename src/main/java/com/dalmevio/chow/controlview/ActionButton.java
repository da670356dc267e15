/*
 * Creates a centered button labeled with one entry's title from a list of TestViewEntity. Its
 * click runs that entry's widget action through ActionUtil, passing along the given map. The
 * button uses the main_color background with white text and 50-pixel margins on every side.
 */
package com.dalmevio.chow.controlview;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.TestViewEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.ActionUtil;

import java.util.List;
import java.util.Map;

public class ActionButton extends Button {

    private Handler handler;
    private int width = 0;
    private Map map;

    public ActionButton(final Activity context, final int dataIndex, final int widgetIndex, final List<TestViewEntity> data, Map map) {
        super(context);
        this.map = map;
        setClickable(true);
        WindowManager windowManager = context.getWindowManager();
        // This is the default display's width in pixels. setWidth below asks for two thirds of it:
        // for 1080, 1080 / 3 * 2 = 720.
        width = windowManager.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        params.setMargins(50, 50, 50, 50);
        setLayoutParams(params);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        setWidth(width / 3 * 2);
        setBackgroundColor(getResources().getColor(R.color.main_color));
        setTextColor(Color.WHITE);
        setText(data.get(dataIndex).getTitle());
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is looked up at click time, so later changes to data affect the
                // click. A null action makes the click do nothing.
                if (data.get(dataIndex).getWidget().get(widgetIndex).getAction() != null) {

                    // This button is passed as the view, along with the same map; the other two
                    // arguments are null.
                    ActionUtil actionUtil = new ActionUtil(context, data.get(dataIndex).getWidget().get(widgetIndex).getAction(), ActionButton.this, null, map, null);
                    actionUtil.ActionClick();
                }
            }
        });
    }
}
