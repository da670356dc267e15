/*
 * Shows the workbench screen. On create it binds views and sends one desk-data request with the
 * screen width, then the success callback parses the body into entity, fills the grid menu, builds
 * the search-type picker and shows the floating sign button when a sign action exists. The picker
 * state is built again from each response. setSelectUpdate copies the chosen index's query keys,
 * action and param name into queryKey, actionEntity and param_name, which the search tap passes to
 * FuzzyQueryActivity. onResume reloads when the shared Global flags ask for it, and a second back
 * press within two seconds stops location and finishes.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.AbstractSpinerAdapter;
import com.dalmevio.chow.adapter.DeskTopAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.DeskMenuEntity;
import com.dalmevio.chow.entity.DeskSearchEntity;
import com.dalmevio.chow.entity.DeskTopEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.util.Utils;
import com.dalmevio.chow.view.FloatView;
import com.dalmevio.chow.view.MyGridView;
import com.dalmevio.chow.view.SpinerPopWindow;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作台
 */
public class DeskTopActivity extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener{

	private static final String TAG = "DeskTopActivity";
	@InjectView(R.id.gv_desktop)
	MyGridView gvDesktop;
	@InjectView(R.id.tv_selected)
	TextView tvSelected;
	@InjectView(R.id.rl_search)
	RelativeLayout rlSearch;
	@InjectView(R.id.float_view)
	FloatView floatView;
	/**
	 * Display width in pixels, set by initView and sent with the desk request.
	 */
	private int width;
    private DeskTopAdapter adapter;
	/**
	 * Last parsed desk response; null until a response with code 0 arrives, which the float click
	 * checks.
	 */
	private DeskTopEntity entity;
	List<ActionEntity> actionEntities;
	private long exitTime = 0;//退出程序的时间
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Display width and height less 120dp, static and so shared by every instance; set in
	 * initView.
	 */
	public static Point phonePoint;
	Handler handler;

	private List<String> typeList;//选择条方法
	private List<String> queryKey;//查询
	ActionEntity actionEntity;
	private List<DeskSearchEntity> searchEntities;
	private String param_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_desktop);
		// Fills the four @InjectView fields through the generated injector; the listeners below
		// dereference them, so this call must come first.
		ButterKnife.inject(this);
		initSharePrefrence();
		// initView must run before getDeskData, because the request sends width, which is zero
		// until initView sets it.
		initView();
		getDeskData();
		tvSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSpinWindow();
			}
		});

		rlSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeskTopActivity.this, FuzzyQueryActivity.class);
				// queryKey is an ArrayList from getQueryKey, so the Serializable cast holds; it is
				// null until a response has been parsed.
				intent.putExtra("fuzzyQueryData", (Serializable) queryKey);
				intent.putExtra("flag", true);
				intent.putExtra("action", actionEntity);
				intent.putExtra("param_name", param_name);
				startActivity(intent);
			}
		});
		floatView.setListener(new FloatView.ClickListener() {
			@Override
			public void click() {
				// The dialog is shown before checking the entity and dismissed once the sign action
				// has been handed to ActionUtil (which shows its own while a request runs).
				dialog.show();
				if(entity!=null){
					if(entity.getSign_action()!=null){
						ActionUtil actionUtil = new ActionUtil(DeskTopActivity.this, entity.getSign_action(), null, null, null, null);
						actionUtil.ActionClick();
					}
				}
				dialog.dismiss();
			}
		});
	}

	private void initView() {
		phonePoint = getHeightAndWidth(this);
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
	}

    /**
     * Reloading just repeats the network request; a successful response rebuilds the menu and
     * picker.
     */
    public void RefreshUI()
	{
		getDeskData();
	}

	private void initMenu(List<DeskMenuEntity> data) {
		// A new adapter is created for every response, so a refresh replaces the previous menu.
		adapter =new DeskTopAdapter(this,data);
		gvDesktop.setAdapter(adapter);
	}

	/**
	 * Reads entity.getSearch(), so it must run after entity is set. With no search entries the
	 * lists stay empty, actionEntity is a blank ActionEntity, and mSpinerPopWindow is neither
	 * created nor cleared.
	 */
	private void initSelsectView() {
		typeList = new ArrayList<String>();
		queryKey = new ArrayList<String>();
		actionEntities=new ArrayList<ActionEntity>();
		searchEntities = entity.getSearch();
		actionEntity =new ActionEntity();
		if (searchEntities!=null&&searchEntities.size()>0) {
			// Keeps typeList and actionEntities index-aligned with searchEntities, which
			// setSelectUpdate relies on when it reads all three at the same position.
			for (int i = 0; i < searchEntities.size(); i++) {
				typeList.add(searchEntities.get(i).getType());
				queryKey=getQueryKey(searchEntities.get(i).getSelect());
				actionEntities.add(searchEntities.get(i).getAction());
			}
			// Shows the first type in tvSelected and loads its query keys, action and param name.
			setSelectUpdate(0);
			queryKey=getQueryKey(searchEntities.get(0).getSelect());
			actionEntity=actionEntities.get(0);
			param_name= searchEntities.get(0).getParam_name();
			mSpinerPopWindow = new SpinerPopWindow(this);
			// Fills the popup with the type names; setItemListener routes each pick back to
			// onItemClick.
			mSpinerPopWindow.refreshData(typeList,0);
			//添加item选择监听
			mSpinerPopWindow.setItemListener(this);
		}
	}

	private void showSpinWindow()
	{
		// The popup is created only when the server sent search entries; with none,
		// mSpinerPopWindow is still null and the tap does nothing.
		if (mSpinerPopWindow != null) {
			// Matches the popup width to the label so the drop-down lines up under it.
			mSpinerPopWindow.setWidth(tvSelected.getWidth());
			mSpinerPopWindow.showAsDropDown(tvSelected);
		}
	}

	private void setSelectUpdate(int pos)
	{
		// Out-of-range positions are ignored; with three types, pos 3 or -1 leaves the label and
		// search state as they were.
		if(pos>=0&&pos<typeList.size()){
			String value = typeList.get(pos);
			tvSelected.setText(value);
			queryKey=getQueryKey(searchEntities.get(pos).getSelect());
			actionEntity=actionEntities.get(pos);
			param_name=searchEntities.get(pos).getParam_name();
		}
	}

	/**
	 * Splits on "#", so "a#b" gives ["a", "b"]. Empty or null input gives an empty list. It is
	 * an ArrayList, since FuzzyQueryActivity reads it with getStringArrayListExtra.
	 */
	private List<String> getQueryKey(String content) {
		List<String> data= new ArrayList<>();
		if(!IsNullOrEmpty.isEmpty(content)){
			// Copied into a new ArrayList because Arrays.asList returns a fixed-size list backed
			// by the split array.
			data= new ArrayList<>(Arrays.asList(content.split("#")));
		}
		return data;
	}

	private void getDeskData() {
		// The dialog is dismissed in success for non-null content, in fail, when token is empty,
		// and when the network is reported disabled.
		dialog.show();
		UrlManager urlManager = new UrlManager(this);
		NetworkFactory factory =OkhttpFactory.getInstance();
		SuccessfulCallback successfulCallback= new SuccessfulCallback() {
			@Override
			public void success(String content) {
				if (content!=null) {
					//版本控制
					checkVersion(content);
					dialog.dismiss();
					if (CodeException.DealCode(DeskTopActivity.this,content)){
						try {
							JSONObject dataJson = new JSONObject(content);
							// optInt returns 0 when "code" is absent, so a body without that key
							// is handled as success.
							int code = dataJson.optInt("code");
							if (code==0){
								// entity is replaced only on code 0; other codes keep the previous
								// data.
								entity=JsonPaser.parseDeskTop(DeskTopActivity.this,content);
								// An ad action in the response runs at once, before the menu is
								// built.
								if(entity.getAd_action()!=null){
									ActionUtil actionUtil = new ActionUtil(DeskTopActivity.this, entity.getAd_action(), null, null, null, null);
									actionUtil.ActionClick();
								}
								if (entity.getIm()!=null&&entity.getIm().size()>0){
									if(entity.getIm()!=null&&entity.getIm().size()>0){
										// The IM list is serialized by Utils.SceneList2String and
										// stored as "imArray" in the "im" preferences. If
										// serialization throws, commit is skipped and the stored
										// value stays as it was.
										SharedPreferences shared = getSharedPreferences("im", MODE_PRIVATE);
										SharedPreferences.Editor editor = shared.edit();
										try {
											editor.putString("imArray",Utils.SceneList2String(entity.getIm()));
											editor.commit();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}

								// initSelsectView reads entity, so it must follow the assignment
								// above.
								initMenu(entity.getMenu());
								initSelsectView();

								if(entity.getSign_action()!=null){
									startFloat();
								}

							}
						} catch (JSONException e) {
							// A body that is not valid JSON is shown to the user through the
							// exception dialog.
							NetTool.showExceptionDialog(DeskTopActivity.this, content);
							e.printStackTrace();
						}

					}
				}
			}

			@Override
			public void success(InputStream ism, long conentLength) {

			}

		};
		FailCallback failCallback= new FailCallback() {
			@Override
			public void fail(String content) {
				dialog.dismiss();
				NetTool.showExceptionDialog(DeskTopActivity.this, content);
			}
		};
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("screen_width", ""+ DisplayUtil.px2dip(this, width));
		try {
            if (!IsNullOrEmpty.isEmpty(token)){
                // token is inherited; without it no request is sent, and the dialog is closed so
                // it does not stay up.
                factory.start(METHOD_GET, urlManager.getDeskTop(), hashMap , successfulCallback, failCallback);
                Log.i(TAG, urlManager.getDeskTop()+"&screen_width="+DisplayUtil.px2dip(this, width));
            }else {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
		} catch (DalmevioNetworkDisableException e) {
			dialog.dismiss();
			NetTool.showExceptionDialog(this, e.getMessage());
			e.printStackTrace();
		}
	}

	private void startFloat(){
		floatView.setVisibility(View.VISIBLE);
	}
	private void stopFloat(){
		floatView.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isTop = true;
		// Reloads only when another screen set Global.Back_refresh with Back_Index 0; clearing the
		// flag stops the reload from repeating on later resumes.
		if (Global.Back_refresh&&Global.Back_Index==0)
		{
			RefreshUI();
			Global.Back_refresh = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	private Point getHeightAndWidth(Activity activity) {
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// Height is reduced by 120dp converted to pixels; width is the full display width.
		int height = activity.getWindowManager().getDefaultDisplay().getHeight()
				- DisplayUtil.dip2px(activity, 120);
		return new Point(width, height);
	}

	@Override
	public void onItemClick(int pos) {
		// Called by the popup with the picked index.
		setSelectUpdate(pos);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean intercept = false;
		// Only BACK with ACTION_DOWN is handled. Since exitTime starts at 0, the first press
		// always toasts and records the time; a press within 2000 ms of that stops LocationService
		// and location updates and finishes. Presses at 0 and 1500 ms exit; at 0 and 2500 ms the
		// second only toasts again.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if((System.currentTimeMillis()-exitTime) > 2000){//如果两次按键时间间隔大于2秒，则不退出
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();//更新exitTime
			} else {
				//关闭后台服务
				Intent intent = new Intent(this, LocationService.class);
				stopService(intent);
				stopLocation();
				finish();
			}
			intercept=true;
		}
		// Returning true consumes the press, so default back handling never finishes the activity
		// on the first press.
		if (intercept) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
