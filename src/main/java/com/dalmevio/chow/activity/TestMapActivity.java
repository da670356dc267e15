/*
 * Shows an AMap 2D map with one draggable marker, and centres the camera on the same point at zoom
 * level 14 with the zoom controls hidden.
 */
package com.dalmevio.chow.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dalmevio.chow.R;

public class TestMapActivity extends BaseActivity {

    @InjectView(R.id.map)
    MapView map;

    @InjectView(R.id.map_button)
    Button mapButton;

    private AMap aMap;
    private UiSettings mUiSettings;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before setContentView, because window features must be
        // set before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_widget);
        ButterKnife.inject(this);
        initSharePrefrence();
        // The MapView must receive onCreate with the saved state before getMap is used.
        map.onCreate(savedInstanceState);
        // aMap is null on a fresh instance, so this block sets up the map once. The marker icon is
        // decoded from R.drawable.marker.
        if (aMap == null) {
            aMap = map.getMap();
            mUiSettings = aMap.getUiSettings();
            aMap.addMarker(new MarkerOptions().position(new LatLng(39.102556, 117.211879))
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.marker)))
                    .draggable(true));
            //从中心点坐标（经纬度）和缩放级别，得到地图状态更新的描述信息
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.102556, 117.211879), 14));
            mUiSettings.setZoomControlsEnabled(false);
        }
    }
}
