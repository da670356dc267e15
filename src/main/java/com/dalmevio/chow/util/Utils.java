package com.dalmevio.chow.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import com.dalmevio.chow.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers: list serialization for preferences and hand-off to the map apps' navigation.
 */
public class Utils {
    /**
     * Both package names go into setPackage, so only that app may take the intent. When it is not
     * installed, start shows a toast.
     */
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    /**
     * Java-serializes the list (as an ArrayList, so its elements must be Serializable) and returns
     * it Base64-encoded (no line breaks), ready for SharedPreferences.
     */
    public static String SceneList2String(List<?> list) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        // Copying into an ArrayList fixes the class that is written, so reading it back always
        // gives an ArrayList. A null list is written as an empty one.
        oos.writeObject(list == null ? new ArrayList<Object>() : new ArrayList<Object>(list));
        // Closing flushes the object stream's buffer. Without it the bytes taken next could be cut
        // short.
        oos.close();
        // NO_WRAP keeps the whole value on one line.
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Opens the AMap (高德) app navigating to the point (GCJ-02 coordinates, as AMap gives them).
     * Shows "未安装高德地图" when the app is missing.
     */
    public static void openGaodeDaoHang(Activity activity, String lat, String lon, String name) {
        // lat and lon go in as they are and must already be plain decimal strings. The name and
        // the package name are URL-encoded.
        String uri = "androidamap://navi?sourceApplication=" + enc(activity.getPackageName())
                + "&poiname=" + enc(name) + "&lat=" + lat + "&lon=" + lon + "&dev=0&style=2";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(AMAP_PACKAGE);
        start(activity, intent, R.string.amap_name);
    }

    /**
     * Opens the Baidu map app with driving directions to the point (given in GCJ-02).
     * Shows "未安装百度地图" when the app is missing.
     */
    public static void openBaiduDaoHang(Activity activity, String lat, String lon, String name) {
        // "|" and "&" split this query, so the name is encoded to keep those characters in it from
        // breaking the destination.
        String uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lon + "|name:" + enc(name)
                + "&coord_type=gcj02&mode=driving&src=" + enc(activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(BAIDU_PACKAGE);
        start(activity, intent, R.string.baidumap_name);
    }

    private static void start(Activity activity, Intent intent, int appName) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The app_not_installed string takes the app's name as its format argument.
            Toast.makeText(activity, activity.getString(R.string.app_not_installed, activity.getString(appName)),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not reached in practice.
            return "";
        }
    }
}
