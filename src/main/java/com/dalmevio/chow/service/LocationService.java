package com.dalmevio.chow.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.LocationManager;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 后台定位：MainTabActivity 启动，一级页面退出时 stopService 停止。
 * Every fix of the AMap client goes into {@link Global#Latitude}, {@link Global#Longitude} and
 * {@link Global#Address} (which the forms and uploads send) and is reported to
 * {@link UrlManager#sendLocation()} as a POST of longitude, latitude and address with the client
 * keys.
 */
public class LocationService extends Service implements AMapLocationListener {
    private static final String TAG = "LocationService";
    /** Time between two fixes, in ms. */
    private static final long INTERVAL = 60 * 1000;
    private AMapLocationClient locationClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = LocationManager.newClient(getApplicationContext(), INTERVAL, this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null || location.getErrorCode() != 0) {
            Log.w(TAG, "location error " + (location == null ? "null" : location.getErrorCode()));
            return;
        }
        LocationManager.store(location);
        sendLocation();
    }

    private void sendLocation() {
        UrlManager urlManager = new UrlManager(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("longitude", Global.Longitude);
        params.put("latitude", Global.Latitude);
        params.put("address", Global.Address);
        params.put("token", urlManager.getOnlyToken());
        params.put("b_v", urlManager.getVersion());
        params.put("b_p", "android");
        params.put("udid", urlManager.getUdId());
        params.put("b_w", UrlManager.getScreenWidth(this) + "");
        try {
            OkhttpFactory.getInstance().start(4098, urlManager.sendLocation(), params, new SuccessfulCallback() {
                @Override
                public void success(String result) {
                    Log.i(TAG, "location sent: " + result);
                }

                @Override
                public void success(InputStream is, long length) {
                }
            }, new FailCallback() {
                @Override
                public void fail(String message) {
                    Log.w(TAG, "location not sent: " + message);
                }
            });
        } catch (DalmevioNetworkDisableException e) {
            Log.w(TAG, "no network", e);
        }
    }

    @Override
    public void onDestroy() {
        locationClient.stopLocation();
        locationClient.onDestroy();
        super.onDestroy();
    }
}
