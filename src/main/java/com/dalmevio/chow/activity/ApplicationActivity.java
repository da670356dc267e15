/*
 * Shows a menu screen: an expandable list of ApplicationEntity groups, loaded over HTTP, with
 * pull-to-refresh and a press-Back-twice exit. onCreate binds the views and starts the first load.
 * Each load runs a GET on the menu URL through the OkHttp-backed NetworkFactory; on success the
 * data array is parsed into entity, a new ExpandableListAdapter is attached and the first group is
 * expanded. Tapping a child passes that MenuEntity's action and name to ActionUtil.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.ExpandableListAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ApplicationEntity;
import com.dalmevio.chow.entity.MenuEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.NLPullRefreshView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationActivity extends BaseActivity{

	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.refresh_mylist)
	NLPullRefreshView refreshMylist;
	@InjectView(R.id.expandlist)
	ExpandableListView expandlist;
	/**
	 * Holds the groups behind the current adapter; getApplicationData replaces it with an empty
	 * list when a load starts, and with the parsed list on success.
	 */
	List<ApplicationEntity> entity;
	private Handler handler;
	private ExpandableListAdapter adapter;
	private String TAG="ApplicationActivity";
	/**
	 * Message what 1 ends the pull-to-refresh animation; other values are ignored.
	 */
	private Handler handler_refresh = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				
				refreshMylist.finishRefresh();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application);
		// Must follow setContentView, since the injector looks the views up in the layout that was
		// just set.
		ButterKnife.inject(this);
		initTitleBar(getString(R.string.application));
		initSharePrefrence();
		llBack.setVisibility(View.GONE);
		// Removes the list's default expand/collapse arrow from every group row.
		expandlist.setGroupIndicator(null);
		getApplicationData();
		initRefresh();
		expandlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Positions index the adapter's rows, the ones shown: entity is emptied while a
				// reload runs.
				ActionUtil actionUtil=new ActionUtil(ApplicationActivity.this, ((MenuEntity) adapter.getChild(groupPosition, childPosition)).getAction(), expandlist,null,null,((MenuEntity) adapter.getChild(groupPosition, childPosition)).getName());
				actionUtil.ActionClick();
				// Returning false marks the click as not consumed, so the list's default
				// child-click handling still runs after ActionUtil.
				return false;
			}
		});
		expandlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
		
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				
				// Returning false leaves the normal expand/collapse behaviour of a group tap in
				// place.
				return false;
			}
		});
		// what 2 rebuilds the adapter from the current entity and expands group 0; what 0 shows
		// the no-data toast.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:
					dialog.dismiss();
					handler_refresh.sendEmptyMessage(1);
					adapter=new ExpandableListAdapter(ApplicationActivity.this, entity);
					expandlist.setAdapter(adapter);
					// expandGroup(0) needs at least one group, so an empty list is left collapsed.
					if(entity.size()>0){
						expandlist.expandGroup(0);
					}
					break;
				case 0:
					Toast.makeText(ApplicationActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}
	private void initRefresh() {
		refreshMylist.setRefreshListener(new NLPullRefreshView.RefreshListener() {

			@Override
			public void onRefresh(NLPullRefreshView view) {
				// No reload while entity is still null, that is, before getApplicationData has run
				// once.
				if (entity != null) {
					getApplicationData();
				}
			}
		});
	}

	/**
	 * Shows the dialog, resets entity to empty, and requests the menu; the success and fail
	 * callbacks both dismiss the dialog and end the pull-to-refresh.
	 */
	private void getApplicationData() {
		dialog.show();
		UrlManager urlManager = new UrlManager(this);
		entity = new ArrayList<ApplicationEntity>();
		NetworkFactory factory = OkhttpFactory.getInstance();
		SuccessfulCallback successfulCallback = new SuccessfulCallback() {

			@Override
			public void success(String response) {
				dialog.dismiss();
				handler_refresh.sendEmptyMessage(1);
				// The dialog and the refresh animation are ended before this check, so a null
				// response still leaves the screen usable.
				if (response!= null) {
					checkVersion(response);
					// Parsing goes ahead only when CodeException.DealCode returns true for this
					// response.
					if (CodeException.DealCode(ApplicationActivity.this, response)) {
						try {
							JSONObject jobject = new JSONObject(response);
							// optString returns "" when "data" is absent. The empty check then
							// skips the rebuild, and the adapter from the previous load stays
							// attached.
							String content = jobject.optString("data");
							if (!IsNullOrEmpty.isEmpty(content)) {
								// Maps each element of the data array to one ApplicationEntity
								// group.
								entity = JSON.parseArray(content, ApplicationEntity.class);
								 adapter=new ExpandableListAdapter(ApplicationActivity.this, entity);
								expandlist.setAdapter(adapter);
								if(entity.size()>0){
									expandlist.expandGroup(0);
								}
							}
						} catch (JSONException e) {
							NetTool.showExceptionDialog(ApplicationActivity.this,e.getMessage());
							e.printStackTrace();
						}
					}

				}
			}

			// The stream overload does nothing here; the menu is handled only through the String
			// callback.
			@Override
			public void success(InputStream ism, long conentLength) {
				
				
			}

		};
		FailCallback failCallback = new FailCallback() {

			@Override
			public void fail(String message) {
				dialog.dismiss();
				handler_refresh.sendEmptyMessage(1);
				NetTool.showExceptionDialog(ApplicationActivity.this, message);
			}
		};
		try {
			// Only a network-disabled exception is caught here; on that path neither callback
			// runs, so the catch closes the dialog and ends the pull-to-refresh.
			factory.start(METHOD_GET, urlManager.getMenu(), null, successfulCallback, failCallback);
			Log.i(TAG, urlManager.getMenu());
		} catch (DalmevioNetworkDisableException e) {
			dialog.dismiss();
			handler_refresh.sendEmptyMessage(1);
			NetTool.showExceptionDialog(this, e.getMessage());
			e.printStackTrace();
		}

	}
/**
 * Time of the last Back press that showed the toast. It starts at 0, so the first press is always
 * more than 2000 ms later.
 */
private long exitTime = 0;
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at t=10000 gives 10000-0 > 2000, so the toast shows and exitTime
			// becomes 10000. A second press at 11500 gives 1500, which is not over 2000, so the
			// app exits. A press at 12500 would give 2500 and show the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// Stops LocationService and location updates before finishing, so neither outlives
				// this screen.
				Intent intent = new Intent(ApplicationActivity.this, LocationService.class);
				stopService(intent);
				stopLocation();
				finish();
			}
			// Consuming the key press stops the default Back handling from finishing the activity
			// on the first press.
			return true;
		}
		// Other keys, and Back key-up events, go through normal handling.
		return super.onKeyDown(keyCode, event);
	}
}
