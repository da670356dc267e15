/*
 * Lets the user pick a time as an hour and a minute and returns it as a two-part string with
 * Global.TIME_RESULT. Each value can be typed or picked from a preset list. A pick in one list
 * returns at once if the other field already has text. The right-hand title text confirms typed
 * values after checking that both fields are filled. Every result echoes back the timeId,
 * position, Jposition and name extras so the caller can place the time.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.TimeAdapter;
import com.dalmevio.chow.module.Global;

import java.util.ArrayList;
import java.util.List;

public class TimeActivity extends Activity {

	private String TAG = "TimeActivity";



	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.tv_right)
	TextView tvRight;


	@InjectView(R.id.et_hour)
	EditText etHour;
	@InjectView(R.id.lv_hour)
	ListView lvHour;
	@InjectView(R.id.et_minute)
	EditText etMinute;

	@InjectView(R.id.lv_minute)
	ListView lvMinute;



	/**
	 * The hour list and the minute list each get their own adapter, but this field keeps only the
	 * minute one, because it is reassigned in initListData.
	 */
	TimeAdapter adapter;

	private String time;
	private String saveId;

	private String Idposition;

    private String Jposition;


	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_time);
		ButterKnife.inject(this);
		initTitleBar();
		initListData();
	}

	private void initListData() {
		Log.i(TAG,"");
		// The caller's timeId extra is returned under the saveId key.
		saveId = getIntent().getStringExtra("timeId");
		Idposition = getIntent().getStringExtra("position");
        Jposition = getIntent().getStringExtra("Jposition");
		name = getIntent().getStringExtra("name");
		adapter =new TimeAdapter(this,getHour());
		lvHour.setAdapter(adapter);

		adapter =new TimeAdapter(this,getMinute());
		lvMinute.setAdapter(adapter);


		lvHour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// getHour builds a fresh list in the same order the adapter shows, so position
				// picks the tapped value.
				etHour.setText(getHour().get(position));
				if(etMinute.getText().toString().length()>0){
					// The minute text must parse as an integer here. Above 60, a toast is shown
					// and the activity stays open.
					if(Integer.parseInt(etMinute.getText().toString())>60){
						Toast.makeText(TimeActivity.this,getResources().getString(R.string.greaterthan60),Toast.LENGTH_SHORT).show();

					}else{
						// For hour 7 and minute 5 this gives 07:05; for 12 and 30 it gives 12:30.
						time = getEditData(etHour)+":"+getEditData(etMinute);
						Intent intent = new Intent();
						intent.putExtra(Global.KEY_TIME,time);
						intent.putExtra("saveId",saveId);
						intent.putExtra("position",Idposition);
                        intent.putExtra("Jposition",Jposition);
						intent.putExtra("name",name);
						setResult(Global.TIME_RESULT,intent);
						finish();
						}
					}
				}
		});
		lvMinute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				etMinute.setText(getMinute().get(position));
				if(etHour.getText().toString().length()>0){
					// Picking a minute returns only when the hour field holds a number no greater
					// than 24; otherwise a toast is shown.
					if(Integer.parseInt(etHour.getText().toString())>24){
						Toast.makeText(TimeActivity.this,getResources().getString(R.string.greaterthan24),Toast.LENGTH_SHORT).show();
					}else {
						time = getEditData(etHour)+":"+getEditData(etMinute);
						Intent intent = new Intent();
						intent.putExtra(Global.KEY_TIME, time);
						intent.putExtra("saveId", saveId);
						intent.putExtra("position", Idposition);
                        intent.putExtra("Jposition",Jposition);
						intent.putExtra("name", name);
						setResult(Global.TIME_RESULT, intent);
						finish();
					}
				}
			}
		});
	}

	/**
	 * Presets run from 6 to 18 in steps of one, while typed hours are checked only against 24.
	 */
	private List<String> getHour(){
		List<String> data = new ArrayList<>();
		data.add("6");
		data.add("7");
		data.add("8");
		data.add("9");
		data.add("10");
		data.add("11");
		data.add("12");
		data.add("13");
		data.add("14");
		data.add("15");
		data.add("16");
		data.add("17");
		data.add("18");
		return data;

	}
	/**
	 * Presets run from 5 to 55 in steps of five, so 0 is not offered but can be typed.
	 */
	private List<String> getMinute(){
		List<String> data = new ArrayList<>();
		data.add("5");
		data.add("10");
		data.add("15");
		data.add("20");
		data.add("25");
		data.add("30");
		data.add("35");
		data.add("40");
		data.add("45");
		data.add("50");
		data.add("55");
		return data;
	}


	private void initTitleBar() {
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvRight.setText(getResources().getString(R.string.confirm));
		tvTitle.setText(getResources().getString(R.string.time));
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks run in this order: empty hour, hour above 24, empty minute, minute above
				// 60. Only when all of them pass is the result set and the activity finished.
				if(etHour.getText().toString().length()>0){
					if(Integer.parseInt(etHour.getText().toString())>24){
						Toast.makeText(TimeActivity.this,getResources().getString(R.string.greaterthan24),Toast.LENGTH_SHORT).show();
					}else if(etMinute.getText().toString().length()>0){
						if(Integer.parseInt(etMinute.getText().toString())>60){
							Toast.makeText(TimeActivity.this,getResources().getString(R.string.greaterthan60),Toast.LENGTH_SHORT).show();
						}else {
							time = getEditData(etHour)+":"+getEditData(etMinute);
							Intent intent = new Intent();
							intent.putExtra(Global.KEY_TIME, time);
							intent.putExtra("saveId", saveId);
							intent.putExtra("position", Idposition);
                            intent.putExtra("Jposition",Jposition);
							intent.putExtra("name",name);
							setResult(Global.TIME_RESULT,intent);
							finish();
						}
					}else {
						Toast.makeText(TimeActivity.this,getResources().getString(R.string.minuteempty),Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(TimeActivity.this,getResources().getString(R.string.hourempty),Toast.LENGTH_SHORT).show();
						}
			}
		});
	}

	/**
	 * Pads a one-character value with a leading zero, so 7 becomes 07. Longer text such as 007 is
	 * returned unchanged, and empty text stays empty.
	 */
	private String getEditData(EditText editText){
		String result;
		if(editText.getText().toString().length()==1){
			result = "0"+editText.getText().toString();
		}else{
			result = editText.getText().toString();
		}
		return result;

	}
}
