package com.dalmevio.chow.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.MyListDataEntity;
import com.dalmevio.chow.entity.RowsEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.entity.UnitsEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 按模板画一行数据。模板是[[TempleEntity]]：外层每项一行，行内的模板从左到右排列；
 * 模板type为"img"时是一张图（地址取数据里模板id的值），否则是上下排列的rows，
 * 每个row里的units从左到右排列。unit的文字是它的text加上数据里unit id的值；
 * img的unit显示该值的图片，is_progress的row显示进度条（数据里row id的值，0-100）。
 * 模板和unit有action时，点击以这行数据为参数执行它。尺寸单位都是dp。
 */
public class ItemView {
	private Activity activity;
	private Map<String, Object> data;
	private List<List<TempleEntity>> templates;
	private int width;
	/** 相对地址的图片加在它前面（列表页给出） */
	private String IP;
	private DisplayImageOptions options;

	public ItemView(Activity activity, Map<String, Object> data, List<List<TempleEntity>> templates, int width) {
		this.activity = activity;
		this.data = data;
		this.templates = templates;
		this.width = width;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.showImageOnLoading(R.drawable.default_img).showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img).build();
	}

	public ItemView(Activity activity, Map<String, Object> data, MyListDataEntity entity, String IP, int width) {
		this(activity, data, entity.getTemples(), width);
		this.IP = IP;
	}

	/**
	 * Rebinds data for every view already built by this ItemView, because click listeners read
	 * this field when clicked, not a copy. The templates argument, not the field, drives what is
	 * drawn.
	 */
	public View initItemView(Map<String, Object> data, List<List<TempleEntity>> templates) {
		this.data = data;
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		// Null templates give an empty vertical layout.
		if (templates == null) {
			return root;
		}
		for (List<TempleEntity> line : templates) {
			LinearLayout lineLayout = new LinearLayout(activity);
			lineLayout.setOrientation(LinearLayout.HORIZONTAL);
			if (line != null) {
				for (TempleEntity temple : line) {
					View view = drawTemple(temple);
					// A fixed dp width applies only when width > 0 and full_width is off.
					// Otherwise the template gets an equal share of the line via weight 1.
					LinearLayout.LayoutParams lp = temple.getWidth() > 0 && !temple.isFull_width()
							? new LinearLayout.LayoutParams(dp(temple.getWidth()), LinearLayout.LayoutParams.WRAP_CONTENT)
							: new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
					if (temple.getHeight() > 0) {
						lp.height = dp(temple.getHeight());
					}
					lp.topMargin = dp(temple.getV_top());
					lp.gravity = Gravity.CENTER_VERTICAL;
					lineLayout.addView(view, lp);
				}
			}
			root.addView(lineLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		return root;
	}

	private View drawTemple(TempleEntity temple) {
		View view;
		// For "img", the image address is the data value stored under the template's own id.
		if ("img".equals(temple.getType())) {
			ImageView imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(url(value(temple.getId())), imageView, options);
			view = imageView;
		} else {
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			int pad = dp(4);
			layout.setPadding(pad, pad, pad, pad);
			if (temple.getRows() != null) {
				for (RowsEntity row : temple.getRows()) {
					layout.addView(drawRow(temple, row), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
			view = layout;
		}
		// A background drawable is made only when a color, a radius or circular is set.
		if (isColor(temple.getBack_ground()) || temple.getRadius() > 0 || temple.isCircular()) {
			GradientDrawable background = new GradientDrawable();
			// isColor only checks for a leading "#" and the length, so other malformed strings
			// still make parseColor throw IllegalArgumentException.
			background.setColor(isColor(temple.getBack_ground()) ? Color.parseColor(temple.getBack_ground()) : Color.TRANSPARENT);
			// For circular, the radius is the larger of width and height in dp. That is at least
			// half of either side, so the ends come out fully round.
			background.setCornerRadius(temple.isCircular() ? dp(Math.max(temple.getWidth(), temple.getHeight())) : dp(temple.getRadius()));
			view.setBackground(background);
			view.setClipToOutline(true);
		}
		setClick(view, temple.getAction());
		return view;
	}

	private View drawRow(TempleEntity temple, RowsEntity row) {
		if (row.is_progress()) {
			ProgressTextView progress = new ProgressTextView(activity);
			// The value is parsed as a double against a maximum of 100. A missing value gives "",
			// which fails parsing and shows 0.
			progress.setMaxProgress(100);
			try {
				progress.setProgress(Double.parseDouble(value(row.getId())));
			} catch (NumberFormatException e) {
				progress.setProgress(0);
			}
			if (isColor(row.getFont_color())) {
				progress.setProgressTextColor(Color.parseColor(row.getFont_color()));
			}
			return progress;
		}
		LinearLayout rowLayout = new LinearLayout(activity);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (row.getUnits() == null) {
			return rowLayout;
		}
		for (UnitsEntity unit : row.getUnits()) {
			View view;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (unit.isImg()) {
				ImageView imageView = new ImageView(activity);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(url(value(unit.getId())), imageView, options);
				// Image units default to 40 x 40 dp.
				lp.width = dp(unit.getWidth() > 0 ? unit.getWidth() : 40);
				lp.height = dp(unit.getHeight() > 0 ? unit.getHeight() : 40);
				view = imageView;
			} else {
				TextView textView = unit.is_tag() ? new ItemTagView(activity) : new TextView(activity);
				// The fixed text comes first, then the data value. A null text shows as "null".
				textView.setText(unit.getText() + value(unit.getId()));
				// Color falls back from unit to row to template. The first one that passes isColor
				// wins; if none does, the default color stays.
				String color = isColor(unit.getFont_color()) ? unit.getFont_color()
						: isColor(row.getFont_color()) ? row.getFont_color() : temple.getFont_color();
				if (isColor(color)) {
					textView.setTextColor(Color.parseColor(color));
				}
				// Font size uses the same unit, row, template order, and the first positive value
				// wins.
				int size = unit.getFont_size() > 0 ? unit.getFont_size() : row.getFont_size() > 0 ? row.getFont_size() : temple.getFont_size();
				if (size > 0) {
					textView.setTextSize(size);
				}
				if (unit.isFont_bold() || temple.isFont_blod()) {
					textView.getPaint().setFakeBoldText(true);
				}
				if (unit.isLink()) {
					textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
				// Text is single-line with an end ellipsis unless the row allows wrapping and the
				// template does not limit it.
				if (!row.isCan_wrap() || temple.isLimit_wrap()) {
					textView.setSingleLine(true);
					textView.setEllipsize(TextUtils.TruncateAt.END);
				}
				if ("right".equals(unit.getAlign())) {
					textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				} else if ("center".equals(unit.getAlign())) {
					textView.setGravity(Gravity.CENTER);
				}
				// An icon needs both the flag and a non-empty uri. It is square, 16dp by default.
				// The click listener and lp then go to the wrapper, not the text.
				if (unit.isIcon() && !IsNullOrEmpty.isEmpty(unit.getIcon_uri())) {
					LinearLayout withIcon = new LinearLayout(activity);
					withIcon.setGravity(Gravity.CENTER_VERTICAL);
					ImageView icon = new ImageView(activity);
					int iconWidth = dp(unit.getIcon_width() > 0 ? unit.getIcon_width() : 16);
					ImageLoader.getInstance().displayImage(url(unit.getIcon_uri()), icon, options);
					withIcon.addView(icon, new LinearLayout.LayoutParams(iconWidth, iconWidth));
					withIcon.addView(textView);
					view = withIcon;
				} else {
					view = textView;
				}
				// full_width replaces lp with weight 1, so unit width is ignored.
				if (unit.isFull_width()) {
					lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				} else if (unit.getWidth() > 0) {
					lp.width = dp(unit.getWidth());
				}
				if (unit.getHeight() > 0) {
					lp.height = dp(unit.getHeight());
				}
			}
			setClick(view, unit.getAction());
			rowLayout.addView(view, lp);
		}
		return rowLayout;
	}

	private void setClick(final View view, final ActionEntity action) {
		if (action == null) {
			return;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new ActionUtil is built on each click with the data bound at that moment.
				new ActionUtil(activity, action, view, data, null, null).ActionClick();
			}
		});
	}

	/**
	 * A missing map, key or value gives "", never null.
	 */
	private String value(String key) {
		if (data == null || IsNullOrEmpty.isEmpty(key) || data.get(key) == null) {
			return "";
		}
		return data.get(key).toString();
	}

	private String url(String url) {
		// Relative paths get IP in front. Anything starting with "http", including https, passes
		// unchanged.
		if (!IsNullOrEmpty.isEmpty(IP) && !IsNullOrEmpty.isEmpty(url) && !url.startsWith("http")) {
			return IP + url;
		}
		return url;
	}

	private int dp(int value) {
		return DisplayUtil.dip2px(activity, value);
	}

	/**
	 * Accepts "#" plus at least six more characters, as in "#RRGGBB" or "#AARRGGBB".
	 */
	private static boolean isColor(String color) {
		return !IsNullOrEmpty.isEmpty(color) && color.startsWith("#") && color.length() > 6;
	}
}
