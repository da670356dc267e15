/*
 * Shows a detail screen built from a server response. onCreate inflates the layout, binds the
 * views, reads the intent's actionUri and postMap, and calls getDetailData. getDetailData posts to
 * the server and passes an accepted response to the handler. The handler parses it into a
 * DetailEntity and rebuilds the title bar, detail list, top bars, bottom button bar, bottom list
 * and sliding toolbar. Two broadcast receivers and onActivityResult write picked values back into
 * the views held in mMapView and into the shared static map, which InitNavigation is then told
 * about. The video position is saved in onPause and restored in onResume.
 */
package com.dalmevio.chow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.SupperVideoView;
import com.dalmevio.chow.controlview.UpImageView;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.DetailEntity;
import com.dalmevio.chow.entity.InputImageEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.BottombarView;
import com.dalmevio.chow.view.DetailView;
import com.dalmevio.chow.view.ItemView;
import com.dalmevio.chow.view.Single_NetImageView;
import com.dalmevio.chow.view.ToolBarView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页，显示详情和底下的按钮
 */
public class DetailActivity extends BaseActivity implements View.OnTouchListener {
	private String TAG = "DetailActivity";
	private String finaluri;
	DetailEntity entity;
	List<DetailDataEntity> dataEntities;
	private Handler handler;
	private InitNavigation initNavigation;
	/**
	 * True while flToolbar is shown. closeToolbar and openToolbar only act from the opposite
	 * state, so repeated calls do nothing.
	 */
	private boolean toolFlag = true;// 用来判断是否是打开
	/**
	 * Static, so every DetailActivity instance reads the same value. onKeyDown uses it to choose
	 * between shrinking the video and leaving the page.
	 */
	public static boolean isProtrait = true; // 用来判断是否是小屏
	@InjectView(R.id.topDetailBar)
	LinearLayout topDetailBar;
	@InjectView(R.id.scrcoll_detail)
	ScrollView scrcollDetail;
	@InjectView(R.id.iv_right)
	ImageView ivRight; // 右边按钮
	@InjectView(R.id.ll_toolbar_container)
	LinearLayout llToolbarContainer; // 工具栏布局
	@InjectView(R.id.iv_menu)
	ImageView ivMenu;
	@InjectView(R.id.ll_textcontainer)
	LinearLayout llTextcontainer;
	@InjectView(R.id.fl_toolbar)
	FrameLayout flToolbar;
	@InjectView(R.id.ll_right)
	LinearLayout llRight;
	@InjectView(R.id.fl_container)
	FrameLayout flContainer;
	@InjectView(R.id.ll_bottombar_bar)
	LinearLayout llBottombarBar; // 按钮栏
	@InjectView(R.id.ll_bottombar_list)
	LinearLayout llBottombarList; // 列表类
	private LinearLayout llBottombar; // 底部布局（整个）
	private LinearLayout llToolbar; // 工具栏布局（整个：包括文字和图片）
	@InjectView(R.id.rl_detail)
	RelativeLayout rlDetail;
	@InjectView(R.id.tv_line)
	TextView tvLine;
	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.ll_detail_container)
	LinearLayout llDetailContainer;// 详情列表

	/**
	 * Keyed by the id strings that results and broadcasts carry, and passed to DetailView. Its
	 * entries are cast to TextView, UpImageView or Single_NetImageView depending on which result
	 * arrives.
	 */
	private Map<String, MapObject> mMapView; // 存放需要组织的view，便于更新
	public static SupperVideoView supperVideoView; // 全局的视频控制
	/**
	 * Static and recreated in initView, so opening another DetailActivity replaces the map an
	 * earlier instance was using. Picked ids are stored here with their json.
	 */
	public static Map map;
	private RelativeLayout rlTopcontainer;
	private LinearLayout llTopbar;
	private InputActivity inputActivity;
	private String actionUri;
	private Map<String, String> mapPost;// 接受传过来的map
	/**
	 * Playback position read from the video in onPause and passed to seekToPlay in onResume. It
	 * starts at 0.
	 */
	private int mPlayTime = 0;
	/**
	 * Compared with the request code of image results, while ALBUM is compared with the result
	 * code.
	 */
	public final int SELECT_IMAGE_RESULT_CODE = 200;
	public final int ALBUM = 202;
	public static ActionEntity actionVideo; // 视频的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_detail);
		ButterKnife.inject(this);
		initTitleBar("");
		initView();
		getDetailData();
		registerChooseHouseBoradcastReceiver();
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// what 1 is the only case handled. It is posted by getDetailData's success
				// callback with the raw response string.
				case 1:
					dialog.dismiss();
					String content = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(content);
						// Only a code of 0 rebuilds the page; any other code leaves the current
						// views as they are. A body that is not JSON goes to the catch below.
						if (jsonObject.optInt("code") == 0) {
							entity = JsonPaser.parseDetail(DetailActivity.this, content);
							if (entity != null) {
								dataEntities = entity.getData();
								initNavigation = new InitNavigation(DetailActivity.this,
										llBack, tvTitle, tvRight, ivRight,
										entity.getNavigation(), map,
										rlTopcontainer, tvLine);
								initNavigation.initTitleBar();
								initNavigation.setMulDetail(false);
								if (entity.getNavigation() != null) {
									String main_color = entity.getNavigation()
											.getMain_color();
									// Needs a leading # and at least seven characters. So
									// "#FF8800" colours the background, while "#F80" or an empty
									// value leaves it unchanged and never reaches
									// Color.parseColor.
									if (!IsNullOrEmpty.isEmpty(main_color) && main_color.startsWith("#") && main_color.length() > 6) {
										rlDetail.setBackgroundColor(Color
												.parseColor(main_color));
									}
									// limit_back hides the back button, and onKeyDown also ignores
									// the hardware back key in that case.
									if (entity.getNavigation().isLimit_back()) {
										llBack.setVisibility(View.GONE);
									}
								}
								// Each reload clears the container first, so a second load does
								// not stack another copy of the detail views.
								llDetailContainer.removeAllViews();
								DetailView detailView = new DetailView(
										DetailActivity.this, dataEntities,
										savedInstanceState, llBack, tvTitle,
										tvRight, ivRight, entity
												.getNavigation(), map,
										rlTopcontainer, tvLine, false, false,
										llBottombar, llToolbar, rlDetail,
										llDetailContainer, initNavigation,
										mMapView, inputActivity, screenWidth);
								detailView.initDetailView(llDetailContainer);
								// The top detail bar uses the shorter constructor, which takes
								// only its data, the screen width and the shared map.
								DetailView topdetailView = new DetailView(
										DetailActivity.this,
										entity.getTopDetailbar(), screenWidth,
										map);
								topDetailBar.removeAllViews();
								topdetailView.initDetailView(topDetailBar);
								if (entity.getTopBar() != null) {
									llTopbar.setVisibility(View.VISIBLE);
									llTopbar.removeAllViews();
									DetailView detailView_top = new DetailView(
											DetailActivity.this,
											entity.getTopBar(),
											savedInstanceState, llBack, tvTitle,
											tvRight, ivRight, entity
													.getNavigation(), map,
											rlTopcontainer, tvLine, false,
											false, llBottombar, llToolbar,
											rlDetail, llDetailContainer,
											initNavigation, mMapView,
											inputActivity, screenWidth);
									detailView_top.initDetailView(llTopbar);
								} else {
									llTopbar.setVisibility(View.GONE);
								}
								// The button bar is shown only for a non-empty list; a null or
								// empty list hides it.
								if (entity.getBottomBar() != null
										&& entity.getBottomBar().size() > 0) {
									llBottombarBar.setVisibility(View.VISIBLE);
									llBottombarBar.removeAllViews();
									BottombarView bottombarView = new BottombarView(
											DetailActivity.this,
											entity.getBottomBar());
									llBottombarBar.addView(bottombarView
											.initBottomView());
								} else {
									llBottombarBar.setVisibility(View.GONE);
								}
								// A non-null bottom list stays visible even when its data string
								// is empty or yields no rows, in which case the area is left
								// empty.
								if (entity.getBottomListBar() != null) {
									llBottombarList.setVisibility(View.VISIBLE);
									llBottombarList.removeAllViews();
									LinearLayout layout_units = new LinearLayout(
											DetailActivity.this);
									layout_units
											.setOrientation(LinearLayout.VERTICAL);
									layout_units.removeAllViews();
									String strMap = entity.getBottomListBar()
											.getData();
									List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
									// Only a string that starts with [ and ends with ] is parsed
									// as a JSON array; anything else skips the rows without
									// raising an exception.
									if (!IsNullOrEmpty.isEmpty(strMap) && strMap.startsWith("[") && strMap.endsWith("]")) {
										try {
											JSONArray jsonArray = new JSONArray(
													strMap);
											List<List<TempleEntity>> templeEntities = entity
													.getBottomListBar()
													.getTemples();
											// The keys come from the templates plus the click
											// field. parseListMap turns each array element into a
											// map with those keys.
											List<String> keys = JsonPaser
													.getKeys(templeEntities,
															entity.getBottomListBar()
																	.getClick());
											List<Map<String, Object>> strMaps = JsonPaser
													.parseListMap(
															DetailActivity.this,
															jsonArray, keys);
											if (strMaps != null
													&& strMaps.size() > 0) {
												// Each row map becomes one ItemView in the vertical
												// layout. That layout is added to the list only when
												// at least one row exists.
												for (int m = 0; m < strMaps
														.size(); m++) {
													ItemView itemView = new ItemView(
															DetailActivity.this,
															strMaps.get(m),
															templeEntities,
															screenWidth);
													layout_units
															.addView(itemView.initItemView(strMaps.get(m), templeEntities));
												}
												llBottombarList
														.addView(layout_units);
											}

										} catch (JSONException e1) {
											e1.printStackTrace();
										}
									}
								} else {
									llBottombarList.setVisibility(View.GONE);
								}
								// The same toolbar list feeds two views: icons go into
								// llToolbarContainer and labels into llTextcontainer.
								if (entity.getToolBar() != null && entity
										.getToolBar().size() > 0) {
									llToolbar.setVisibility(View.VISIBLE);
									llToolbarContainer.removeAllViews();
									ToolBarView toolBarView = new ToolBarView(
											DetailActivity.this,
											entity.getToolBar());
									llToolbarContainer.addView(toolBarView
											.initToolBar());
									llTextcontainer.removeAllViews();
									ToolBarView textBarView = new ToolBarView(
											DetailActivity.this,
											entity.getToolBar());
									llTextcontainer.addView(textBarView
											.initTextView());
									// The menu icon toggles the panel according to toolFlag.
									ivMenu.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											if (toolFlag) {
												closeToolbar();
											} else {
												openToolbar();
											}
										}
									});
								} else {
									llToolbar.setVisibility(View.GONE);
								}
							}
						}
					} catch (JSONException e) {
						// A response that cannot be parsed is shown to the user as raw content in
						// the exception dialog.
						NetTool.showExceptionDialog(
								DetailActivity.this, content);
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};

	}

	// 初始化控件和传入的参数
	private void initView() {
		initSharePrefrence();
		rlTopcontainer = (RelativeLayout) findViewById(R.id.rl_topcontainer);
		llBottombar = (LinearLayout) findViewById(R.id.ll_bottombar);
		llToolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
		llTopbar = (LinearLayout) findViewById(R.id.ll_topbar);
		// Touches on the detail list, the right title text and the bottom area all reach onTouch,
		// which closes the toolbar.
		llDetailContainer.setOnTouchListener(this);
		tvRight.setOnTouchListener(this);
		llBottombar.setOnTouchListener(this);
		// uri is only logged. actionUri is the path appended to the base address, and postMap
		// supplies the request parameters.
		finaluri = getIntent().getStringExtra("uri");
		actionUri = getIntent().getStringExtra("actionUri");
		mapPost = (Map<String, String>) getIntent().getSerializableExtra(
				"postMap");
		// The static map is replaced here, so values picked on an earlier detail page are not
		// carried into this one.
		map = new HashMap<String, String>();
		tvRight.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tvTitle.setText("");
		llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMapView = new HashMap<String, MapObject>();
		// Held as a plain object whose url map, file map and camera path are read later in this
		// class.
		inputActivity = new InputActivity();
	}

	protected void onResume() {
		super.onResume();
		registerBoradcastReceiver();
		// While Global.Back_Top is set, nothing is reloaded or resumed. Otherwise a pending
		// Back_refresh with Back_Index 0 reloads the data once and clears the flag.
		if (!Global.Back_Top) {
			if (Global.Back_refresh && Global.Back_Index == 0) {
				getDetailData();
				Global.Back_refresh = false;
			}
			// Resumes the video from the position saved in onPause.
			if (supperVideoView != null) {
				supperVideoView.seekToPlay(mPlayTime);
			}
		}
	}

	protected void onPause() {
		super.onPause();
		if (supperVideoView != null) {
			supperVideoView.onPause();
			// The position is read after pausing, so onResume seeks back to where playback
			// stopped.
			mPlayTime = supperVideoView.getCurrntTime();
		}
		// Pairs with registerBoradcastReceiver in onResume, so the refresh receiver only listens
		// while the page is in front.
		if (myRevicer != null)
			unregisterReceiver(myRevicer);
	}

	public void showBottomPopView() {
		updatePopwindow(llBottombar, Global.popEntity); // 根据传递的对象进行展示
	}

	public void uploadAvatar() {
		UploadCropAvatar(llBottombar, Global.actionEntity);
	}

	// 关闭
	private void closeToolbar() {
		if (toolFlag) {

			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out);
			// The slide animation runs and the view is then set to INVISIBLE, so it keeps its
			// space in the layout.
			flToolbar.startAnimation(animation);
			flToolbar.setVisibility(View.INVISIBLE);
			toolFlag = false;
		}

	}

	// 打开
	private void openToolbar() {
		if (!toolFlag) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_right_in);
			flToolbar.startAnimation(animation);
			flToolbar.setVisibility(View.VISIBLE);
			toolFlag = true;
		}

	}

	// 获得详细信息
	private void getDetailData() {
		// Clears the views DetailView kept from the previous load before new data is requested.
		DetailView.clearMapView();
		dialog.show();
		NetworkFactory factory = OkhttpFactory.getInstance();// 得到这个简单的网络库对象
		SuccessfulCallback successfulCallback = new SuccessfulCallback() {

			@Override
			public void success(InputStream ism, long conentLength) {
			}

			@Override
			public void success(String response) {
				dialog.dismiss();
				if (response != null) {

					// Only a response that DealCode accepts is posted to the handler, which builds
					// the page on the main thread. checkVersion sees every non-null response.
					if (CodeException.DealCode(DetailActivity.this, response)) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = response;
						handler.sendMessage(msg);
					}

					checkVersion(response);
				}
			}
		};
		FailCallback failCallback = new FailCallback() {

			@Override
			public void fail(String error) {
				dialog.dismiss();
				NetTool.showExceptionDialog(DetailActivity.this, error);
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		String httpUri = "";
		if (mapPost != null) {
			// Every postMap entry becomes a request parameter. An entry under the key http is also
			// used as the address prefix.
			Set<String> sets = mapPost.keySet();
			Iterator<String> iterator = sets.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				params.put(key, mapPost.get(key));
				if (key.equals("http")) {
					httpUri = mapPost.get(key);
				}
			}

		}
		UrlManager urlTool = new UrlManager(DetailActivity.this);
		// These fixed fields are put after the postMap copy, so a postMap entry with the same key,
		// such as token, is overwritten.
		params.put("token", urlTool.getOnlyToken());
		params.put("b_v", urlTool.getVersion());
		params.put("b_p", "android");
		params.put("udid", urlTool.getUdId());
		params.put("b_w", UrlManager.getScreenWidth(DetailActivity.this)
				+ "");
		String url;
		// When postMap carries http, the url is that value followed by actionUri. Otherwise
		// baseUri followed by actionUri is used.
		if (!IsNullOrEmpty.isEmpty(httpUri)) {
			url = httpUri + actionUri;
		} else {
			url = baseUri + actionUri;
		}

		try {
			// An exception while starting the request is shown through the same dialog as a failed
			// response.
			factory.start(METHOD_POST, url, params,
					successfulCallback, failCallback);
			Log.i(TAG, finaluri);
		} catch (Exception e) {
			NetTool.showExceptionDialog(DetailActivity.this, e.getMessage());
			e.printStackTrace();
		}
	}

	// 注册刷新
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("refreshAction");
		// 注册广播
		registerReceiver(myRevicer, myIntentFilter);
	}

	/**
	 * 通过视频的action上报播放进度，然后关闭页面
	 */
	public void sendPlayTime() {
		// Without a video action nothing is reported, and the page just closes.
		if (actionVideo != null) {
			Map endParams = new HashMap<String, String>();
			// Sends the current time divided by 1000 with integer division, so 95500 becomes "95".
			endParams.put("end", supperVideoView.getCurrntTime() / 1000 + "");
			ActionUtil actionUtil = new ActionUtil(DetailActivity.this,
					actionVideo, null, endParams, map, null);
			actionUtil.ActionClick();
		}
		finish();
	}

	// 收到刷新广播时重新获取详情
	BroadcastReceiver myRevicer = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("refreshAction")) {
				// Reloads the page and clears Back_refresh, so onResume does not reload it a
				// second time.
				getDetailData();
				Global.Back_refresh = false;
			}
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		if (chooseHouseRevicer != null)
			unregisterReceiver(chooseHouseRevicer);
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When navigation sets limit_back or a back_action, returning false without calling super
		// stops the default back handling. Otherwise, in landscape back only shrinks the video,
		// and in portrait it reports the play time and closes the page. Before an entity has
		// loaded, back falls through to the default.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (entity != null && entity.getNavigation() != null) {
				if (entity.getNavigation().isLimit_back()
						|| entity.getNavigation().getBack_action()!= null) {
					return false;
				}
				if (!isProtrait) {
					supperVideoView.toSmall();
					return true;
				} else {
					sendPlayTime();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		closeToolbar();
		return false;
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so this receiver, unlike the refresh
	 * one, keeps listening while the page is paused.
	 */
	public void registerChooseHouseBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("choosehouse");
		// 注册广播
		registerReceiver(chooseHouseRevicer, myIntentFilter);
	}

	/**
	 * Both methods delegate to the form helper, so they return whatever it has collected so far.
	 */
	public Map<String, String> getAllUrlMap() {
		return inputActivity.getAllUrlMap();
	}

	public Map<String, File[]> getAllFileMap() {
		return inputActivity.getAllFileMap();
	}

	/** 本页表单的帮手（图片字段、必填字段） */
	public InputActivity getInputActivity() {
		return inputActivity;
	}

	// 收到选房广播时更新对应的view和map
	BroadcastReceiver chooseHouseRevicer = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("choosehouse")) {
				String value = intent.getStringExtra("value");
				String json = intent.getStringExtra("json");
				String id = intent.getStringExtra("id");
				// The view text changes only for a known id and a non-empty value, shown in the
				// main colour. The json is stored and the navigation updated in every case.
				if (mMapView != null && !IsNullOrEmpty.isEmpty(value) && mMapView.get(id) != null) {
					((TextView) mMapView.get(id)).setText(value);
					((TextView) mMapView.get(id)).setTextColor(getResources()
							.getColor(R.color.main_color));
				}
				// Stores the picked json under the view's id, then passes the whole map to the
				// title bar helper.
				map.put(id, json);
				initNavigation.updateMap(map);
			}
		}
	};

	public ScrollView getScroolView() {
		return scrcollDetail;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Camera result: the path comes from the returned uri, or from the camera path kept in
		// inputActivity when the intent carries none.
		if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == RESULT_OK) {
			// 拍照
			String imagePath;
			if (data != null && data.getData() != null) {
				imagePath = ImageUtils.getFilePathByFileUri(DetailActivity.this, data.getData());
			} else {// 返回的data可能为null，使用拍照时保存的路径
				imagePath = inputActivity.mImagePath;
			}

			InputImageEntity imageEntity = new InputImageEntity();
			imageEntity.setType(1);
			imageEntity.setValue(imagePath);
			List<InputImageEntity> images = new ArrayList<InputImageEntity>();
			images.add(imageEntity);
			// The image view is updated only when Global.UpImageId is set; that value is the key
			// looked up in mMapView.
			if (!IsNullOrEmpty.isEmpty(Global.UpImageId)) {
				((UpImageView) mMapView.get(Global.UpImageId)).updateView(images);
			}
		}


		else if (data != null) {
			// The album returns ALBUM rather than RESULT_OK as its result code, so it reaches this
			// branch. Each selected path becomes one image entry, so three paths give a list of
			// three.
			if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == ALBUM) {
				// 图片多选
				List<String> selectedimages = data.getStringArrayListExtra("selectedimages");
				if (selectedimages != null && selectedimages.size() > 0) {
					List<InputImageEntity> images = new ArrayList<InputImageEntity>();
					for (int i = 0; i < selectedimages.size(); i++) {
						InputImageEntity imageEntity = new InputImageEntity();
						imageEntity.setType(1);
						imageEntity.setValue(selectedimages.get(i));
						images.add(imageEntity);
					}
					if (!IsNullOrEmpty.isEmpty(Global.UpImageId)) {
						((UpImageView) mMapView.get(Global.UpImageId)).updateView(images);
					}
				}
			} else if (requestCode == Single_NetImageView.RequestCode
					&& resultCode == Single_NetImageView.ResultCode) {
				// Single image pick: the view keyed by id shows the value, and its json is stored
				// under the same id.
				String value = data.getStringExtra("value");
				String id = data.getStringExtra("id");
				String json = data.getStringExtra("json");
				((Single_NetImageView) mMapView.get(id)).setSingleView(value);
				map.put(id, json);

			} else {
				// Any other result with data fills the TextView keyed by id.
				String value = data.getStringExtra("value");
				String id = data.getStringExtra("id");
				String json = data.getStringExtra("json");
				String name = data.getStringExtra("name");
				String placeHolder = data.getStringExtra("placeHolder");
				// The text falls back in order: value in main_color, else name in font_text, else
				// placeHolder in font_text2. For example, an empty value with name "A" shows "A"
				// in font_text.
				if (!IsNullOrEmpty.isEmpty(id) && mMapView != null) {
					if (!IsNullOrEmpty.isEmpty(value)) {
						((TextView) mMapView.get(id)).setText(value);
						((TextView) mMapView.get(id)).setTextColor(getResources()
								.getColor(R.color.main_color));
					} else if (!IsNullOrEmpty.isEmpty(name)) {
						((TextView) mMapView.get(id)).setText(name);
						((TextView) mMapView.get(id)).setTextColor(getResources()
								.getColor(R.color.font_text));
					} else {
						((TextView) mMapView.get(id)).setText(placeHolder);
						((TextView) mMapView.get(id)).setTextColor(getResources()
								.getColor(R.color.font_text2));
					}
					// The json is stored and the navigation refreshed whichever text was shown.
					map.put(id, json);
					initNavigation.updateMap(map);

				}
			}
		}

	}
}
