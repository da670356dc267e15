/*
 * Presents a department picker: department data from a local cache or from getBaseDepartment is
 * shown as a tree of lists starting at the root department, and a search box filters departments
 * by name. onCreate binds the views, reads the caller's extras and the cached serialized entity
 * from the "userinfo" preferences, and then dealData posts message 100 to the handler. Message 100
 * restores the cache, message 1 stores the current entity back to preferences and builds the first
 * list, and message 0 shows a failure toast. Tapping a search result or the confirm text returns a
 * small JSON department object plus the caller's id, name and placeHolder through setResult, then
 * finishes.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.DepartmentAdapter;
import com.dalmevio.chow.adapter.DepartmentSearchAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.DepartmentEntity;
import com.dalmevio.chow.entity.DepartmentUserEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentActivity extends BaseActivity {
	private String TAG = "DepartmentActivity";

	@InjectView(R.id.rl_topcontainer)
	RelativeLayout rlTopcontainer;
	@InjectView(R.id.et_search)
	EditText etSearch;
	@InjectView(R.id.lv_searchresult)
	ListView lvSearchresult;
	@InjectView(R.id.ll_search)
	LinearLayout llSearch;
	@InjectView(R.id.ll_baseview)
	LinearLayout llBaseview;
	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.iv_right)
	ImageView ivRight;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.scroll_view)
	HorizontalScrollView scrollView;
	UrlManager urlManager;
	DepartmentSearchAdapter searchAdapter;
	/**
	 * Department data shared by the handler, initAdapter and serialize; initAdapter needs it to be
	 * non-null.
	 */
	DepartmentUserEntity entity;
	private int width;
	DepartmentAdapter oneAdapter;
	/**
	 * Current search matches; the result list's click handler indexes it by position, so it must
	 * be the same list the current search adapter was built from.
	 */
	List<DepartmentEntity> newEntities;
	@InjectView(R.id.ll_container)
	LinearLayout llContainer;

	/**
	 * Flat list of all departments taken from entity; it stays null until initAdapter runs, which
	 * is why the search loop checks it.
	 */
	List<DepartmentEntity> entities;
	List<String> displayList;
	@InjectView(R.id.tv_department)
	TextView tvDepartment;
	Handler handler;
	/**
	 * URL-encoded serialized entity as stored under "departmentuser"; it is also handed to each
	 * DepartmentAdapter.
	 */
	private String jsonobject;
	/**
	 * saveId, name and placeHolder come from the launching intent and are sent back unchanged in
	 * the result.
	 */
	private String saveId;
	private String name;
	private String placeHolder;
	
	private String Idposition;
	private String Jposition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_department);
		ButterKnife.inject(this);
		initView();
		initSharePrefrence();
		SharedPreferences sPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		// Read before dealData starts its thread, so message 100 sees the cached value; it is null
		// when nothing has been stored yet.
		jsonobject = sPreferences.getString("departmentuser", null);
		displayList = new ArrayList<String>();
		// dealData runs before handler is assigned below; its thread only touches handler after a
		// 100 ms sleep.
		dealData();
		lvSearchresult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String value = newEntities.get(position).getDepartment();
				// The result has the shape {"department_id": id, "department": name}, the same as
				// the confirm button sends, so the caller reads one format either way.
				JSONObject object = new JSONObject();
				try {
					object.put("department_id", newEntities.get(position)
							.getId());
					object.put("department", value);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Intent intent = new Intent();
				intent.putExtra("json", object.toString());
				intent.putExtra("value", value);
				intent.putExtra("id", saveId);
				intent.putExtra("name", name);
				intent.putExtra("placeHolder", placeHolder);
				setResult(Global.DEPARTMENT_SELECT_RESULT, intent);
				finish();
			}
		});
		// Created on the UI thread with no looper argument, so messages sent from the background
		// thread run on the main thread, where views may be changed.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Toast.makeText(DepartmentActivity.this,
							DepartmentActivity.this
									.getString(R.string.failed_to_get_data),
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					dialog.dismiss();
					SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					try {
						// If serialization throws, the put is skipped but commit still runs, so
						// any earlier cached string stays; initAdapter runs either way.
						jsonobject = serialize(entity);
						edit.putString("departmentuser", jsonobject);

					} catch (IOException e) {
						e.printStackTrace();
					}
					edit.commit();
					initAdapter();
					break;
				case 100:
					// 优先使用本地缓存的部门数据
					if (!IsNullOrEmpty.isEmpty(jsonobject)) {
						try {
							// Cached data that decodes to null or fails to decode falls back to
							// getBaseDepartment.
							entity = deSerialization(jsonobject);
							if (null == entity) {
								entity = getBaseDepartment();
							} else {
								// Only a successfully decoded entity builds the list here; the
								// fallback paths do not call initAdapter in this case.
								initAdapter();
							}
						} catch (IOException e) {
							e.printStackTrace();
							entity = getBaseDepartment();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
							entity = getBaseDepartment();
						}
					} else {
						entity = getBaseDepartment();
					}
					break;

				default:
					break;
				}
			};
		};
	}

	/**
	 * Builds the first tree level: it keeps the departments whose pid equals
	 * entity.getDepartment_start(). For example, with start "0" and pids "0", "0", "5", only the
	 * first two are listed. It inflates a fresh list layout and inserts it at index 0 of
	 * llContainer. It requires entity and its department list to be non-null, and a department
	 * with a null pid throws.
	 */
	private void initAdapter() {
		entities = entity.getDepartment();
		LinearLayout baseLayout = (LinearLayout) LayoutInflater.from(
				DepartmentActivity.this).inflate(R.layout.layout_lvbase, null);
		ListView lvBase = (ListView) baseLayout.findViewById(R.id.lv_base);
		List<DepartmentEntity> datas = new ArrayList<DepartmentEntity>();
		for (int i = 0; i < entities.size(); i++) {
			if(entities.get(i).getPid().equals(entity.getDepartment_start()))
				datas.add(entities.get(i));
		}
		oneAdapter = new DepartmentAdapter(DepartmentActivity.this, datas,
				baseLayout, width, tvDepartment, "", jsonobject, scrollView,
				displayList, 0);
		// Clears the adapter's static selection, so a confirm before any pick returns empty
		// strings.
		DepartmentAdapter.department_id = "";
		DepartmentAdapter.adapter_value = "";
		lvBase.setAdapter(oneAdapter);
		llContainer.addView(baseLayout, 0);
	}

	/**
	 * Must run after ButterKnife.inject because it uses the bound views. It wires the confirm and
	 * back actions, reads the screen width and the caller's extras, and attaches the search
	 * watcher.
	 */
	private void initView() {
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(getString(R.string.confirm));
		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns whatever selection DepartmentAdapter last stored in its static fields.
				String value = DepartmentAdapter.adapter_value;
				JSONObject object = new JSONObject();
				try {
					object.put("department_id", DepartmentAdapter.department_id);
					object.put("department", value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.putExtra("json", object.toString());
				intent.putExtra("value", value);
				intent.putExtra("id", saveId);
				intent.putExtra("name", name);
				intent.putExtra("placeHolder", placeHolder);
				setResult(Global.DEPARTMENT_SELECT_RESULT, intent);
				finish();
			}
		});
		llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		urlManager = new UrlManager(DepartmentActivity.this);
		WindowManager wm = this.getWindowManager();

		// Full display width in pixels, passed to each DepartmentAdapter.
		width = wm.getDefaultDisplay().getWidth();
		saveId = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		placeHolder = getIntent().getStringExtra("placeHolder");
		tvDepartment.setVisibility(View.GONE);
		etSearch.addTextChangedListener(watcher);
		displayList = new ArrayList<String>();
	}

	/**
	 * Posts message 100 after 100 ms from a background thread, so the cache check runs on the main
	 * thread once onCreate has returned and handler is set. If the sleep is interrupted, the
	 * message is never sent and no data loads.
	 */
	private void dealData() {
		new Thread() {
			public void run() {
				super.run();
				try {
					Thread.sleep(100);
					handler.sendEmptyMessage(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Java-serializes the entity, reads the bytes as ISO-8859-1 (one char per byte, so every byte
	 * value survives), then URL-encodes that string as UTF-8 so it fits in a preference string.
	 * For example, byte 0xE9 becomes char U+00E9 and then "%C3%A9". A non-Serializable object
	 * graph throws an IOException, which message 1 catches.
	 */
	public String serialize(DepartmentUserEntity userEntity)
			throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteArrayOutputStream);
		objectOutputStream.writeObject(userEntity);
		String serStr = URLEncoder.encode(
				byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8");
		objectOutputStream.close();
		byteArrayOutputStream.close();
		return serStr;
	}

	/**
	 * Reverses serialize step by step: it URL-decodes, maps each char back to one byte via
	 * ISO-8859-1 and reads a single object. Input that serialize did not produce typically fails
	 * with IOException.
	 */
	public DepartmentUserEntity deSerialization(String str) throws IOException,
			ClassNotFoundException {
		String redStr = URLDecoder.decode(str, "UTF-8");
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				redStr.getBytes("ISO-8859-1"));
		ObjectInputStream objectInputStream = new ObjectInputStream(
				byteArrayInputStream);
		DepartmentUserEntity userEntity = (DepartmentUserEntity) objectInputStream
				.readObject();
		objectInputStream.close();
		byteArrayInputStream.close();
		return userEntity;
	}

	// 搜索框内容变化时按部门名称过滤
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any non-empty text swaps the tree view for the result list. Matching uses contains,
			// so it is case-sensitive; before entities is loaded nothing matches.
			if (etSearch.getText().length() > 0) {
				llSearch.setVisibility(View.VISIBLE);
				llBaseview.setVisibility(View.GONE);
				// Matches are copied into new entities holding only id, pid and name, so the
				// originals are not shared with the search adapter.
				newEntities = new ArrayList<DepartmentEntity>();
				String text = etSearch.getText().toString();
				for (int i = 0; entities != null && i < entities.size(); i++) {
					if (entities.get(i).getDepartment().contains(text)) {
						DepartmentEntity data = new DepartmentEntity();
						data.setId(entities.get(i).getId());
						data.setPid(entities.get(i).getPid());
						data.setDepartment(entities.get(i).getDepartment());
						newEntities.add(data);
					}
				}
				// newEntities is never null here; the empty case still installs an empty adapter,
				// so results from the previous query disappear.
				if (newEntities == null || newEntities.size() <= 0) {
					newEntities = new ArrayList<DepartmentEntity>();
					searchAdapter = new DepartmentSearchAdapter(
							DepartmentActivity.this, newEntities);
					lvSearchresult.setAdapter(searchAdapter);
					searchAdapter.notifyDataSetChanged();
					return;
				}
				searchAdapter = new DepartmentSearchAdapter(
						DepartmentActivity.this, newEntities);
				lvSearchresult.setAdapter(searchAdapter);
				searchAdapter.notifyDataSetChanged();
			} else {
				// Clearing the box brings back the tree view; the last search adapter stays on the
				// hidden list.
				llSearch.setVisibility(View.GONE);
				llBaseview.setVisibility(View.VISIBLE);
				return;
			}

		}
	};
}
