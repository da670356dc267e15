/*
 * Shows a detail page whose whole content is described by the server. On creation and on later
 * refresh triggers, getDetailData fetches JSON from the detail endpoint. When
 * CodeException.DealCode accepts the response, the success callback posts the raw string as
 * message 1 to a Handler. The Handler builds the title bar, the body, the top detail bar, the
 * optional top bar, the bottom bar, the bottom list and the slide-out toolbar. Views built by
 * DetailView are registered by id in mMapView. onActivityResult uses that registry, together with
 * the static map of form values, to update picker and image fields when other screens return.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.Toast;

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
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so that touching the body, the right title text or the bottom bar
 * hides the slide-out toolbar.
 */
public class WaspDetailActivity extends BaseActivity implements View.OnTouchListener {

	@InjectView(R.id.iv_right)
	ImageView ivRight;

	@InjectView(R.id.ll_toolbar_container)
	LinearLayout llToolbarContainer;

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
	LinearLayout llBottombarBar;

	@InjectView(R.id.ll_bottombar_list)
	LinearLayout llBottombarList;

	@InjectView(R.id.rl_detail)
	RelativeLayout rlDetail;

	@InjectView(R.id.tv_line)
	TextView tvLine;

	@InjectView(R.id.topDetailBar)
	LinearLayout topDetailBar;

	@InjectView(R.id.ll_back)
	LinearLayout llBack;

	@InjectView(R.id.tv_title)
	TextView tvTitle;

	@InjectView(R.id.tv_right)
	TextView tvRight;



	@InjectView(R.id.scrcoll_detail)
	ScrollView scrcoll_detail;

	@InjectView(R.id.ll_detail_container)
	LinearLayout llDetailContainer;

	/**
	 * Created at the end of onCreate, after the first getDetailData call, so the network success
	 * callback must not run before onCreate returns or sendMessage would hit a null handler.
	 */
	private Handler handler;
	public LinearLayout llBottombar;
	public static boolean isProtrait = true;

	 /**
	  * Body sections of the latest parsed response, replaced on every successful fetch.
	  */
	 List<DetailDataEntity> dataEntities;
	 DetailEntity entity;
	private InitNavigation initNavigation;
	private InputActivity inputActivity;
	private String TAG = "WaspDetailActivity";
	/**
	 * True while the slide-out toolbar is shown. closeToolbar and openToolbar only act when the
	 * flag is in the opposite state, so repeated calls do nothing.
	 */
	private boolean toolFlag = true;
	/**
	 * Static, so every instance of this activity shares it, and initView replaces it with an empty
	 * map on each creation. Picker results are stored here as JSON keyed by field id.
	 */
	public static Map map;
	/**
	 * Widgets built from the response, keyed by their server id, so a result coming back from
	 * another screen can find the field it targets.
	 */
	private Map<String,MapObject> mMapView;
	/**
	 * Token sent with the last fetch; onResume compares it with the current token to decide
	 * whether to reload.
	 */
	private String mToken;
	public LinearLayout llToolbar;

	public static ActionEntity actionVideo;

	public static SupperVideoView supperVideoView;
	/**
	 * Video position saved in onPause and sought back to in onResume; it starts at 0.
	 */
	private int mPlayTime = 0;
	private String uri;
	private UrlManager urlManager;
	public LinearLayout llTopbar;
	public RelativeLayout rlTopcontainer;

	/**
	 * Request code for choosing or taking an image. RESULT_OK means one image; a result of ALBUM
	 * (202) instead means a list of selected paths.
	 */
	public final int SELECT_IMAGE_RESULT_CODE = 200;
	public final int ALBUM = 202;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_detail);
		// Must come before initView, which uses injected fields such as llDetailContainer and
		// tvRight.
		ButterKnife.inject(this);
		mMapView = new HashMap<>();
		// Creates urlManager, which the next lines need to build the detail URL.
		initView();
		try {
			initSharePrefrence();
			mToken = token;
			// Kept in uri so that onResume and the refresh broadcast can fetch the same page
			// again.
			uri = baseUri+urlManager.indexDetail();
			getDetailData(uri);
		} catch (DalmevioNetworkDisableException e) {
			e.printStackTrace();
		}
		// case 1 carries a raw response string from getDetailData; case 0 reports a failed fetch.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					String result = (String) msg.obj;
					JSONObject jsonObject2;
					try {
						jsonObject2 = new JSONObject(result);
						int code = jsonObject2.optInt("code");
						// Only code 0 is rendered; any other code leaves the current views as they
						// are.
						if(code == 0){
							entity = JsonPaser.parseDetail(
									WaspDetailActivity.this, result);
							if (entity != null) {
								dataEntities = entity.getData();

								initNavigation = new InitNavigation(WaspDetailActivity.this,
										llBack,tvTitle,tvRight,ivRight,entity.getNavigation(),map,rlTopcontainer,tvLine);
								initNavigation.initTitleBar();
								initNavigation.setMulDetail(false);
								if(entity.getNavigation() != null){
									String main_color = entity.getNavigation().getMain_color();
									// Only a value starting with '#' and longer than six
									// characters is applied. For example, '#1A2B3C' (7 characters)
									// passes, while '#FFF' is skipped and never reaches
									// Color.parseColor.
									if(!IsNullOrEmpty.isEmpty(main_color)
											&&main_color.startsWith("#")
											&&main_color.length()>6){
										rlDetail.setBackgroundColor(Color.parseColor(main_color));
									}


									// A navigation block marked isLimit_back keeps the back button
									// hidden after the title bar has been set up.
									if (entity.getNavigation().isLimit_back() ) {
										llBack.setVisibility(View.GONE);
									}

								}


								// Cleared first so that a refetch replaces the previous body
								// instead of appending to it.
								llDetailContainer.removeAllViews();

								DetailView detailView = new DetailView(WaspDetailActivity.this,dataEntities,
										savedInstanceState,
										llBack,tvTitle,tvRight,ivRight,
										entity.getNavigation(),map,rlTopcontainer,tvLine,
										false,false,
										llBottombar,llToolbar,
										rlDetail,
										llDetailContainer,
										initNavigation,mMapView,
										inputActivity,screenWidth);
								detailView.initDetailView(llDetailContainer);

								DetailView topdetailView = new DetailView(WaspDetailActivity.this,
										entity.getTopDetailbar(),screenWidth,
										map);
								topDetailBar.removeAllViews();
								topdetailView.initDetailView(topDetailBar);

								// The top bar is shown only when the response has one; otherwise
								// it is hidden, so views from an earlier render do not stay on
								// screen.
								if(entity.getTopBar() != null ){
									llTopbar.setVisibility(View.VISIBLE);
									llTopbar.removeAllViews();
									DetailView detailView_top = new DetailView(WaspDetailActivity.this, entity.getTopBar(),
											savedInstanceState, llBack, tvTitle, tvRight, ivRight, entity.getNavigation(), map, rlTopcontainer, tvLine,
											false, false, llBottombar, llToolbar, rlDetail, llDetailContainer, initNavigation, mMapView, inputActivity,screenWidth);
									detailView_top.initDetailView(llTopbar);
								}else{
									llTopbar.setVisibility(View.GONE);
								}

								// The bottom bar needs a non-null, non-empty list; a null or empty
								// list hides it.
								if(entity.getBottomBar() != null
										&& entity.getBottomBar().size() > 0 ){
									llBottombarBar.setVisibility(View.VISIBLE);
									llBottombarBar.removeAllViews();
									BottombarView bottombarView = new BottombarView(
											WaspDetailActivity.this, entity.getBottomBar());
									llBottombarBar.addView(bottombarView
											.initBottomView());
								}else{
									llBottombarBar.setVisibility(View.GONE);
								}

								// A present bottom list bar makes its container visible even if
								// the data yields no rows. Rows are added only when the data
								// string has the form '[...]' and parses as a JSON array.
								if(entity.getBottomListBar() != null ){
									llBottombarList.setVisibility(View.VISIBLE);
									llBottombarList.removeAllViews();
									LinearLayout layout_units = new LinearLayout(WaspDetailActivity.this);
									layout_units.setOrientation(LinearLayout.VERTICAL);
									layout_units.removeAllViews();

									String strMap = entity.getBottomListBar().getData();
									List<Map<String,Object>> strMaps = new ArrayList<>();
									if(!IsNullOrEmpty.isEmpty(strMap)
											&& strMap.startsWith("[")
											&& strMap.endsWith("]")){
										try {
											JSONArray jsonArray = new JSONArray(strMap);
											List<List<TempleEntity>> templeEntities = entity.getBottomListBar().getTemples();
											// Keys come from the row templates and the click
											// config; each element of the array then becomes one
											// map with those keys, which feeds one ItemView row.
											List<String> keys = JsonPaser.
													getKeys(templeEntities,entity.getBottomListBar().getClick());
											strMaps = JsonPaser.parseListMap(WaspDetailActivity.this,
													jsonArray,keys);

											if(strMaps != null && strMaps.size() > 0){

												// All rows go into the single vertical layout_units,
												// which is added to the container once, after the
												// loop.
												for (int m = 0; m < strMaps.size(); m++) {
													ItemView itemView = new ItemView(WaspDetailActivity.this,
															strMaps.get(m),templeEntities,screenWidth);
													layout_units .addView(itemView.initItemView(strMaps.get(m),templeEntities));
												}
												llBottombarList.addView(layout_units);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}



								}else{
									llBottombarList.setVisibility(View.GONE);
								}

								// The toolbar fills two containers from the same list: icons in
								// llToolbarContainer and labels in llTextcontainer.
								if(entity.getToolBar() != null
										&& entity.getToolBar().size() > 0 ){
									llToolbar.setVisibility(View.VISIBLE);
									llToolbarContainer.removeAllViews();
									ToolBarView toolBarView = new ToolBarView(
											WaspDetailActivity.this, entity.getToolBar());
									llToolbarContainer.addView(toolBarView
											.initToolBar());

									llTextcontainer.removeAllViews();
									ToolBarView textBarView = new ToolBarView(
											WaspDetailActivity.this, entity.getToolBar());
									llTextcontainer.addView(textBarView
											.initTextView());
									// Toggles on toolFlag: a tap while the toolbar is open slides
									// it out, and the next tap brings it back.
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

								}else{
									llToolbar.setVisibility(View.GONE);
								}

							}
						}
					} catch (JSONException e) {

						// A body that is not valid JSON is shown to the user as an exception
						// dialog containing the raw text.
						NetTool.showExceptionDialog(WaspDetailActivity.this,result);
						e.printStackTrace();
					}



					break;

				case 0:
					if(dialog.isShowing())
						dialog.dismiss();
					Toast.makeText(WaspDetailActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}


	/**
	 * Finds the four containers that ButterKnife does not inject, and blanks or hides the
	 * title-bar parts until the first response fills them.
	 */
	private void initView() {
		initSharePrefrence();
		urlManager = new UrlManager(this);
		rlTopcontainer = (RelativeLayout) findViewById(R.id.rl_topcontainer);
		llBottombar = (LinearLayout) findViewById(R.id.ll_bottombar);
		llToolbar = (LinearLayout)findViewById(R.id.ll_toolbar);
		llTopbar = (LinearLayout)findViewById(R.id.ll_topbar);
		// These touch listeners return false, so the touched views still receive the event after
		// the toolbar closes.
		llDetailContainer.setOnTouchListener(this);
		tvRight.setOnTouchListener(this);
		llBottombar.setOnTouchListener(this);

		map = new HashMap();
		tvRight.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tvTitle.setText("");
		llBack.setVisibility(View.GONE);
		inputActivity = new InputActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the page always starts at the top of the scroll view.
		scrcoll_detail.scrollTo(0, 0);
		isTop = true;

		initSharePrefrence();

		registerBoradcastReceiver();//动态注册通知
		// Reloads when the token has changed, for example after a login elsewhere. mToken is
		// updated first, so the next resume does not fetch again.
		if(! mToken .equals(token)){
			mToken = token;
			getDetailData(uri);
		}

		registerBoradcastReceiver();//动态注册通知
		// Each Global flag triggers one reload and is then cleared. Back_refresh triggers a reload
		// only while Back_Index is 0.
		if(Global.Back_Top){
			getDetailData(uri);
			Global.Back_Top = false;
		}

		if(Global.Back_refresh
				&& Global.Back_Index == 0 ){
			getDetailData(uri);
			Global.Back_refresh = false;
		}

		// Seeks the video back to the position saved in onPause.
		if(supperVideoView != null){
			supperVideoView.seekToPlay(mPlayTime);
		}


	}

	@Override
	protected void onPause() {
		super.onPause();

		if(supperVideoView != null){
			supperVideoView.onPause();
			// The position is read after pausing the video, so onResume resumes from where
			// playback stopped.
			mPlayTime = supperVideoView.getCurrntTime();
		}
		// Pairs with the registration in onResume.
		if (myRevicer != null) {
			unregisterReceiver(myRevicer);
		}
	}

	// 弹出框
	public void showBottomPopView() {
		updatePopwindow(llBottombar, Global.popEntity);
	}


	// 上传头部
	public void uploadAvatar() {
		UploadCropAvatar(llBottombar, Global.actionEntity);
	}

	private void closeToolbar(){
		if(toolFlag){

			Animation animation = AnimationUtils.loadAnimation(WaspDetailActivity.this, R.anim.slide_right_out);
			flToolbar.startAnimation(animation);
			// INVISIBLE rather than GONE, so the frame keeps its place in the layout while hidden.
			flToolbar.setVisibility(View.INVISIBLE);
			toolFlag = false;
		}

	}
	private void openToolbar(){

		if(!toolFlag){
			Animation animation = AnimationUtils.loadAnimation(WaspDetailActivity.this, R.anim.slide_right_in);
			flToolbar.startAnimation(animation);
			flToolbar.setVisibility(View.VISIBLE);
			toolFlag = true;
		}



	}

	/**
	 * 拿到数据
	 *
	 * @param uri
	 */
	private void getDetailData(String uri) {
		// Empties the DetailView view registry before the new response rebuilds the page, then
		// shows the loading dialog that both callbacks dismiss.
		DetailView.clearMapView();
		dialog.show();
		NetworkFactory factory = OkhttpFactory.getInstance();
		SuccessfulCallback successfulCallback = new SuccessfulCallback() {
			@Override
			public void success(String result) {
				dialog.dismiss();
				if (result != null) {

					// DealCode decides whether the response gets rendered; checkVersion runs on
					// every non-null result either way.
					if (CodeException.DealCode(WaspDetailActivity.this, result)) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						// Posting to the handler moves rendering onto the thread that created it,
						// which is the main thread in onCreate.
						handler.sendMessage(msg);
					}
					checkVersion(result);
				}
			}

			@Override
			public void success(InputStream result, long fileLength) {

			}
		};
		FailCallback failCallback = new FailCallback() {
			@Override
			public void fail(String ex) {
				dialog.dismiss();
				NetTool.showExceptionDialog(WaspDetailActivity.this,ex);
			}
		};
		// Sent as GET parameters: the current token, app version, platform 'android', device id
		// and screen width in pixels.
		HashMap<String, String> params = new HashMap<>();
		params.put("token", token);
		params.put("b_v", urlManager.getVersion());
		params.put("b_p", "android");
		params.put("udid", urlManager.getUdId());
		params.put("b_w", UrlManager.getScreenWidth(this)+"");
		factory.start(METHOD_GET, uri, params, successfulCallback, failCallback);

		Log.i(TAG, uri+"token=" + token + "&b_v="+urlManager.getVersion()+"&b_p=android&udid="+urlManager.getUdId()+"&b_w="+UrlManager.getScreenWidth(this));
	}






	//注册广播
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("refreshAction");
		// Listens only for 'refreshAction'; onPause unregisters this same receiver.
		registerReceiver(myRevicer, myIntentFilter);
	}

	BroadcastReceiver myRevicer = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 判断所传过来的String的值做相关的操作
			if (intent.getAction().equals("refreshAction")) {
				initSharePrefrence();
				try {
					// Rebuilds the URL from the current base before refetching, so a changed base
					// takes effect.
					uri = baseUri+urlManager.indexDetail();
				} catch (DalmevioNetworkDisableException e) {
					e.printStackTrace();
				}
				getDetailData(uri);
				// Cleared so that the next onResume does not reload the page a second time.
				Global.Back_refresh = false;
			}
		}

	};

	public void sendPlayTime(){
		if(actionVideo != null){
			Map params = new HashMap();
			// Reports the position divided by 1000 with integer division, so 65400 becomes '65'.
			// The report goes through the stored video action, and the activity finishes whether
			// or not an action was set.
			params.put("end",supperVideoView.getCurrntTime()/1000+"");
			ActionUtil actionUtil = new ActionUtil(this, actionVideo, null, params, map, null);
			actionUtil.ActionClick();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn;
		// Back needs two presses within 2000 ms. Because exitTime starts at 0, the first press
		// only shows a toast and records the time. Presses at 10000 and 11500 ms exit; presses at
		// 10000 and 12500 ms only toast again. The back key is consumed in both cases.
		if (keyCode ==  KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if((System.currentTimeMillis()-exitTime) > 2000){
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				stopLocation();
				finish();
			}
			rtn = true;
		} else {
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}

	private long exitTime = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the touched view handle the event normally after the toolbar is
		// hidden.
		closeToolbar();
		return false;
	}

	public Map<String,String> getAllUrlMap(){

		// Form image URLs and files are held by inputActivity; these getters hand them out
		// unchanged.
		return inputActivity.getAllUrlMap();
	}
	public Map<String,File[]> getAllFileMap(){

		return inputActivity.getAllFileMap();
	}

	/** 本页表单的帮手（图片字段、必填字段） */
	public InputActivity getInputActivity() {
		return inputActivity;
	}

	public ScrollView getScroolView(){
		return scrcoll_detail;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With RESULT_OK, a data URI means an image picked from the gallery; with no URI, the path
		// recorded in inputActivity.mImagePath is used.
		if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
			String path = "";
			if (data != null && data.getData() != null) {
				//相册返回
				Uri selectedUri = data.getData();
				path = ImageUtils.getFilePathByFileUri(WaspDetailActivity.this, selectedUri);
			} else {
				//拍照返回
				path = inputActivity.mImagePath;
			}
			InputImageEntity imageEntity = new InputImageEntity();
			imageEntity.setType(1);
			imageEntity.setValue(path);
			List<InputImageEntity> images = new ArrayList<>();
			images.add(imageEntity);
			// The image widget is found in mMapView under Global.UpImageId; an empty id means
			// nothing is updated.
			if( ! IsNullOrEmpty.isEmpty(Global.UpImageId)){
				((UpImageView)mMapView.get(Global.UpImageId)).updateView(images);
			}
			return;
		}else if (data != null) {
			// The ALBUM result carries several paths under 'selectedimages'; each path becomes a
			// type-1 image entry, in list order.
			if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == ALBUM) {
				List<String> selectedimages = data.getStringArrayListExtra("selectedimages");
				if(selectedimages != null && selectedimages.size() > 0){
					List<InputImageEntity> images = new ArrayList<>();
					for(int i = 0; i < selectedimages.size(); i++){
						InputImageEntity imageEntity = new InputImageEntity();
						imageEntity.setType(1);
						imageEntity.setValue(selectedimages.get(i));
						images.add(imageEntity);
					}
					if( !IsNullOrEmpty.isEmpty(Global.UpImageId)){
						((UpImageView)mMapView.get(Global.UpImageId)).updateView(images);
					}
				}
			}else if (requestCode == Single_NetImageView.RequestCode && resultCode == Single_NetImageView.ResultCode) {

				String value = data.getStringExtra("value");//展示的value
				String id = data.getStringExtra("id");//名称
				String json = data.getStringExtra("json");//解析的json

				((Single_NetImageView)mMapView.get(id)).setSingleView(value);

				map.put(id, json);
			}else {
				String value = data.getStringExtra("value");//展示的value
				String id = data.getStringExtra("id");//名称
				String json = data.getStringExtra("json");//解析的json
				String name = data.getStringExtra("name");//实际value
				String placeHolder = data.getStringExtra("placeHolder");//提示语

				if (!IsNullOrEmpty.isEmpty(id) && mMapView != null) {
					if (!IsNullOrEmpty.isEmpty(value)) {
						((TextView) mMapView.get(id)).setText(value);
						((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
					} else if (!IsNullOrEmpty.isEmpty(name)) {
						((TextView) mMapView.get(id)).setText(name);
						((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text));
					} else {
						((TextView) mMapView.get(id)).setText(placeHolder);
						((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text2));
					}

					map.put(id, json);
					// The navigation is handed the updated map so that its actions see the new
					// field value.
					initNavigation.updateMap(map);
				}

			}
		}


	}
}
