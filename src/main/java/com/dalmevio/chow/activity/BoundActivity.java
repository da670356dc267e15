package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.BoundEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 范围选择界面：列出"boundData"的各个范围，点击返回"min-max单位"和{"min","max"}；清空返回空值。
 */
public class BoundActivity extends Activity {
	private String saveId;
	private String name;
	private String placeHolder;
	private String unit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select);
		saveId = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		placeHolder = getIntent().getStringExtra("placeHolder");
		// A missing unit becomes "" so labels don't end in "null".
		unit = getIntent().getStringExtra("unit") == null ? "" : getIntent().getStringExtra("unit");
		@SuppressWarnings("unchecked")
		final List<BoundEntity> bounds = getIntent().getSerializableExtra("boundData") == null
				? new ArrayList<BoundEntity>() : (List<BoundEntity>) getIntent().getSerializableExtra("boundData");
		((TextView) findViewById(R.id.tv_title)).setText(IsNullOrEmpty.isEmpty(name) ? getString(R.string.bound_select) : name);
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> rows = new ArrayList<String>();
		for (BoundEntity bound : bounds) {
			// Rows show the bound's name when it has one, otherwise for example min 1, max 3, unit
			// "km" gives "1-3km".
			rows.add(IsNullOrEmpty.isEmpty(bound.getName()) ? bound.getMin() + "-" + bound.getMax() + unit : bound.getName());
		}
		ListView lvSelect = (ListView) findViewById(R.id.lv_select);
		lvSelect.setAdapter(new ArrayAdapter<String>(this, R.layout.item_district_text, R.id.tv_text, rows));
		lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BoundEntity bound = bounds.get(position);
				JSONObject json = new JSONObject();
				try {
					json.put("min", bound.getMin());
					json.put("max", bound.getMax());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The returned value is always min-max plus the unit, even for rows shown by name.
				// json is {"min":…,"max":…}.
				sendResult(bound.getMin() + "-" + bound.getMax() + unit, json.toString());
			}
		});
		findViewById(R.id.bt_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing returns "" for both value and json.
				sendResult("", "");
			}
		});
	}

	private void sendResult(String value, String json) {
		Intent intent = new Intent();
		intent.putExtra("value", value);
		intent.putExtra("json", json);
		intent.putExtra("id", saveId);
		intent.putExtra("name", name);
		intent.putExtra("placeHolder", placeHolder);
		// Answers with Global.BOUND_RESULT rather than RESULT_OK. It sends back id, name and
		// placeHolder so the caller knows which field the choice belongs to.
		setResult(Global.BOUND_RESULT, intent);
		finish();
	}
}
