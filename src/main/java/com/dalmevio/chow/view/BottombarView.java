/*
 * Builds a horizontal bottom bar from a list of BottomBarEntity items. The constructor keeps the
 * activity and reads the screen width in pixels. initBottomView then makes one LinearLayout cell
 * per entry, each holding a TextView styled from that entry. Cell widths come from each entry's
 * width in dp, and an entry marked full width takes the pixels the summed widths leave. Tapping a
 * cell's text hands that entry's action to ActionUtil. The whole view is rebuilt on every call, so
 * later edits to the list show only on the next call.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.entity.BottomBarEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.List;

public class BottombarView {
	private Activity activity;
	private List<BottomBarEntity> entity;
	/**
	 * Pixel width of the default display, read once in the constructor and used to size cells.
	 */
	private int width = 0;

	public BottombarView(Activity activity, List<BottomBarEntity> entity) {
		this.activity = activity;
		this.entity = entity;
		WindowManager wm = activity.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
	}

	public View initBottomView() {
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.removeAllViews();
		linearLayout.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(lpl);
		// The sum covers every entry, the full-width one included. For example, widths 60 and 0
		// (full width) give 60 dp, so the full-width cell gets the screen width minus dip2px(60).
		int otherWidth = 0;
		for (int g = 0; g < entity.size(); g++) {
			otherWidth += entity.get(g).getWidth();
		}
		for (int i = 0; i < entity.size(); i++) {
			LinearLayout layout_part = new LinearLayout(activity);
			layout_part.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			layout_part.setOrientation(LinearLayout.HORIZONTAL);
			layout_part.removeAllViews();
			// With a single entry, its cell spans the whole screen width, whatever its width or
			// full-width flag says.
			if (entity.size() > 1) {
				LinearLayout.LayoutParams lp_part = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				if (entity.get(i).isFull_width()) {
					lp_part.width = width - DisplayUtil.dip2px(activity, otherWidth);
					layout_part.setLayoutParams(lp_part);
				} else {
					lp_part.width = DisplayUtil.dip2px(activity, entity.get(i)
							.getWidth());
					layout_part.setLayoutParams(lp_part);
				}
			}else{
				LinearLayout.LayoutParams lp_part = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				lp_part.width = width;
				layout_part.setLayoutParams(lp_part);
			}
			final TextView textView = new TextView(activity);
			textView.setText(entity.get(i).getText());
			textView.setTextSize(entity.get(i).getFont_size());
			textView.setTextColor(Color.parseColor(entity.get(i)
					.getFont_color()));
			if (entity.get(i).isFont_bold()) {
				textView.getPaint().setFakeBoldText(true);
			}
			// Align must not be null. Values other than right and center add no gravity, so the
			// text sits at the cell's left, centred vertically.
			if (entity.get(i).getAlign().equals("right")) {
				// Only in bars with three or more entries does the last right-aligned cell also
				// centre its text vertically. Other right-aligned cells get plain right gravity.
				// Both cases keep 20 px of right padding.
				if(entity.size()>2&&i==entity.size()-1){
					LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					lps.gravity=Gravity.CENTER_VERTICAL | Gravity.RIGHT;
					textView.setLayoutParams(lps);
					textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
					textView.setPadding(0, 0, 20, 0);
				}else{
					LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					lps.gravity=Gravity.RIGHT;
					textView.setLayoutParams(lps);
					textView.setGravity(Gravity.RIGHT);
					textView.setPadding(0, 0, 20, 0);
				}
			} else if (entity.get(i).getAlign().equals("center")) {
				LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				lps.gravity=Gravity.CENTER;
				textView.setLayoutParams(lps);
				textView.setGravity(Gravity.CENTER);
			}
			// A background is painted only for a '#' followed by six characters. Null, empty or
			// eight-character colour strings leave the cell unpainted. The font colour above has
			// no such check, and Color.parseColor throws IllegalArgumentException on a string it
			// cannot read.
			if (!IsNullOrEmpty.isEmpty(entity.get(i).getBackground_color())&&entity.get(i).getBackground_color().startsWith("#")&&entity.get(i).getBackground_color().length()==7) {
				layout_part.setBackgroundColor(Color.parseColor(entity.get(i).getBackground_color()));
			}
			// Copies the loop index into a final local so the listener can capture it. The entry
			// is looked up again at click time, from whatever the list holds then.
			final int finalI = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null action makes the tap do nothing.
					if (entity.get(finalI).getAction() != null) {
						ActionUtil actionUtil = new ActionUtil(activity,
								entity.get(finalI).getAction(), textView, null,
								null, null);
						actionUtil.ActionClick();
					}

				}
			});

			layout_part.addView(textView);
			linearLayout.addView(layout_part);
		}
		return linearLayout;
	}
}
