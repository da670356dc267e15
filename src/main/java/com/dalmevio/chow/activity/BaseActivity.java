package com.dalmevio.chow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.dalmevio.chow.R;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.DepartmentUserEntity;
import com.dalmevio.chow.entity.DistrictEntity;
import com.dalmevio.chow.entity.PopEntity;
import com.dalmevio.chow.entity.VersionEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.ui.dialog.LoadingDialog;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.LocationManager;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.DetailView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens.
 * <p>
 * It creates the loading {@link #dialog}, {@link #urlManager} and {@link #screenWidth} (pixels)
 * and reads {@link #token}/{@link #baseUri} before the subclass's onCreate body runs. It keeps
 * the data caches that the pickers read up to date ({@link #checkVersion}), and carries out
 * {@link Global#Back_Index}: a screen that comes back to the front while Back_Index is above 0
 * counts it down by one and closes itself while it is still above 0.
 * <p>
 * The caches, each written when the matching number in a response's {@code version} object
 * changes:
 * <ul>
 * <li>{@code community}: {@code UrlManager.getArea()}, reply {@code data: [district…]} kept as a
 * Java-serialized {@link DistrictEntity} (ISO-8859-1 text, URL-encoded) in preferences
 * "district", key "district" (read by AreaSelectActivity, SearchHouseActivity).</li>
 * <li>{@code department}: {@code UrlManager.getDepartment()}, reply {@code data: {department: […],
 * department_start: …}} kept as a Java-serialized {@link DepartmentUserEntity}, same encoding, in
 * preferences "userinfo", key "departmentuser" (read by DepartmentActivity).</li>
 * <li>{@code config}: {@code UrlManager.getBaseConfig()}, reply {@code data: [{name, value}…]}
 * kept as that JSON array text in preferences "baseconfig", key "baseconfig" (read by the
 * select widgets with fastjson).</li>
 * </ul>
 * The version last loaded for each is kept in preferences "version" under the same three keys.
 */
public class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Passed as the method argument of OkhttpFactory.start; subclasses use them too.
     */
    static final int METHOD_GET = 4097;
    static final int METHOD_POST = 4098;
    /**
     * Request codes kept apart from the subclasses' own (FindReleaseActivity uses 301 and 302),
     * since every result passes through this onActivityResult first.
     */
    private static final int REQUEST_AVATAR_CAMERA = 31001;
    private static final int REQUEST_AVATAR_ALBUM = 31002;
    private static final int REQUEST_AVATAR_CROP = 31003;
    /**
     * Bound, in pixels, for decoding a photo file into a bitmap before upload.
     */
    private static final int AVATAR_SIZE = 400;
    private static final String STATE_RELOADED = "base_reloaded";

    public static final String VERSION_PREFS = "version";
    public static final String KEY_COMMUNITY = "community";
    public static final String KEY_DEPARTMENT = "department";
    public static final String KEY_CONFIG = "config";

    /** Loading dialog, created before the subclass's onCreate body runs. */
    public LoadingDialog dialog;
    /** The login token ("" when signed out); set by {@link #initSharePrefrence()}. */
    public String token = "";
    /** The server root, e.g. "http://host:port"; set by {@link #initSharePrefrence()}. */
    public String baseUri = "";
    public UrlManager urlManager;
    /** Screen width in pixels. */
    public int screenWidth;
    /** True while this screen is in the foreground (subclasses set it in onResume). */
    public boolean isTop;

    /** The action of the avatar upload in progress (between picking and uploading). */
    private ActionEntity avatarAction;
    /** Set once this screen was recreated to show data that had to be fetched first. */
    private boolean reloaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag comes back after recreate(), so a screen reloads itself for fetched data at
        // most once, even across the recreation it triggers.
        reloaded = savedInstanceState != null && savedInstanceState.getBoolean(STATE_RELOADED, false);
        dialog = new LoadingDialog(this);
        urlManager = new UrlManager(this);
        screenWidth = DisplayUtil.getScreenWidth(this);
        // Runs before the subclass body, so token and baseUri are already set when the subclass
        // starts.
        initSharePrefrence();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Carries reloaded into the recreated instance; without it a failing load could recreate
        // the screen over and over.
        outState.putBoolean(STATE_RELOADED, reloaded);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: with Back_Index 3, the resumed screen drops it to 2 and closes; the next drops
        // it to 1 and closes; the third drops it to 0 and stays. So a value of n closes n−1
        // resumed screens.
        if (Global.Back_Index > 0) {
            Global.Back_Index--;
            if (Global.Back_Index > 0) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        // Dismissing here is what makes leaving the screen close the MODAL pop-up.
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        super.onPause();
        isTop = false;
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /** Reads {@link #token} and {@link #baseUri} from preferences "token" (keys "token", "baseuri"). */
    public void initSharePrefrence() {
        SharedPreferences sp = getSharedPreferences("token", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        baseUri = sp.getString("baseuri", "");
    }

    /**
     * Puts {@code title} in the layout's title view (id tv_title) and makes its back button (id
     * ll_back) close the screen. Call after setContentView.
     */
    public void initTitleBar(String title) {
        View titleView = findViewById(R.id.tv_title);
        // The instanceof check also covers a layout without tv_title, where findViewById returns
        // null.
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
        View back = findViewById(R.id.ll_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /** Stops the location updates (see {@link LocationManager}). */
    public void stopLocation() {
        LocationManager.stopLocation();
    }

    // ---------------------------------------------------------------- caches

    /**
     * Compares the {@code version} object of a server response with the versions of the cached
     * lists and reloads each list whose version changed. A response without {@code version}, or
     * not JSON, changes nothing.
     */
    public void checkVersion(String result) {
        if (IsNullOrEmpty.isEmpty(result)) {
            return;
        }
        VersionEntity version;
        try {
            // optJSONObject gives null when "version" is missing or is not an object. Text that is
            // not JSON throws and is ignored below.
            JSONObject v = new JSONObject(result).optJSONObject("version");
            if (v == null) {
                return;
            }
            // Each version is null when its key is missing or JSON null, and changed() then leaves
            // that cache alone.
            version = new VersionEntity();
            version.setCommunity(text(v, KEY_COMMUNITY));
            version.setConfig(text(v, KEY_CONFIG));
            version.setDepartment(text(v, KEY_DEPARTMENT));
        } catch (JSONException e) {
            return;
        }
        SharedPreferences cached = getSharedPreferences(VERSION_PREFS, Context.MODE_PRIVATE);
        // A version never stored reads as null, so any non-empty version triggers the first load.
        if (changed(version.getCommunity(), cached.getString(KEY_COMMUNITY, null))) {
            loadCommunity(version.getCommunity(), false);
        }
        if (changed(version.getDepartment(), cached.getString(KEY_DEPARTMENT, null))) {
            loadDepartment(version.getDepartment(), false);
        }
        if (changed(version.getConfig(), cached.getString(KEY_CONFIG, null))) {
            loadConfig(version.getConfig());
        }
    }

    /**
     * For a screen that found no usable community cache: loads the list into the cache and, once
     * it is there, recreates the screen so that it reads it (once; a second failure only shows a
     * message). Returns null, since the list is not there yet when this returns.
     */
    public DistrictEntity getBaseCommunity() {
        // A null version means saveCache stores the list but not a version, so the next response
        // carrying a version still reloads it.
        loadCommunity(null, true);
        return null;
    }

    /** Same as {@link #getBaseCommunity()} for the department cache. Returns null. */
    public DepartmentUserEntity getBaseDepartment() {
        loadDepartment(null, true);
        return null;
    }

    private void loadCommunity(final String version, final boolean showOnScreen) {
        String url;
        try {
            url = urlManager.getArea();
        } catch (DalmevioNetworkDisableException e) {
            return;
        }
        fetch(url, showOnScreen, new Payload() {
            @Override
            public boolean store(JSONObject reply) throws Exception {
                JSONArray data = reply.optJSONArray("data");
                if (data == null) {
                    return false;
                }
                // DistrictEntity is parsed from an object holding the array under "data", so the
                // bare array is wrapped first.
                JSONObject whole = new JSONObject();
                whole.put("data", data);
                DistrictEntity entity = JSON.parseObject(whole.toString(), DistrictEntity.class,
                        Feature.SupportNonPublicField);
                // The version is written only after the data is stored. A failed load leaves the
                // old version, so it is tried again on the next response.
                saveCache("district", "district", serialize(entity), KEY_COMMUNITY, version);
                return true;
            }
        });
    }

    private void loadDepartment(final String version, final boolean showOnScreen) {
        String url;
        try {
            url = urlManager.getDepartment();
        } catch (DalmevioNetworkDisableException e) {
            return;
        }
        fetch(url, showOnScreen, new Payload() {
            @Override
            public boolean store(JSONObject reply) throws Exception {
                JSONObject data = reply.optJSONObject("data");
                if (data == null) {
                    return false;
                }
                DepartmentUserEntity entity = JSON.parseObject(data.toString(), DepartmentUserEntity.class,
                        Feature.SupportNonPublicField);
                saveCache("userinfo", "departmentuser", serialize(entity), KEY_DEPARTMENT, version);
                return true;
            }
        });
    }

    private void loadConfig(final String version) {
        String url;
        try {
            url = urlManager.getBaseConfig();
        } catch (DalmevioNetworkDisableException e) {
            return;
        }
        // Config loads always run in the background, so they never show the dialog or recreate the
        // screen.
        fetch(url, false, new Payload() {
            @Override
            public boolean store(JSONObject reply) {
                JSONArray data = reply.optJSONArray("data");
                if (data == null) {
                    return false;
                }
                saveCache("baseconfig", "baseconfig", data.toString(), KEY_CONFIG, version);
                return true;
            }
        });
    }

    /** Turns a successful reply into a cache entry; false when the reply has no usable data. */
    private interface Payload {
        boolean store(JSONObject reply) throws Exception;
    }

    /**
     * GETs {@code url}; a reply with code 0 goes to {@code payload}. In the background
     * (showOnScreen false) failures are only logged; otherwise the loading dialog is shown, a
     * failure shows a message, and a stored list recreates the screen.
     */
    private void fetch(final String url, final boolean showOnScreen, final Payload payload) {
        if (showOnScreen) {
            // The dialog is shown only for on-screen loads; every path below that shows it also
            // dismisses it.
            dialog.show();
        }
        OkhttpFactory.getInstance().start(METHOD_GET, url, null, new SuccessfulCallback() {
            @Override
            public void success(String result) {
                boolean stored = false;
                try {
                    JSONObject reply = new JSONObject(result);
                    // A reply without "code" is read as 0.
                    if (reply.optInt("code", 0) == CodeException.SUCCESS) {
                        stored = payload.store(reply);
                    } else if (showOnScreen) {
                        dialog.dismiss();
                        CodeException.DealCode(BaseActivity.this, result);
                        // Returns early so the toast below is not shown on top of DealCode's
                        // handling.
                        return;
                    }
                } catch (Exception e) {
                    // A parse or serialize failure in store() leaves stored false, so an on-screen
                    // load shows the failure toast.
                    Log.w(TAG, "bad reply from " + url, e);
                }
                if (!showOnScreen) {
                    return;
                }
                dialog.dismiss();
                // Recreates only the first time. If the list is stored again after a reload,
                // nothing is shown, and a finishing screen is never recreated.
                if (stored && !reloaded && !isFinishing()) {
                    // Set before recreate() so onSaveInstanceState passes true to the new
                    // instance.
                    reloaded = true;
                    recreate();
                } else if (!stored) {
                    Toast.makeText(BaseActivity.this, R.string.load_data_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void success(InputStream is, long length) {
                // A stream reply stores nothing; on-screen loads only lose the dialog.
                if (showOnScreen) {
                    dialog.dismiss();
                }
            }
        }, new FailCallback() {
            @Override
            public void fail(String message) {
                Log.w(TAG, "loading " + url + " failed: " + message);
                if (showOnScreen) {
                    dialog.dismiss();
                    NetTool.showExceptionDialog(BaseActivity.this, message);
                }
            }
        });
    }

    private void saveCache(String file, String key, String value, String versionKey, String version) {
        // commit() writes synchronously, so the screen recreated right after reads the new value.
        // The data is written before its version, so the version never refers to data that is not
        // there yet.
        getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
        if (version != null) {
            getSharedPreferences(VERSION_PREFS, Context.MODE_PRIVATE).edit().putString(versionKey, version).commit();
        }
    }

    /**
     * Java-serializes {@code value} into text the same way the cache readers decode it:
     * ISO-8859-1 characters, URL-encoded.
     */
    static String serialize(Serializable value) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(value);
        oos.close();
        // ISO-8859-1 maps each byte 0–255 to one character, so decoding the string with the same
        // charset gives back the exact bytes. URL-encoding keeps the control characters of the
        // serialized form out of the stored string.
        return URLEncoder.encode(bos.toString("ISO-8859-1"), "UTF-8");
    }

    private static String text(JSONObject json, String key) {
        // Returns Java null, not text, for a missing key or a JSON null.
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    private static boolean changed(String version, String cached) {
        // A null or empty version never counts as a change, nor does one equal to the cached
        // version.
        return !IsNullOrEmpty.isEmpty(version) && !version.equals(cached);
    }

    // ---------------------------------------------------------------- bottom pop-up (MODAL)

    /**
     * Shows the pop-up of a MODAL action at the bottom of {@code anchor}: its topDetail, data and
     * bottomDetail blocks drawn by DetailView, data scrolling within {@code height} dp when that
     * is above 0. A touch outside closes it; so does leaving the screen.
     */
    public void updatePopwindow(LinearLayout anchor, PopEntity popEntity) {
        if (popEntity == null) {
            return;
        }
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        Map popMap = new HashMap();
        new DetailView(this, popEntity.getTopDetail(), screenWidth, popMap).initDetailView(content);
        ScrollView scroll = new ScrollView(this);
        LinearLayout data = new LinearLayout(this);
        data.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(data);
        new DetailView(this, popEntity.getData(), screenWidth, popMap).initDetailView(data);
        // A height of 0 or less lets the data block wrap its content, so it does not scroll within
        // a fixed height.
        content.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                popEntity.getHeight() > 0 ? DisplayUtil.dip2px(this, popEntity.getHeight()) : ViewGroup.LayoutParams.WRAP_CONTENT));
        new DetailView(this, popEntity.getBottomDetail(), screenWidth, popMap).initDetailView(content);
        // Focusable, so it takes the touches. The background drawable set next is what lets an
        // outside touch dismiss a PopupWindow on older Android versions; 0x66000000 is a
        // semi-transparent black.
        bottomPop = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        bottomPop.setBackgroundDrawable(new ColorDrawable(0x66000000));
        bottomPop.setOutsideTouchable(true);
        bottomPop.showAtLocation(anchor != null ? anchor : getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Holds only the latest pop-up; this is the one onPause dismisses.
     */
    private PopupWindow bottomPop;

    // ---------------------------------------------------------------- avatar upload

    /**
     * Lets the user take or pick a photo at the bottom of {@code anchor}, has the user crop it in
     * CropImageActivity (unless the action's {@code no_cut}), takes its centre square and uploads it to the action's {@code uri} (after {@code uri_param}'s "http" entry, else
     * after {@link #baseUri}) as the multipart part "image_file", with the {@code uri_param}
     * entries and the client keys as fields. The reply goes to {@link CodeException#DealPost}.
     */
    public void UploadCropAvatar(LinearLayout anchor, ActionEntity action) {
        if (action == null) {
            return;
        }
        // Kept until the picture comes back in onActivityResult. It is not saved in the instance
        // state, so results arriving while it is null are ignored.
        avatarAction = action;
        LinearLayout menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        final PopupWindow pop = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menu.addView(menuItem(R.string.avatar_take_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                startForAvatar(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_AVATAR_CAMERA);
            }
        }));
        menu.addView(menuItem(R.string.avatar_pick_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pick.setType("image/*");
                startForAvatar(pick, REQUEST_AVATAR_ALBUM);
            }
        }));
        menu.addView(menuItem(R.string.dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        }));
        // A background drawable is needed for outside touches to dismiss the menu.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        View parent = anchor != null ? anchor : getWindow().getDecorView();
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private TextView menuItem(int text, View.OnClickListener listener) {
        TextView item = new TextView(this);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        item.setTextColor(Color.BLACK);
        int pad = DisplayUtil.dip2px(this, 14);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(listener);
        return item;
    }

    private void startForAvatar(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            NetTool.showExceptionDialog(this, getString(R.string.avatar_no_app));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the RESULT_OK test below, because the crop screen answers with
        // CropImageActivity.RESULT_CROP.
        if (requestCode == REQUEST_AVATAR_CROP && resultCode == CropImageActivity.RESULT_CROP
                && data != null && avatarAction != null) {
            Bitmap cropped = ImageUtils.getImageThumbnail(data.getStringExtra("croppath"), AVATAR_SIZE, AVATAR_SIZE);
            if (cropped != null) {
                uploadAvatar(cropped, avatarAction);
            }
            return;
        }
        // Other request codes are left to subclasses, which call this method first.
        if (requestCode != REQUEST_AVATAR_CAMERA && requestCode != REQUEST_AVATAR_ALBUM) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || avatarAction == null) {
            return;
        }
        Bitmap picture = null;
        if (requestCode == REQUEST_AVATAR_CAMERA) {
            // Without an output file, the camera returns only a small bitmap under the "data"
            // extra.
            Object thumb = data.getExtras() == null ? null : data.getExtras().get("data");
            if (thumb instanceof Bitmap) {
                picture = (Bitmap) thumb;
            }
        } else if (data.getData() != null) {
            String path = ImageUtils.getFilePathByFileUri(this, data.getData());
            if (path != null) {
                picture = ImageUtils.getImageThumbnail(path, AVATAR_SIZE, AVATAR_SIZE);
            }
        }
        if (picture == null) {
            NetTool.showExceptionDialog(this, getString(R.string.avatar_read_failed));
            return;
        }
        // Unless the action says no_cut, the user crops the picture first (CropImageActivity).
        File taken = avatarAction.isNo_cut() ? null : ImageUtils.saveToCache(this, picture, "avatar_");
        if (taken != null) {
            Intent crop = new Intent(this, CropImageActivity.class);
            crop.putExtra("imagepath", taken.getAbsolutePath());
            startActivityForResult(crop, REQUEST_AVATAR_CROP);
            return;
        }
        uploadAvatar(picture, avatarAction);
    }

    private void uploadAvatar(Bitmap picture, ActionEntity action) {
        // Example: a 640×480 picture with image_width 300 becomes a 300×300 centre square; with no
        // image_width it becomes 480×480.
        int size = Math.min(picture.getWidth(), picture.getHeight());
        if (action.getImage_width() > 0) {
            size = Math.min(size, action.getImage_width());
        }
        Bitmap square = ThumbnailUtils.extractThumbnail(picture, size, size);
        File file = ImageUtils.saveToCache(this, square, "avatar_");
        if (file == null) {
            NetTool.showExceptionDialog(this, getString(R.string.avatar_read_failed));
            return;
        }
        Map<String, String> uriParam = ActionUtil.parseUriParam(action.getUri_param());
        // The uri_param entries, including "http", are sent as fields. The client keys put below
        // replace entries of the same name.
        Map<String, Object> fields = new HashMap<String, Object>(uriParam);
        String host = uriParam.get("http");
        // Reads the token again, since it may have changed after onCreate.
        initSharePrefrence();
        fields.put("token", token);
        fields.put("b_v", String.valueOf(urlManager.getVersion()));
        fields.put("b_p", "android");
        fields.put("udid", urlManager.getUdId());
        fields.put("b_w", UrlManager.getScreenWidth(this) + "");
        // Host and uri are joined with no separator, so one of them must supply the slash.
        String url = (IsNullOrEmpty.isEmpty(host) ? baseUri : host) + (action.getUri() == null ? "" : action.getUri());
        dialog.show();
        OkhttpFactory.getInstance().post_file(this, url, fields, file, new SuccessfulCallback() {
            @Override
            public void success(String result) {
                dialog.dismiss();
                CodeException.DealPost(BaseActivity.this, result);
            }

            @Override
            public void success(InputStream is, long length) {
                dialog.dismiss();
            }
        }, new FailCallback() {
            @Override
            public void fail(String message) {
                dialog.dismiss();
                NetTool.showExceptionDialog(BaseActivity.this, message);
            }
        }, "image_file");
    }
}
