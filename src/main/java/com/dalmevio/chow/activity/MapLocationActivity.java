package com.dalmevio.chow.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dalmevio.chow.R;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.IsNullOrEmpty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图定位：地图上一个可拖动的标记，点击地图也可移动它；确定后返回"纬度:经度"和
 * {"longitude","latitude"}。Opened by a MapLocation widget, or by a MAP action (extras "latitude",
 * "longitude" place the marker; without "id" there is nothing to return, so the page only shows).
 */
public class MapLocationActivity extends BaseActivity {
	MapView map;
	TextView tvLocation;
	private Marker marker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_maplocation);
		initSharePrefrence();
		map = (MapView) findViewById(R.id.map);
		tvLocation = (TextView) findViewById(R.id.tv_location);
		String title = getIntent().getStringExtra("title");
		initTitleBar(IsNullOrEmpty.isEmpty(title) ? getString(R.string.map_location) : title);
		// Forwarding onCreate with the saved state must come before getMap. The other MapView
		// lifecycle calls are forwarded below.
		map.onCreate(savedInstanceState);
		AMap aMap = map.getMap();
		LatLng start = startPoint();
		marker = aMap.addMarker(new MarkerOptions().position(start).draggable(true)
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.marker))));
		// Zoom level 15.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 15));
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// Tapping moves the marker. During a drag the text updates only when the drag
				// ends.
				marker.setPosition(latLng);
				showPosition();
			}
		});
		aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
			@Override
			public void onMarkerDragStart(Marker m) {
			}

			@Override
			public void onMarkerDrag(Marker m) {
			}

			@Override
			public void onMarkerDragEnd(Marker m) {
				showPosition();
			}
		});
		showPosition();
		TextView tvRight = (TextView) findViewById(R.id.tv_right);
		tvRight.setVisibility(View.GONE);
		// Confirm appears only when an "id" extra was passed; otherwise there is no field to
		// return the point to.
		if (getIntent().hasExtra("id")) {
			tvRight.setText(getString(R.string.confirm));
			tvRight.setVisibility(View.VISIBLE);
			tvRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendResult();
				}
			});
		}
	}

	/** The action's point, else the last fix, else a default point. */
	private LatLng startPoint() {
		try {
			String lat = getIntent().getStringExtra("latitude");
			String lng = getIntent().getStringExtra("longitude");
			// The action's point is used only when both coordinates are present; otherwise the
			// last fix in Global is tried.
			if (IsNullOrEmpty.isEmpty(lat) || IsNullOrEmpty.isEmpty(lng)) {
				lat = Global.Latitude;
				lng = Global.Longitude;
			}
			if (!IsNullOrEmpty.isEmpty(lat) && !IsNullOrEmpty.isEmpty(lng)) {
				return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Fixed fallback when no source gives both coordinates.
		return new LatLng(39.102556, 117.211879);
	}

	private void showPosition() {
		LatLng p = marker.getPosition();
		tvLocation.setText(p.latitude + ":" + p.longitude);
	}

	/** Returns the marker's point to the widget that opened this screen. */
	private void sendResult() {
		LatLng p = marker.getPosition();
		JSONObject json = new JSONObject();
		try {
			// Coordinates are stored as strings, not JSON numbers.
			json.put("longitude", String.valueOf(p.longitude));
			json.put("latitude", String.valueOf(p.latitude));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.putExtra("value", p.latitude + ":" + p.longitude);
		intent.putExtra("json", json.toString());
		// id, name and placeHolder are echoed back so the caller's onActivityResult can find the
		// field and choose its text.
		intent.putExtra("id", getIntent().getStringExtra("id"));
		intent.putExtra("name", getIntent().getStringExtra("name"));
		intent.putExtra("placeHolder", getIntent().getStringExtra("placeHolder"));
		setResult(Global.MAP_LOCATION_RESULT, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		map.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		map.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		map.onDestroy();
	}
}
