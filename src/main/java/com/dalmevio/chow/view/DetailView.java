package com.dalmevio.chow.view;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.InputActivity;
import com.dalmevio.chow.activity.TabDetailActivity;
import com.dalmevio.chow.activity.WaspDetailActivity;
import com.dalmevio.chow.adapter.HorizonListViewAdapter;
import com.dalmevio.chow.adapter.ItemViewAdapter;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.SupperVideoView;
import com.dalmevio.chow.definewidget.WidgetView;
import com.dalmevio.chow.entity.DefineRowEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.videoplayer.SuperVideoPlayer;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页的内容：把服务器给的每个DetailDataEntity画成一个view，按顺序加进容器。
 * 画成哪种由实体里有哪个字段决定（依次判断，先有先用）：
 * video 视频(SupperVideoView，标题video_title，video_action上报播放时间)；tabContentList 标签页(TabViewPager)；mixedData 混合列表(MixedView)；radioData 单选/多选列表(DetailRadioView)；
 * detailImageRadio 图片选择(DetailImageRadioView)；gallery 画廊(GalleryView)；images 轮播图(ImagePagerView，高宽比rate)；
 * scroll_images 每页三张的图片(ScrollImagePagerView)；cols+rowData 折线图(ChartLineView)；
 * temples+data 模板列表（data是行数据的JSON数组，每行一个ItemView；有hclick时横向翻页，否则竖排、点击执行click）；
 * tags / map_tags / circle_tags 标签(TagView / MapTagView / CircleMapTagView)；regions 区域价格(MulReginPriceView，
 * 每行name、price、rate、direction)；url 网页(MyWebView)；rows 表单行(DefineRowView)；widget 表单字段(WidgetView，
 * UpImage 为图片字段，Single_NetImage 为网络图片单选)。
 * 选中的值写进map（以实体id为键），页面的按钮提交时带上。
 */
public class DetailView {
	private static final String TAG = "DetailView";
	/** 视频的地址和标题（全屏播放时用） */
	public static String videoUri;
	public static String videoTitle;
	/** 本页每个实体画出的view，全屏播放时隐藏其余的 */
	private static Map<DetailDataEntity, View> entityViews = new HashMap<DetailDataEntity, View>();

	private Activity activity;
	private List<DetailDataEntity> entities;
	private Bundle savedInstanceState;
	private LinearLayout llBack;
	private TextView tvTitle;
	private TextView tvRight;
	private ImageView ivRight;
	private NavigationEntity navigationEntity;
	private Map map;
	private RelativeLayout rlTopcontainer;
	private TextView tvLine;
	/** 是否在多标签详情页(TabDetailActivity)里 */
	private boolean isMulDetail;
	private LinearLayout llBottombar;
	private LinearLayout llToolbar;
	private RelativeLayout rlDetail;
	private LinearLayout container;
	private InitNavigation initNavigation;
	private Map<String, MapObject> mMapView;
	private InputActivity inputActivity;
	private int width;

	public DetailView() {
	}

	/**
	 * 完整的页面：标题栏、底栏、工具栏等随页面传入，供需要它们的内容使用（调用处第二个布尔值这里不用）。
	 */
	public DetailView(Activity activity, List<DetailDataEntity> entities, Bundle savedInstanceState, LinearLayout llBack,
			TextView tvTitle, TextView tvRight, ImageView ivRight, NavigationEntity navigationEntity, Map map,
			RelativeLayout rlTopcontainer, TextView tvLine, boolean isMulDetail, boolean unused, LinearLayout llBottombar,
			LinearLayout llToolbar, RelativeLayout rlDetail, LinearLayout container, InitNavigation initNavigation,
			Map<String, MapObject> mMapView, InputActivity inputActivity, int width) {
		this.activity = activity;
		this.entities = entities;
		this.savedInstanceState = savedInstanceState;
		this.llBack = llBack;
		this.tvTitle = tvTitle;
		this.tvRight = tvRight;
		this.ivRight = ivRight;
		this.navigationEntity = navigationEntity;
		this.map = map;
		this.rlTopcontainer = rlTopcontainer;
		this.tvLine = tvLine;
		this.isMulDetail = isMulDetail;
		this.llBottombar = llBottombar;
		this.llToolbar = llToolbar;
		this.rlDetail = rlDetail;
		this.container = container;
		this.initNavigation = initNavigation;
		this.mMapView = mMapView;
		this.inputActivity = inputActivity;
		this.width = width;
	}

	/** 只有内容的一块（顶栏、标签页、混合列表里的一项） */
	public DetailView(Activity activity, List<DetailDataEntity> entities, int width, Map map) {
		this.activity = activity;
		this.entities = entities;
		this.width = width;
		this.map = map;
	}

	public static void clearMapView() {
		// videoUri/videoTitle stay: a tabbed page clears before each tab, and a later tab must not
		// wipe the video of an earlier one (they are set anew whenever a video is drawn)
		entityViews.clear();
	}

	/** 画出全部内容加进container，返回container；没有内容时container为空 */
	public View initDetailView(LinearLayout container) {
		if (map == null) {
			map = new HashMap();
		}
		if (width <= 0) {
			// The content-only constructor may pass 0, so the screen width is used instead.
			width = activity.getResources().getDisplayMetrics().widthPixels;
		}
		// With no entities the container is returned unchanged.
		if (entities == null) {
			return container;
		}
		for (DetailDataEntity entity : entities) {
			View view = drawEntity(entity);
			if (view == null) {
				Log.w(TAG, "no view for block " + entity.getId());
				continue;
			}
			// A colour from the entity only applies when the drawn view has not set a background
			// of its own.
			if (isColor(entity.getBackground_color()) && view.getBackground() == null) {
				view.setBackgroundColor(Color.parseColor(entity.getBackground_color()));
			}
			entityViews.put(entity, view);
			// Layout params the view set itself (the web view and pager heights) are kept;
			// anything else is added full width with wrap-content height.
			if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
				container.addView(view);
			} else {
				container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		return container;
	}

	private View drawEntity(final DetailDataEntity entity) {
		// The first field present decides the view. Rows/widget are checked before video, so an
		// entity with both becomes a form.
		if (entity.getRows() != null || entity.getWidget() != null) {
			return drawForm(entity);
		} else if (!IsNullOrEmpty.isEmpty(entity.getVideo())) {
			return drawVideo(entity);
		} else if (entity.getTabContentList() != null) {
			TabViewPager tabViewPager = new TabViewPager(activity);
			tabViewPager.setNavigationEntity(navigationEntity);
			tabViewPager.initTab(entity, activity);
			return tabViewPager;
		} else if (entity.getMixedData() != null) {
			return new MixedView(activity, entity, map).drawMixedList();
		} else if (entity.getRadioData() != null) {
			return new DetailRadioView(activity, entity, map).drawItemView();
		} else if (entity.getDetailImageRadio() != null) {
			return new DetailImageRadioView(activity, entity, map).drawView();
		} else if (entity.getGallery() != null) {
			return new GalleryView(activity, entity.getGallery(), entity.getHeight(), entity.getImg_width(),
					entity.getImg_height(), entity.getChecked_num(), entity.getFont_size(), entity.getFont_color(),
					entity.getBackground_url(), width, map).drawView();
		} else if (entity.getImages() != null) {
			return new ImagePagerView(activity, entity.getImages(), entity.getRate());
		} else if (entity.getScroll_images() != null) {
			return new ScrollImagePagerView(activity, entity.getScroll_images()).initImages();
		} else if (entity.getCols() != null && entity.getRowData() != null) {
			return new ChartLineView(activity, entity.getHeight(), entity.getRowMax(), entity.getRowAvg(),
					entity.getCols(), entity.getRowData()).initView();
		} else if (entity.getTemples() != null) {
			return drawTempleList(entity);
		} else if (entity.getTags() != null || entity.getMap_tags() != null || entity.getCircle_tags() != null) {
			return drawTags(entity);
		} else if (!IsNullOrEmpty.isEmpty(entity.getRegions())) {
			return drawRegions(entity);
		} else if (!IsNullOrEmpty.isEmpty(entity.getUrl())) {
			MyWebView webView = new MyWebView(activity, llBack, tvTitle, tvRight, tvLine, ivRight, rlTopcontainer);
			webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					entity.getHeight() > 0 ? dp(entity.getHeight()) : LinearLayout.LayoutParams.WRAP_CONTENT));
			webView.loadView(entity.getUrl());
			return webView;
		}
		return null;
	}

	/**
	 * 表单：一行（rows，DefineRowView：文字、图片、输入框和小部件）或单独一个小部件（widget；UpImage
	 * 为图片字段）。值进本页的表单map，必填字段和图片字段登记在inputActivity，提交时取用。
	 */
	private View drawForm(DetailDataEntity entity) {
		// The content-only constructor leaves these null, so a form there gets its own field maps
		// and navigation bound to this page's map.
		if (mMapView == null) {
			mMapView = new HashMap<String, MapObject>();
		}
		if (initNavigation == null) {
			initNavigation = new InitNavigation();
			initNavigation.updateMap(map);
		}
		if (inputActivity == null) {
			inputActivity = new InputActivity();
		}
		// The row height defaults to 50 when the entity gives none.
		int height = entity.getHeight() > 0 ? entity.getHeight() : 50;
		if (entity.getRows() != null) {
			for (DefineRowEntity row : entity.getRows()) {
				if (row.getWidget() != null) {
					// Row widgets are registered before drawing so that the submit can find them.
					inputActivity.addField(row.getWidget());
				}
			}
			return new DefineRowView(activity, entity.getRows(), height, entity.getBackground_url(),
					entity.getBackground_color(), width, map, mMapView, initNavigation).drawDefineView();
		}
		WidgetEntity widget = entity.getWidget();
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int pad = dp(10);
		layout.setPadding(pad, 0, pad, 0);
		// Image fields are not passed to addField; drawUpImage gets mMapView instead. The label
		// takes a sixth of the width.
		if ("UpImage".equals(widget.getWidget())) {
			TextView label = new TextView(activity);
			label.setText(widget.getName());
			label.setTextColor(activity.getResources().getColor(R.color.font_text));
			layout.addView(label, new LinearLayout.LayoutParams(width / 6, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.addView(inputActivity.drawUpImage(activity, widget, width, mMapView));
			return layout;
		}
		inputActivity.addField(widget);
		if ("Single_NetImage".equals(widget.getWidget())) {
			// A preset value goes into the form map now, so it is submitted even if the user never
			// touches the field.
			if (!IsNullOrEmpty.isEmpty(widget.getValue())) {
				map.put(widget.getId(), widget.getValue());
			}
			Single_NetImageView netImageView = new Single_NetImageView(activity, widget);
			mMapView.put(widget.getId(), netImageView);
			return netImageView;
		}
		try {
			// The layout's padding on both sides is taken off the widget width.
			new WidgetView(activity, widget, width - 2 * pad, mMapView, layout, map, initNavigation,
					entity.getFont_color(), null, height).drawView();
		} catch (JSONException e) {
			Log.w(TAG, "bad widget " + widget.getId());
		}
		return layout;
	}

	/** 视频：就地播放；它的动作在离开页面时上报播放到的秒数（end） */
	private View drawVideo(DetailDataEntity entity) {
		// These statics always hold the latest video drawn, whichever page drew it.
		videoUri = entity.getVideo();
		videoTitle = entity.getVideo_title();
		SupperVideoView video = new SupperVideoView(activity, rlTopcontainer, videoUri, videoTitle, isMulDetail,
				entities, llBottombar, llToolbar);
		// The page type decides which activity's static fields hold the player. Only
		// DetailActivity's fields are cleared when its page is destroyed.
		if (isMulDetail) {
			TabDetailActivity.supperVideoView = video;
		} else if (activity instanceof WaspDetailActivity) {
			WaspDetailActivity.supperVideoView = video;
			WaspDetailActivity.actionVideo = entity.getVideo_action();
		} else {
			DetailActivity.supperVideoView = video;
			DetailActivity.actionVideo = entity.getVideo_action();
			forgetOnDestroy(activity, video);
		}
		return video.initVideoView(0);
	}

	/** 页面关掉后，DetailActivity的视频静态字段不再指向它的视频：之后没有视频的页面不会上报这个视频的播放时间 */
	private static void forgetOnDestroy(final Activity page, final SupperVideoView video) {
		page.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity a) {
				// The callback is registered on the application, so it sees every activity; only
				// this page's destruction matters.
				if (a != page) {
					return;
				}
				// The fields are cleared only if they still point to this video, because a newer
				// page may already have set its own.
				if (DetailActivity.supperVideoView == video) {
					DetailActivity.supperVideoView = null;
					DetailActivity.actionVideo = null;
				}
				// The callback removes itself so it runs once and does not keep the destroyed page
				// referenced.
				page.getApplication().unregisterActivityLifecycleCallbacks(this);
			}

			@Override
			public void onActivityCreated(Activity a, Bundle b) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}
		});
	}

	/** 行数据：data里的JSON数组，每行取模板（和点击动作）要的键 */
	private List<Map<String, Object>> rows(DetailDataEntity entity) {
		String data = entity.getData();
		// Data that is empty or not a JSON array gives no rows instead of a parse error.
		if (IsNullOrEmpty.isEmpty(data) || !data.trim().startsWith("[")) {
			return new ArrayList<Map<String, Object>>();
		}
		try {
			List<String> keys = JsonPaser.getKeys(entity.getTemples(),
					entity.getHclick() != null ? entity.getHclick() : entity.getClick());
			return JsonPaser.parseListMap(activity, new JSONArray(data), keys);
		} catch (JSONException e) {
			Log.w(TAG, "bad list data of " + entity.getId());
			return new ArrayList<Map<String, Object>>();
		}
	}

	private View drawTempleList(final DetailDataEntity entity) {
		final List<Map<String, Object>> rows = rows(entity);
		if (entity.getHclick() != null) {
			ViewPager pager = new ViewPager(activity);
			pager.setAdapter(new HorizonListViewAdapter(entity.getTemples(), activity, rows, map, entity, width));
			pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					dp(entity.getHeight() > 0 ? entity.getHeight() : 80)));
			return pager;
		}
		NoScrollListView listView = new NoScrollListView(activity);
		listView.setAdapter(new ItemViewAdapter(activity, rows, entity.getTemples(), width));
		if (entity.getClick() != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// This uses the same row list the adapter was given, so the position picks the
					// row that was drawn.
					new ActionUtil(activity, entity.getClick(), view, rows.get(position), map, null).ActionClick();
				}
			});
		}
		return listView;
	}

	private View drawTags(DetailDataEntity entity) {
		FlowRadioGroup group = new FlowRadioGroup(activity);
		int pad = dp(6);
		group.setPadding(pad, pad, pad, pad);
		// The priority is tags, then map_tags, then circle_tags; the tag class is chosen by the
		// same order, so list and class always match.
		List<String> tags = entity.getTags() != null ? entity.getTags()
				: entity.getMap_tags() != null ? entity.getMap_tags() : entity.getCircle_tags();
		for (String tag : tags) {
			TextView tagView = entity.getTags() != null ? new TagView(activity)
					: entity.getMap_tags() != null ? new MapTagView(activity) : new CircleMapTagView(activity);
			tagView.setText(tag);
			if (entity.getFont_size() > 0) {
				tagView.setTextSize(entity.getFont_size());
			}
			// 这些标签按给定的尺寸再加上边框画，所以给它们文字的宽高
			float textWidth;
			int color = isColor(entity.getFont_color()) ? Color.parseColor(entity.getFont_color()) : Color.DKGRAY;
			tagView.setTextColor(color);
			if (tagView instanceof TagView) {
				((TagView) tagView).setLineColor(color);
				textWidth = ((TagView) tagView).getTextWidth(tag);
			} else if (tagView instanceof MapTagView) {
				((MapTagView) tagView).setLineColor(color);
				textWidth = ((MapTagView) tagView).getTextWidth(tag);
			} else {
				((CircleMapTagView) tagView).setLineColor(color);
				textWidth = ((CircleMapTagView) tagView).getTextWidth(tag);
			}
			// 高取 TextView 自己排出的这行字（含中文后备字体的行高）：给矮了它会按放大后的宽度卷动画布，
			// 居中的圆形标签就被挤出右边
			tagView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			// The width is rounded up so that a fractional text width is not cut by a pixel.
			FlowRadioGroup.LayoutParams lp = new FlowRadioGroup.LayoutParams((int) Math.ceil(textWidth),
					tagView.getLayout().getHeight());
			lp.setMargins(pad, pad, pad, pad);
			group.addView(tagView, lp);
		}
		return group;
	}

	private View drawRegions(DetailDataEntity entity) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		try {
			List<Map<String, Object>> rows = JsonPaser.parseListMap(activity, new JSONArray(entity.getRegions()), null);
			for (Map<String, Object> row : rows) {
				MulReginPriceView priceView = new MulReginPriceView(activity);
				priceView.setRegionName(text(row, "name"));
				priceView.setRegionPrice(text(row, "price"));
				priceView.setReginRate(text(row, "rate"));
				String direction = text(row, "direction");
				// "up" shows ↑ in red, "down" shows ↓ in green, and any other value shows a dash
				// in grey.
				priceView.setReginDirect("up".equals(direction) ? "↑" : "down".equals(direction) ? "↓" : "—");
				priceView.setRateAndDirectColor("up".equals(direction) ? Color.parseColor("#D32F2F")
						: "down".equals(direction) ? Color.parseColor("#388E3C") : Color.GRAY);
				layout.addView(priceView);
			}
		} catch (JSONException e) {
			Log.w(TAG, "bad regions of " + entity.getId());
		}
		return layout;
	}

	/** 视频全屏时：隐藏标题栏、底栏、工具栏和本页除视频以外的内容 */
	public void setOtherViewGone(Activity activity, boolean isMulDetail, List<DetailDataEntity> entities,
			RelativeLayout rlTopcontainer, LinearLayout llBottombar, LinearLayout llToolbar) {
		setOtherViews(entities, View.GONE, rlTopcontainer, llBottombar, llToolbar);
	}

	/** 视频退出全屏时：恢复setOtherViewGone隐藏的view */
	public void setOtherViewVisible(Activity activity, boolean isMulDetail, List<DetailDataEntity> entities,
			RelativeLayout rlTopcontainer, LinearLayout llBottombar, LinearLayout llToolbar) {
		setOtherViews(entities, View.VISIBLE, rlTopcontainer, llBottombar, llToolbar);
	}

	private static void setOtherViews(List<DetailDataEntity> entities, int visibility, View... bars) {
		for (View bar : bars) {
			// The bars are null when the view was built with the content-only constructor.
			if (bar != null) {
				bar.setVisibility(visibility);
			}
		}
		if (entities != null) {
			for (DetailDataEntity entity : entities) {
				View view = entityViews.get(entity);
				// Views come from the shared entityViews, so only entities drawn since the last
				// clear are affected.
				if (view != null && !holdsPlayer(view)) {
					view.setVisibility(visibility);
				}
			}
		}
	}

	/** 视频所在的那一块不隐藏 */
	private static boolean holdsPlayer(View view) {
		// The search goes through child views at any depth, so a block that only wraps the player
		// stays visible.
		if (view instanceof SuperVideoPlayer) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (holdsPlayer(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static String text(Map<String, Object> row, String key) {
		return row.get(key) == null ? "" : row.get(key).toString();
	}

	private int dp(int value) {
		return DisplayUtil.dip2px(activity, value);
	}

	private static boolean isColor(String color) {
		// A colour needs a leading "#" and at least 7 characters, so "#FFF" is rejected.
		return !IsNullOrEmpty.isEmpty(color) && color.startsWith("#") && color.length() > 6;
	}
}
