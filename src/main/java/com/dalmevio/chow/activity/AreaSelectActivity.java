/*
 * An area picker: one, two or three linked ListViews over a DistrictEntity tree, plus a list of
 * the current picks. onCreate reads the picker's mode from the intent, then takes the tree from
 * the "district" SharedPreferences cache if it deserializes, or else calls getBaseCommunity.
 * Handler message 1 writes entity back to that cache and builds the adapters. The confirm button
 * returns the picks joined with ";", together with the id, name and placeHolder extras it was
 * started with.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.AreaAdapter;
import com.dalmevio.chow.adapter.CommunityAdapter;
import com.dalmevio.chow.adapter.RegionAdapter;
import com.dalmevio.chow.adapter.SelectedAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.CommunityEntity;
import com.dalmevio.chow.entity.DistrictEntity;
import com.dalmevio.chow.entity.RegionEntity;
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

/**
 * 区域选择界面
 */

public class AreaSelectActivity extends BaseActivity {
	@InjectView(R.id.rl_topcontainer)
	RelativeLayout rlTopcontainer;
	@InjectView(R.id.tv_selected)
	TextView tvSelected;
	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.lv_one)
	ListView lvOne;
	@InjectView(R.id.lv_two)
	ListView lvTwo;
	@InjectView(R.id.lv_three)
	ListView lvThree;
	@InjectView(R.id.lv_selected)
	ListView lvSelected;
	@InjectView(R.id.ll_selected)
	LinearLayout llSelected;
	private String TAG = "AreaSelectActivity";
	DistrictEntity entity;
	AreaAdapter areaAdapter;
	RegionAdapter regionAdapter;
	CommunityAdapter communityAdapter;
	List<CommunityEntity> communityEntity;
	List<RegionEntity> regionEntity;
	SelectedAdapter selectedAdapter;
	/**
	 * Set by initView before any adapter is built; it is passed to every adapter and decides
	 * whether lvThree is shown.
	 */
	private boolean ifCommunity;
	private boolean isSingle;
	/**
	 * Recreated by each initAdapter call and shared with SelectedAdapter and AreaAdapter; the
	 * confirm click reads it.
	 */
	List<String> selectedData;
	private String strResult;

	private String Idposition;
	private String Jposition;
	private String saveId;
	private String name;
	private String placeHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_areaselect);

		ButterKnife.inject(this);
		initSharePrefrence();
		initView();
		// The cache holds the tree as a URL-encoded serialized string under the key "district".
		SharedPreferences sp = getSharedPreferences("district", MODE_PRIVATE);
		String district = sp.getString("district", null);

		// A stored value is used only if it deserializes; otherwise (null, corrupt or from an
		// older class) the tree is rebuilt with getBaseCommunity.
		if (!IsNullOrEmpty.isEmpty(district)) {
			try {
				entity = deSerialization(district);
			// In this branch initAdapter is not called here; the adapters are built through
			// handler message 1.
			if (entity == null) {
				entity = getBaseCommunity();
			} else {
				initAdapter();
			}
			} catch (IOException e) {
				e.printStackTrace();
				entity = getBaseCommunity();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				entity = getBaseCommunity();
			}
		} else {
			entity = getBaseCommunity();
		}

		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Example: picks ["A", "B"] give "A;B;", with a trailing separator. A null or
				// empty list gives "".
				strResult = "";
				if (selectedData != null) {
					for (int i = 0; i < selectedData.size(); i++) {
						strResult += selectedData.get(i) + ";";
					}
				}
				Intent intent = new Intent();
				intent.putExtra("value", strResult);
				intent.putExtra("id", saveId);
				intent.putExtra("name", name);
				intent.putExtra("placeHolder", placeHolder);
				// Global.AREA_SELECT_RESULT is the result code; the caller reads the value, id,
				// name and placeHolder extras.
				setResult(Global.AREA_SELECT_RESULT, intent);
				finish();
			}
		});
		// Replaces the Handler created by the field initializer. Message 1 persists entity and
		// then builds the adapters, so the next visit can load from the cache.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:

					SharedPreferences sp = getSharedPreferences("district", MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					// If serialize throws, the edit is still committed without the new string and
					// the adapters are still built.
					try {
						edit.putString("district", serialize(entity));
					} catch (IOException e) {
						e.printStackTrace();
					}
					edit.commit();
					initAdapter();

					break;
				case 0:
					Toast.makeText(AreaSelectActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Field initializers run before onCreate, so this Handler exists from construction until
	 * onCreate replaces it.
	 */
	Handler handler = new Handler();

	/**
	 * adapter初始化
	 */
	private void initAdapter() {
		// selectedAdapter is constructed first, so it receives the areaAdapter value from before
		// this call (null on the first call). areaAdapter then receives the new selectedAdapter.
		selectedData = new ArrayList<String>();
		selectedAdapter = new SelectedAdapter(this, selectedData, areaAdapter, regionAdapter, communityAdapter, entity, saveId, ifCommunity, placeHolder, name);
		lvSelected.setAdapter(selectedAdapter);
		// The top-level list gets lvTwo and lvThree, so the lower levels are filled from picks
		// made in lvOne.
		areaAdapter = new AreaAdapter(this, entity.getData(), lvTwo, lvThree, selectedData, selectedAdapter, isSingle, saveId, ifCommunity, tvSelected, placeHolder, name);
		lvOne.setAdapter(areaAdapter);
		areaAdapter.notifyDataSetChanged();
	}

	UrlManager urlManager;
	/**
	 * 初始化界面和点击事件
	 */
	private void initView() {
		// Precondition: the intent must carry the KEY_AREA_SELECT extra, because equals is called
		// on it directly. A value that matches neither constant leaves isSingle false.
		if (getIntent().getStringExtra(Global.KEY_AREA_SELECT).equals(Global.KEY_AREA_SELECT)) {
			isSingle = false;
		} else if (getIntent().getStringExtra(Global.KEY_AREA_SELECT).equals(Global.KEY_AREA_SINGLE_SELECT)) {
			isSingle = true;
		}

		saveId = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		placeHolder = getIntent().getStringExtra("placeHolder");
		// Only the community picker (a subclass) shows the third list.
		ifCommunity = this instanceof CommunitySelectActivity;

		if (ifCommunity) {
			lvThree.setVisibility(View.VISIBLE);
		} else {
			lvThree.setVisibility(View.GONE);
		}

		// Single-select mode hides the picks list and the confirm button, so the result cannot
		// come from tvRight.
		if (isSingle) {
			llSelected.setVisibility(View.GONE);
			tvRight.setVisibility(View.GONE);
			tvTitle.setText(getResources().getString(R.string.areasingleselect));
		} else {
			tvTitle.setText(getResources().getString(R.string.areaselect));
		}

		llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		tvRight.setText(getResources().getString(R.string.confirm));
	}

	/**
	 * ISO-8859-1 maps each byte 0-255 to exactly one char, and URL encoding turns that into a
	 * storable ASCII string. Example: byte 0xAC becomes char U+00AC, which becomes "%C2%AC".
	 * deSerialization decodes this back to U+00AC, and getBytes turns it back into 0xAC.
	 */
	private String serialize(DistrictEntity entity) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(entity);
		String serStr = URLEncoder.encode(bos.toString("ISO-8859-1"), "UTF-8");
		oos.close();
		bos.close();
		return serStr;
	}

	private DistrictEntity deSerialization(String str) throws IOException,
			ClassNotFoundException {
		String redStr = URLDecoder.decode(str, "UTF-8");
		ByteArrayInputStream bis = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
		ObjectInputStream ois = new ObjectInputStream(bis);
		// Any IOException or ClassNotFoundException reaches the caller, which then falls back to
		// getBaseCommunity.
		DistrictEntity districtEntity = (DistrictEntity) ois.readObject();
		ois.close();
		bis.close();
		return districtEntity;
	}

}
