package com.dalmevio.chow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.SupperVideoView;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.NewTabDetailEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.BottombarView;
import com.dalmevio.chow.view.HorizontalIndicator;
import com.dalmevio.chow.view.ItemView;
import com.dalmevio.chow.view.TabChangeListener;
import com.dalmevio.chow.view.ToolBarView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多标签详情页：与DetailActivity一样以postMap向actionUri（或postMap的http加actionUri）请求页面，
 * 页面的tabTitle是标签，tablist每项是一个标签页的内容（TabFragment用DetailView画）。
 * 标题栏、底栏、底部列表和工具栏与DetailActivity相同。TabFragment读下面的静态字段，所以它们在建标签页前设好。
 */
public class TabDetailActivity extends BaseActivity {
	/**
	 * These static fields are shared with TabFragment. onCreate replaces them, so a newer instance
	 * overwrites what an older one set.
	 */
	public static Map map;
	public static RelativeLayout rlTopcontainer;
	public static LinearLayout llBottombar;
	public static LinearLayout llToolbar;
	public static RelativeLayout rlTabdetail;
	public static InitNavigation initNavigation;
	public static Map<String, MapObject> mMapView;
	/**
	 * Only used to hold the URL and file maps returned by getAllUrlMap and getAllFileMap; it is
	 * never started.
	 */
	public static InputActivity inputActivity;
	public static SupperVideoView supperVideoView;

	private String actionUri;
	private Map<String, String> mapPost;
	private LinearLayout llBack;
	private TextView tvTitle;
	private TextView tvRight;
	private TextView tvLine;
	private ImageView ivRight;
	private HorizontalIndicator indicator;
	private ViewPager viewPager;
	private LinearLayout llBottombarBar;
	private LinearLayout llBottombarList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tabdetail);
		initTitleBar("");
		initSharePrefrence();
		rlTabdetail = (RelativeLayout) findViewById(R.id.rl_tabdetail);
		rlTopcontainer = (RelativeLayout) findViewById(R.id.rl_topcontainer);
		llBottombar = (LinearLayout) findViewById(R.id.ll_bottombar);
		llToolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvRight = (TextView) findViewById(R.id.tv_right);
		tvLine = (TextView) findViewById(R.id.tv_line);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		indicator = (HorizontalIndicator) findViewById(R.id.tab_indicator);
		viewPager = (ViewPager) findViewById(R.id.vp_tabdetail);
		llBottombarBar = (LinearLayout) findViewById(R.id.ll_bottombar_bar);
		llBottombarList = (LinearLayout) findViewById(R.id.ll_bottombar_list);
		tvRight.setVisibility(View.GONE);
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionUri = getIntent().getStringExtra("actionUri");
		mapPost = (Map<String, String>) getIntent().getSerializableExtra("postMap");
		map = new HashMap<String, String>();
		mMapView = new HashMap<String, MapObject>();
		inputActivity = new InputActivity();
		// Cleared so that onResume and onPause never act on a player left over from an earlier
		// page.
		supperVideoView = null;
		// Registered here and unregistered in onDestroy. Any "refreshAction" broadcast reloads the
		// whole page.
		registerReceiver(refreshReceiver, new IntentFilter("refreshAction"));
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when Back_Index is 0, and consumes the global flag.
		if (Global.Back_refresh && Global.Back_Index == 0) {
			Global.Back_refresh = false;
			getData();
		}
		if (supperVideoView != null && Global.videoCurrentTime > 0) {
			// 从全屏播放(VideoViewActivity)回来：接着它放到的地方放
			supperVideoView.seekToPlay(Global.videoCurrentTime);
			// Reset so that a later resume does not seek again.
			Global.videoCurrentTime = 0;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (supperVideoView != null) {
			supperVideoView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	public void showBottomPopView() {
		updatePopwindow(llBottombar, Global.popEntity);
	}

	public void uploadAvatar() {
		UploadCropAvatar(llBottombar, Global.actionEntity);
	}

	public Map<String, String> getAllUrlMap() {
		return inputActivity.getAllUrlMap();
	}

	public Map<String, java.io.File[]> getAllFileMap() {
		return inputActivity.getAllFileMap();
	}

	private void getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// host defaults to baseUri. A non-empty "http" entry in mapPost replaces it, and that
		// entry is still sent as a parameter. host and actionUri are joined with no separator.
		String host = baseUri;
		if (mapPost != null) {
			params.putAll(mapPost);
			if (!IsNullOrEmpty.isEmpty(mapPost.get("http"))) {
				host = mapPost.get("http");
			}
		}
		UrlManager urlTool = new UrlManager(this);
		// The device fields are put after mapPost, so they override any entries with the same
		// keys.
		params.put("token", urlTool.getOnlyToken());
		params.put("b_v", urlTool.getVersion());
		params.put("b_p", "android");
		params.put("udid", urlTool.getUdId());
		params.put("b_w", UrlManager.getScreenWidth(this) + "");
		dialog.show();
		OkhttpFactory.getInstance().start(METHOD_POST, host + actionUri, params, new SuccessfulCallback() {
			@Override
			public void success(String response) {
				dialog.dismiss();
				// A null reply or a rejected code shows nothing. Only the dialog is dismissed.
				if (response != null && CodeException.DealCode(TabDetailActivity.this, response)) {
					try {
						showPage(JsonPaser.parseTabDetail(TabDetailActivity.this, response));
					} catch (JSONException e) {
						// A reply that fails to parse is shown raw in the exception dialog.
						NetTool.showExceptionDialog(TabDetailActivity.this, response);
					}
				}
			}

			@Override
			public void success(InputStream is, long length) {
			}
		}, new FailCallback() {
			@Override
			public void fail(String error) {
				dialog.dismiss();
				NetTool.showExceptionDialog(TabDetailActivity.this, error);
			}
		});
	}

	private void showPage(final NewTabDetailEntity entity) {
		// Rebuilt on every load. It is given the same static map that form results are written
		// into.
		initNavigation = new InitNavigation(this, llBack, tvTitle, tvRight, ivRight, entity.getNavigation(), map,
				rlTopcontainer, tvLine);
		initNavigation.setMulDetail(true);
		initNavigation.initTitleBar();
		// A missing tablist gives a pager with zero pages.
		final List<List<DetailDataEntity>> tabs = entity.getTablist() == null
				? new ArrayList<List<DetailDataEntity>>() : entity.getTablist();
		// A new adapter is set on every load. Fragments are created lazily, one per position, from
		// the captured tabs list.
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				Bundle bundle = new Bundle();
				// The cast requires the tab's list to be Serializable, or putSerializable cannot
				// be called with it.
				bundle.putSerializable("data", (Serializable) tabs.get(position));
				bundle.putSerializable("navigation", entity.getNavigation());
				TabFragment fragment = new TabFragment();
				fragment.setArguments(bundle);
				return fragment;
			}

			@Override
			public int getCount() {
				return tabs.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				List<String> titles = entity.getTabTitle();
				// When there are fewer titles than tabs, the extra tabs get a blank title.
				return titles != null && position < titles.size() ? titles.get(position) : "";
			}
		});
		indicator.setChoseAndLoseColor(getResources().getColor(R.color.main_color),
				getResources().getColor(R.color.font_text2), Color.WHITE, Color.WHITE);
		indicator.setViewPager(viewPager, 15);
		indicator.setTabChangeListener(new TabChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// 换标签时暂停上一个标签的视频
				if (supperVideoView != null) {
					supperVideoView.onPause();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		showBars(entity);
	}

	/** 底栏、底部列表和工具栏，没有时隐藏 */
	private void showBars(NewTabDetailEntity entity) {
		// Each bar is cleared before it is filled, so repeated loads do not stack views.
		llBottombarBar.removeAllViews();
		if (entity.getBottomBar() != null && entity.getBottomBar().size() > 0) {
			llBottombarBar.setVisibility(View.VISIBLE);
			llBottombarBar.addView(new BottombarView(this, entity.getBottomBar()).initBottomView());
		} else {
			llBottombarBar.setVisibility(View.GONE);
		}
		llBottombarList.removeAllViews();
		llBottombarList.setVisibility(View.GONE);
		String rows = entity.getBottomListBar() == null ? null : entity.getBottomListBar().getData();
		// Only data that looks like a JSON array is parsed. Otherwise, or on a parse error, the
		// bottom list stays hidden.
		if (!IsNullOrEmpty.isEmpty(rows) && rows.startsWith("[") && rows.endsWith("]")) {
			try {
				List<List<TempleEntity>> temples = entity.getBottomListBar().getTemples();
				List<Map<String, Object>> maps = JsonPaser.parseListMap(this, new JSONArray(rows),
						JsonPaser.getKeys(temples, entity.getBottomListBar().getClick()));
				for (Map<String, Object> row : maps) {
					llBottombarList.addView(new ItemView(this, row, temples, screenWidth).initItemView(row, temples));
				}
				llBottombarList.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		llToolbar.removeAllViews();
		if (entity.getToolBar() != null && entity.getToolBar().size() > 0) {
			llToolbar.setVisibility(View.VISIBLE);
			llToolbar.addView(new ToolBarView(this, entity.getToolBar()).initToolBar());
		} else {
			llToolbar.setVisibility(View.GONE);
		}
	}

	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getData();
			// Cleared after the reload so that the next onResume does not load the page a second
			// time.
			Global.Back_refresh = false;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 图片字段拍照/相册的结果
		if (inputActivity.onImageResult(this, requestCode, resultCode, data)) {
			return;
		}
		// 标签页里表单控件选择的结果：显示值写回控件，json写进map
		if (data == null || IsNullOrEmpty.isEmpty(data.getStringExtra("id"))) {
			return;
		}
		String id = data.getStringExtra("id");
		String value = data.getStringExtra("value");
		// Only TextView entries get the text. An empty value leaves the text as it is, but map is
		// still updated below.
		if (mMapView.get(id) instanceof TextView && !IsNullOrEmpty.isEmpty(value)) {
			((TextView) mMapView.get(id)).setText(value);
			((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
		}
		// A missing "json" extra is stored as null.
		map.put(id, data.getStringExtra("json"));
		// Hands the updated map to the title bar, so its actions use the latest form values.
		initNavigation.updateMap(map);
	}
}
