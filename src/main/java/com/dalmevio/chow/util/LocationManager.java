package com.dalmevio.chow.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalmevio.chow.module.Global;

/**
 * The app's location source (AMap). One client is shared by the whole process: every fix is
 * written to {@link Global#Latitude}, {@link Global#Longitude} and {@link Global#Address}, which
 * the forms and uploads read. {@link #stopLocation()} (called by BaseActivity.stopLocation())
 * ends it.
 */
public class LocationManager {
    private static final String TAG = "LocationManager";
    /**
     * One client for the whole process, since the field is static. It is only read or replaced
     * while holding the LocationManager.class lock, in both startLocation and stopLocation.
     */
    private static AMapLocationClient client;

    private final Context context;

    public LocationManager(Activity activity) {
        // Prefers the application context, because the static client outlives this object and must
        // not keep the activity alive after it finishes.
        this.context = activity.getApplicationContext() != null ? activity.getApplicationContext() : activity;
    }

    private static final AMapLocationListener LISTENER = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Only error code 0 is a usable fix. Other codes are logged and leave Global as it
            // was; a null location is ignored.
            if (location != null && location.getErrorCode() == 0) {
                store(location);
            } else if (location != null) {
                Log.w(TAG, "location error " + location.getErrorCode());
            }
        }
    };

    /** Writes a fix to {@link Global#Latitude}, {@link Global#Longitude} and {@link Global#Address}. */
    public static void store(AMapLocation location) {
        Global.Latitude = String.valueOf(location.getLatitude());
        Global.Longitude = String.valueOf(location.getLongitude());
        Global.Address = location.getAddress();
    }

    /**
     * Starts continuous location updates if they are not running yet, and takes the client's last
     * known fix at once when there is one.
     */
    public void startLocation() {
        synchronized (LocationManager.class) {
            try {
                if (client == null) {
                    // A new fix every 10000 ms, that is every 10 s.
                    client = newClient(context, 10000, LISTENER);
                }
                // Several screens may call startLocation, and this keeps a running client from
                // being started again.
                if (!client.isStarted()) {
                    client.startLocation();
                }
                AMapLocation last = client.getLastKnownLocation();
                // The last known fix only fills Global when nothing has been stored yet, so it
                // never overwrites a newer fix from the listener.
                if (Global.Latitude == null && last != null && last.getErrorCode() == 0) {
                    store(last);
                }
            } catch (Throwable e) {
                // No location service on this device: the fields stay as they are.
                Log.w(TAG, "location unavailable", e);
            }
        }
    }

    /** A high-accuracy AMap client with addresses, a fix every {@code interval} ms, not started yet. */
    public static AMapLocationClient newClient(Context context, long interval, AMapLocationListener listener) {
        AMapLocationClient client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(interval);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(listener);
        return client;
    }

    /** Latest latitude, or "" before the first fix. */
    public String getLatitude() {
        return Global.Latitude == null ? "" : Global.Latitude;
    }

    /** Latest longitude, or "" before the first fix. */
    public String getLongitude() {
        return Global.Longitude == null ? "" : Global.Longitude;
    }

    /** Stops the shared client; the last fix stays in Global. */
    public static void stopLocation() {
        synchronized (LocationManager.class) {
            if (client != null) {
                try {
                    client.stopLocation();
                    // After onDestroy this instance cannot be used again.
                    client.onDestroy();
                } catch (Throwable e) {
                    Log.w(TAG, "stop failed", e);
                }
                // Cleared even when stopping threw, so the next startLocation builds a fresh
                // client.
                client = null;
            }
        }
    }
}
