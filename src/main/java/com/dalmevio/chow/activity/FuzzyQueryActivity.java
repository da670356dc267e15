/*
 * Shows a search box over a list of query keys and, once a key is picked, passes the key and the
 * typed text on as JSON. initView reads the intent extras first, since the listeners depend on
 * what it stores, and the "flag" extra picks the mode. With flag set, a pick runs an ActionUtil
 * action with the JSON URL-encoded under the param_name key. Otherwise the JSON, a "key:text"
 * value and the echoed extras go back to the caller under Global.FUZZY_QUERY_RESULT. The cancel
 * button returns the same result with empty json and value, and the watcher rebuilds the list on
 * each edit.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.FuzzyQueryAdapter;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 模糊查询
 */
public class FuzzyQueryActivity extends Activity {
	@InjectView(R.id.tv_cancel)
	TextView tvCancel;
	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.lv_query)
	ListView lvQuery;
	@InjectView(R.id.et_fuzzyquery)
	EditText etFuzzyquery;
	/**
	 * Keys from the "fuzzyQueryData" extra; a pick reads the key by row position, so the adapter's
	 * rows must line up with this list.
	 */
	List<String> queryKeys;
	FuzzyQueryAdapter adapter;
	private ActionEntity actionEntity;
	private String TAG = "FuzzyQueryActivity";
	/**
	 * True selects action mode; set once in initView from the "flag" extra.
	 */
	private boolean flag = false;
	private String param_name;

	
	/**
	 * Filled only in result mode: position holds the "Jposition" extra, filed the text to prefill,
	 * and saveId, name and placeHolder are echoed back unchanged.
	 */
	private String saveId,name,filed,Idposition,Jposition,position;
	private String placeHolder;
	private boolean isSearch=false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fuzzyquery);
		ButterKnife.inject(this);
		initView();

		// The watcher is added after initView, so prefilling filed does not rebuild the list; that
		// happens on the first edit.
		etFuzzyquery.addTextChangedListener(watcher);
		lvQuery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				if (flag) {
					if (actionEntity != null) {
						// The JSON is built by string concatenation; quote escapes the keyword and
						// the typed text.
						String stText ="{\"keyword\":"
									+ JSONObject.quote(queryKeys.get(position))
									+ ",\"field\":"
									+ JSONObject.quote(etFuzzyquery.getText().toString()) + "}";
						
						try {
							Map<String, Object> param = new HashMap<String, Object>();
							// Example: key "name" and text "ab" give
							// {"keyword":"name","field":"ab"}, sent as
							// %7B%22keyword%22%3A%22name%22%2C%22field%22%3A%22ab%22%7D.
							param.put(param_name,URLEncoder.encode(stText, "UTF-8"));
							ActionUtil actionUtil = new ActionUtil(
									FuzzyQueryActivity.this, actionEntity,
									lvQuery, null, param, null);
							actionUtil.ActionClick();
						} catch (UnsupportedEncodingException e) {
							// The platform always supports UTF-8, so this branch only logs.
							e.printStackTrace();
						}
					}
				} else {
					// Example: key "name" with text "ab" returns value "name:ab" alongside the
					// same JSON the action branch builds.
					final String value=queryKeys.get(position)+ ":"+etFuzzyquery.getText().toString();
					final String json="{\"keyword\":"
							+ JSONObject.quote(queryKeys.get(position))
							+ ",\"field\":"
							+ JSONObject.quote(etFuzzyquery.getText().toString()) + "}";
					Intent intent = new Intent();
					intent.putExtra("json", json);
					intent.putExtra("value", value);
					intent.putExtra("id", saveId);
					intent.putExtra("name", name);
					intent.putExtra("placeHolder", placeHolder);
					if(isSearch){
						intent.putExtra("isSearch", true);
						// Qualified because the int parameter position hides the String field that
						// holds "Jposition".
						intent.putExtra("position", FuzzyQueryActivity.this.position);
					}
					else{
						intent.putExtra("isSearch", false);
					}
					// The caller receives this custom result code, not RESULT_OK, in
					// onActivityResult.
					setResult(Global.FUZZY_QUERY_RESULT, intent);
					finish();
				}

			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling still reports a result: empty json and value with the same echoed
				// extras, so the caller can tell it from a pick only by the empty strings.
				final String value="";
				final String json="";
				Intent intent = new Intent();
				intent.putExtra("json", json);
				intent.putExtra("value", value);
				intent.putExtra("id", saveId);
				intent.putExtra("name", name);
				intent.putExtra("placeHolder", placeHolder);
				if(isSearch){
					intent.putExtra("isSearch", true);
					// No parameter shadows position here, so this is the "Jposition" field.
					intent.putExtra("position", position);
				}
				else{
					intent.putExtra("isSearch", false);
				}
				setResult(Global.FUZZY_QUERY_RESULT, intent);
				finish();
			}
		});
	};

	private void initView() {
		// Must be present: the watcher and the pick handler read this list without a null check.
		queryKeys = getIntent().getStringArrayListExtra("fuzzyQueryData");
		flag = getIntent().getBooleanExtra("flag", false);
		if (flag) {
			actionEntity = (ActionEntity) getIntent().getSerializableExtra(
					"action");
			param_name = getIntent().getStringExtra("param_name");

		} else {
			isSearch= getIntent().getBooleanExtra("isSearch", false);
			saveId = getIntent().getStringExtra("id");
			name = getIntent().getStringExtra("name");
			filed = getIntent().getStringExtra("filed");
			position = getIntent().getStringExtra("Jposition");
			placeHolder = getIntent().getStringExtra("placeHolder");

		}
		// filed is read only in result mode, so action mode never prefills; the cursor is placed
		// after the prefilled text.
		if(!IsNullOrEmpty.isEmpty(filed)){
			etFuzzyquery.setText(filed);
			etFuzzyquery.setSelection(filed.length());
		}
		
	}

	// 搜索框内容改变时，按输入内容重建列表适配器
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// An empty box hides the list instead of building an adapter with an empty filter.
			if (etFuzzyquery.getText().toString().length() == 0 ) {
				lvQuery.setVisibility(View.GONE);
			} else {
				lvQuery.setVisibility(View.VISIBLE);
				adapter = new FuzzyQueryAdapter(FuzzyQueryActivity.this,
						queryKeys, etFuzzyquery.getText().toString());
				lvQuery.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

		}

		// This callback sees the text before the edit, so deleting the last character rebuilds the
		// old list here until onTextChanged hides it; one edit can rebuild the adapter three
		// times.
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (etFuzzyquery.getText().toString().length() == 0 ) {
				lvQuery.setVisibility(View.GONE);
			} else {
				lvQuery.setVisibility(View.VISIBLE);
				adapter = new FuzzyQueryAdapter(FuzzyQueryActivity.this,
						queryKeys,  etFuzzyquery.getText().toString());
				lvQuery.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (etFuzzyquery.getText().toString().length() == 0 ) {
				lvQuery.setVisibility(View.GONE);
			} else {
				lvQuery.setVisibility(View.VISIBLE);
				adapter = new FuzzyQueryAdapter(FuzzyQueryActivity.this,
						queryKeys,  etFuzzyquery.getText().toString());
				lvQuery.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

		}
	};
}
