/*
 * Builds request addresses for the app's server API from a base address and a login token kept in
 * the private "token" shared preferences. Most endpoint methods reread "baseuri", append a fixed
 * path ending in "?" and then the query string from getToken. That query string joins the stored
 * token, the package version name, the platform tag "android", a hashed device id and the screen
 * width. The constructor resolves the version name once, while the token and base address are read
 * at call time. getBaseUrl reads no preferences at all.
 */
package com.dalmevio.chow.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.util.DeviceUuidFactory;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.NetWorkUtil;
import com.dalmevio.chow.util.SHA;

public class UrlManager {
    /**
     * Held for the life of the instance and used for every preferences read, the package lookup
     * and the device id.
     */
    private Context mContext;
    /**
     * Consulted only by checkNetWork.
     */
    private NetWorkUtil netWorkUtil;


    public UrlManager(Context context) {
        mContext = context;
        netWorkUtil = new NetWorkUtil(context);
        // The version name comes from the app's own package info, fetched with flags 0. A
        // NameNotFoundException is swallowed, which leaves packageInfo null.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        // When the lookup failed, mVersion stays null, and getToken then writes "b_v=null" because
        // string concatenation turns null into "null".
        if (packageInfo != null) {
            mVersion = packageInfo.versionName;
        }

        // The base address is cached only at construction. Every endpoint getter below rereads
        // "baseuri" on each call, and getToken reads the token afresh, so a base address or token
        // saved later is still picked up.
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
    }

    /**
     * Reads the token fresh from preferences on every call, so it reflects a later login.
     */
    public String getOnlyToken() {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        // An unsaved token comes back as the empty string, so getToken then starts with "token="
        // followed by nothing.
        return preferences.getString("token", "");
    }

    /**
     * This is the installed package's version name. It is set once in the constructor and sent as
     * b_v.
     */
    private String mVersion;

    public String getVersion() {
        return mVersion;
    }

    /**
     * A new DeviceUuidFactory is created on each call, and its id is passed through
     * SHA.encryptToSHA. The udid parameter therefore carries that result, not the raw id.
     */
    public String getUdId() {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(mContext);
        String uId = deviceUuidFactory.getDeviceUuid();
        return SHA.encryptToSHA(uId);
    }

    /**
     * This takes the default display's width in pixels and converts it with DisplayUtil.px2dip;
     * getToken sends the result as b_w.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        return DisplayUtil.px2dip(context, screenWidth);
    }

    public static String key = "YOUR_KEY";


    public String getToken() {
        try {
            // checkNetWork throws when NetWorkUtil reports no connection. Here the exception is
            // only printed, so the query string is built and returned either way.
            checkNetWork();
        } catch (DalmevioNetworkDisableException e) {
            e.printStackTrace();
        }
        // For example, token "abc" gives
        // "token=abc&b_v=<version>&b_p=android&udid=<digest>&b_w=<width>". There is no leading
        // "?", because each endpoint path supplies its own.
        return "token=" + getOnlyToken() + "&b_v=" + mVersion + "&b_p=android" + "&udid=" + getUdId() + "&b_w=" + getScreenWidth(mContext);

    }

    /**
     * This joins the maker, the model and the release: maker "M", model "X1" and release "12" give
     * "M X1[Android_12]".
     */
    public String getAndroidVersion() {
        String manufacturer = android.os.Build.MANUFACTURER;//手机厂商
        String model = android.os.Build.MODEL;
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        String rel = android.os.Build.VERSION.RELEASE;
        return manufacturer + " " + model + "[Android_" + rel + "]";

    }

    /**
     * Each endpoint method overwrites this field before using it, so it holds whatever the latest
     * call read.
     */
    private String baseUri;

    /**
     * This is the only check that throws DalmevioNetworkDisableException; getToken catches it.
     */
    private void checkNetWork() throws DalmevioNetworkDisableException {
        if (!netWorkUtil.isNetConnected()) {
            throw new DalmevioNetworkDisableException();
        }
    }


    /**
     * The getters from here on follow one pattern: reread "baseuri", then concatenate it, the path
     * and getToken's query. An empty stored base yields a path-only result, such as
     * "/data/getAllCommunityList?token=...".
     */
    public String getArea() throws DalmevioNetworkDisableException {

        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/getAllCommunityList?" + getToken();
    }

    public String getDepartment() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/getAllDepartmentAndUser?" + getToken();
    }

    public String getTestView() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/testinput?" + getToken();
    }

    public String getMenu() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/menu?" + getToken();
    }

    public String getCustomMenu() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/defineMenu?" + getToken();
    }

    public String saveCustomMenu() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/defineMenuSave?" + getToken();
    }

    public String getBaseConfig() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/getAllProfileList?" + getToken();
    }

    /**
     * This path lives under /login rather than /data, but it still carries the full token query.
     */
    public String sendSMScode() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/login/smsLogin?" + getToken();
    }

    public String getRoomCode() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/RoomCode?" + getToken();
    }

    public String getDeskTop() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/desktop?" + getToken();
    }

    public String getMeData() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/mine?" + getToken();
    }

    /**
     * The /Found paths from here through foundSave are built the same way as the /data ones; only
     * the path prefix differs.
     */
    public String getFindData() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/Found/foundList?" + getToken();
    }

    public String PraiseSave() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/Found/PraiseSave?" + getToken();
    }

    public String PraiseDel() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/Found/PraiseDel?" + getToken();
    }

    public String EvaluateSave() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/Found/EvaluateSave?" + getToken();
    }

    public String EvaluateDel() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/Found/EvaluateDel?" + getToken();
    }

    public String foundDel() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/Found/foundDel?" + getToken();
    }

    public String foundSave() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/Found/foundSave?" + getToken();
    }

    public String Qrcode() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/qrCode?" + getToken();
    }

    public String getUploadImageUri() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/uploadUri?" + getToken();
    }

    /**
     * The base address is refreshed into baseUri, but the method returns only the fixed path, with
     * no base and no token query.
     */
    public String getLoginUri() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return "/login/login";
    }

    public String loginOut() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/login/loginOut?" + getToken();
    }

    public String sendLocation() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/location?" + getToken();
    }

    /**
     * The path segment "ImAction" is sent as written, with that capitalisation.
     */
    public String IMAction() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/ImAction?" + getToken();
    }

    public String getSaveUserInfo() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/userInfo?" + getToken();
    }

    /**
     * No preferences are read and baseUri keeps its earlier value. The result is a relative path
     * followed by the token query.
     */
    public String indexDetail() throws DalmevioNetworkDisableException {
        return "/data/indexDetail?" + getToken();
    }

    public String getImageVerify() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/sendImageVerify?" + getToken();
    }

    public String getVerifyCode() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/sendVerify?" + getToken();
    }

    /**
     * This is a separate path from getLoginUri and, unlike that one, it is prefixed by the base
     * and followed by the token query.
     */
    public String getLogin() throws DalmevioNetworkDisableException {
        SharedPreferences preferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = preferences.getString("baseuri", "");
        return baseUri + "/data/login?" + getToken();
    }


    /**
     * The bootstrap address, which turns a company code into the API root saved as "baseuri", so
     * it does not depend on the stored base address. It is the system property chow.bootstrap.url
     * when set (runs and tests point it at the stand-in server), else the given outside address.
     */
    public String getBaseUrl() throws DalmevioNetworkDisableException {

        // The default applies only when the property is unset; a property set to an empty string
        // is returned as it is.
        return System.getProperty("chow.bootstrap.url", "https://api.example:8060/Login/getWaspApi");
    }
}
