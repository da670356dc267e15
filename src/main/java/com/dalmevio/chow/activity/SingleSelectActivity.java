/*
 * Shows a list of choices passed in by the caller and returns either the tapped one or an empty
 * choice as the activity result. onCreate binds the views and then calls initview, which reads the
 * intent extras that the adapter and both click handlers rely on, so initview must run before the
 * adapter is built. Entries are either plain strings or JSON objects with text and value keys.
 * Both result paths echo back the caller's id, name and placeHolder, so the caller can tell which
 * field the answer belongs to.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.SelectAdapter;
import com.dalmevio.chow.module.Global;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleSelectActivity extends Activity {

	private String TAG = "SingleSelectActivity";

	@InjectView(R.id.rl_topcontainer)
	RelativeLayout rlTopcontainer;
	@InjectView(R.id.ll_title)
	LinearLayout llTitle;
	@InjectView(R.id.bt_clear)
	Button btClear;
	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.lv_select)
	ListView lvSingleselect;

	private String Idposition;
    private String Jposition;
	private String original;

	private SelectAdapter selectAdapter;

	/**
	 * Choices from the singleselect extra; the adapter shows them and the item handler indexes
	 * them by the tapped position.
	 */
	List<String> intentData;

	private String saveId;
	private String name;
    private String placeHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select);
		ButterKnife.inject(this);
		initview();
		// original holds the caller's current selection, read from the Global.KEY_SINGLE_SELECTED
		// extra in initview.
		selectAdapter = new SelectAdapter(this, intentData, true, original);
		lvSingleselect.setAdapter(selectAdapter);
		lvSingleselect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String data = intentData.get(position);
                String value = "";
                String json = "";
                // An entry counts as JSON only when it starts with { and ends with }. For
                // {"text":"A","value":"1","x":2}, value becomes A and json is rebuilt as
                // {"text":"A","value":"1"}, so extra keys are dropped. A plain entry B is returned
                // as both value and json.
                if (data.startsWith("{") && data.endsWith("}")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        value = jsonObject.getString("text");
                        // The JSON is rebuilt by concatenation; quote escapes text and value.
                        json = "{\"text\":" + JSONObject.quote(jsonObject.optString("text"))
                                + ",\"value\":" + JSONObject.quote(jsonObject.optString("value")) + "}";
                    } catch (JSONException e) {
                        // If parsing fails or the text key is missing, value and json stay empty
                        // strings and the result is still sent.
                        e.printStackTrace();
                    }
                } else {
                    value = data;
                    json = data;
                }

				Intent intent = new Intent();
				intent.putExtra("value", value);
				intent.putExtra("id", saveId);
                intent.putExtra("name", name);
                intent.putExtra("json", json);
                intent.putExtra("placeHolder", placeHolder);
				// Both handlers use Global.SINGLE_SELECT_RESULT, so the caller tells a cleared
				// selection apart only by the empty value and json.
				setResult(Global.SINGLE_SELECT_RESULT, intent);
				finish();
			}
		});
		btClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("value", "");
                intent.putExtra("json", "");
				intent.putExtra("id", saveId);
				intent.putExtra("name", name);
                intent.putExtra("placeHolder", placeHolder);
				setResult(Global.SINGLE_SELECT_RESULT, intent);
				finish();
			}
		});

	}

	private void initview() {
		original = getIntent().getStringExtra(Global.KEY_SINGLE_SELECTED);
		intentData = getIntent().getStringArrayListExtra("singleselect");
		saveId = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
        placeHolder = getIntent().getStringExtra("placeHolder");
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle.setText(getResources().getString(R.string.singleselect));
		tvRight.setVisibility(View.GONE);
	}
}
