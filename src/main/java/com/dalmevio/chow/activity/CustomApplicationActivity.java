/*
 * Shows a pull-to-refresh expandable list of menu groups loaded from the server, and lets the user
 * submit a selection. onCreate wires the submit button, starts the first load and installs the
 * refresh and click listeners. getApplicationData parses the reply's "data" array into
 * ApplicationEntity objects and builds a new adapter on each success. Both of its callbacks
 * dismiss the loading dialog and post message 1 so that the refresh header closes. Submit sends
 * the adapter's selected ids through saveData, which opens MainTabActivity when the reply's code
 * is 0.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.CustomApplicationAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ApplicationEntity;
import com.dalmevio.chow.entity.MenuEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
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

public class CustomApplicationActivity extends BaseActivity {

	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.expandlist)
	ExpandableListView expandlist;
	@InjectView(R.id.refresh_mylist)
	NLPullRefreshView refreshMylist;
	/**
	 * Stays null until a load parses successfully; submit and child clicks rely on it.
	 */
	private CustomApplicationAdapter adapter;
	/**
	 * Set to an empty list when each load starts, then replaced by the parsed list on success.
	 */
	List<ApplicationEntity> entity;
	private String TAG ="CustomApplicationActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application);
		ButterKnife.inject(this);
		initTitleBar(getString(R.string.cusdesk));
		initSharePrefrence();
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(getString(R.string.submit));
		
		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UrlManager urlManager = new UrlManager(CustomApplicationActivity.this);
				try {
					// adapter is only assigned after the first load succeeds; a click before that
					// has nothing to submit.
					if (adapter != null) {
						// saveCustomMenu is called before getSelected. If it throws, nothing is
						// sent and only a stack trace is printed.
						saveData(urlManager.saveCustomMenu(),adapter.getSelected());
					}
				} catch (DalmevioNetworkDisableException e) {
					e.printStackTrace();
				}
			}
		});
		// Passing null hides the list's default group arrow.
		expandlist.setGroupIndicator(null);
		getApplicationData();
		initRefresh();
		// Each click builds an ActionUtil from the clicked MenuEntity's action and name and runs
		// it. Returning false leaves the click unconsumed.
		expandlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The positions index the adapter's rows, the ones shown: entity is emptied while
				// a reload runs.
				ActionUtil actionUtil = new ActionUtil(CustomApplicationActivity.this, ((MenuEntity) adapter.getChild(groupPosition, childPosition)).getAction(), expandlist,null,null,((MenuEntity) adapter.getChild(groupPosition, childPosition)).getName());
				actionUtil.ActionClick();
				return false;
			}
		});
		expandlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false keeps the list's own expand and collapse on group clicks.
				return false;
			}
		});


	}

	private void initRefresh() {
		refreshMylist.setRefreshListener(new NLPullRefreshView.RefreshListener() {
			@Override
			public void onRefresh(NLPullRefreshView view) {
				// When entity is null, no request starts and no message 1 is posted, so
				// finishRefresh is not called from here.
				if (entity!=null) {
					getApplicationData();
				}
			}
		});
	}

	/* 数据加载完成后结束下拉刷新 */
	private Handler handler_refresh = new Handler() {
		// Only what == 1 is handled; both callbacks of getApplicationData send it. The handler is
		// created with the activity, so messages are handled on the main thread that builds
		// activities.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				refreshMylist.finishRefresh();// 刷新成功
				break;
			}
		}
	};

	private void getApplicationData() {
		// dialog is inherited from BaseActivity and is dismissed by either callback below.
		dialog.show();
		UrlManager urlManager = new UrlManager(this);
		// entity is replaced with an empty list before the request; child clicks read the adapter.
		entity = new ArrayList<ApplicationEntity>();
		NetworkFactory factory = OkhttpFactory.getInstance();
		SuccessfulCallback successfulCallback = new SuccessfulCallback() {
			@Override
			public void success(InputStream instream, long length) {

			}

			@Override
			public void success(String result) {
				dialog.dismiss();
				handler_refresh.sendEmptyMessage(1);
				// A null result, or a false from CodeException.DealCode, leaves the old adapter
				// showing while entity stays the empty list.
				if (result != null) {
					checkVersion(result);
					if (CodeException.DealCode(CustomApplicationActivity.this, result)) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String content = jsonObject.optString("data");
							entity = JSON.parseArray(content, ApplicationEntity.class);
							//显示菜单数据
							adapter = new CustomApplicationAdapter(CustomApplicationActivity.this, entity);
                            expandlist.setAdapter(adapter);
							// Only the first group is opened by default, and an empty list has no
							// group 0 to open.
							if (entity.size()>0) {
								expandlist.expandGroup(0);
							}
						} catch (JSONException e) {
							NetTool.showExceptionDialog(CustomApplicationActivity.this, e.getMessage());
							e.printStackTrace();
						}
					}

				}

			}
		};
		// Failure hides the loading dialog and ends the pull-to-refresh.
		FailCallback failCallback = new FailCallback() {

			@Override
			public void fail(String errorMessage) {
				dialog.dismiss();
				handler_refresh.sendEmptyMessage(1);
				NetTool.showExceptionDialog(CustomApplicationActivity.this, errorMessage);
			}
		};
		try {
			factory.start(METHOD_GET, urlManager.getCustomMenu(), null, successfulCallback,
					failCallback);
			Log.i(TAG,urlManager.getCustomMenu());
		} catch (DalmevioNetworkDisableException e) {
			// When the network is disabled, no request is made and only an error dialog appears.
			NetTool.showExceptionDialog(this, e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * uid is the adapter's selected ids, appended unencoded as define_ids. The leading & assumes
	 * url already carries a query string.
	 */
	private void saveData(String url ,String uid) {
		NetworkFactory factory = OkhttpFactory.getInstance();
		SuccessfulCallback successfulCallback = new SuccessfulCallback() {
			@Override
			public void success(InputStream instream, long length) {

			}

			@Override
			public void success(String result) {
				if (result != null) {
					checkVersion(result);
					if (CodeException.DealCode(CustomApplicationActivity.this, result)) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							int status = jsonObject.optInt("code");
							// Code 0 counts as saved: the user goes to MainTabActivity and this
							// screen closes. Any other code shows the reply's desc as a short
							// toast.
							if (status==0) {
								Intent intent_back = new Intent(CustomApplicationActivity.this, MainTabActivity.class);
								startActivity(intent_back);
								finish();
							}else{
								String desc = jsonObject.optString("desc");
								Toast.makeText(CustomApplicationActivity.this,desc,Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A reply that is not valid JSON is shown in full in the error dialog.
							NetTool.showExceptionDialog(CustomApplicationActivity.this, result);
							e.printStackTrace();
						}
					}

				}

			}
		};
		FailCallback failCallback = new FailCallback() {

			@Override
			public void fail(String errorMessage) {
				NetTool.showExceptionDialog(CustomApplicationActivity.this, errorMessage);
			}
		};
			factory.start(METHOD_GET, url+"&define_ids="+uid, null, successfulCallback,
					failCallback);
		Log.i(TAG,url+"&define_ids="+uid);
	}

}
