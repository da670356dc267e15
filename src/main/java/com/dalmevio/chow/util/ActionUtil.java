package com.dalmevio.chow.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.BaseActivity;
import com.dalmevio.chow.activity.CustomApplicationActivity;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.ExamActivity;
import com.dalmevio.chow.activity.ImageSelectActivity;
import com.dalmevio.chow.activity.InputActivity;
import com.dalmevio.chow.activity.MapLocationActivity;
import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.activity.NearByMapActivity;
import com.dalmevio.chow.activity.ReportActivity;
import com.dalmevio.chow.activity.RingActivity;
import com.dalmevio.chow.activity.SearchActivity;
import com.dalmevio.chow.activity.SearchBarReportActivity;
import com.dalmevio.chow.activity.SearchHouseActivity;
import com.dalmevio.chow.activity.SignNameActivity;
import com.dalmevio.chow.activity.TabDetailActivity;
import com.dalmevio.chow.activity.TestMapActivity;
import com.dalmevio.chow.activity.UploadImageActivity;
import com.dalmevio.chow.activity.UploadVideoActivity;
import com.dalmevio.chow.activity.WaspDetailActivity;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.ui.dialog.LoadingDialog;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs a server-described {@link ActionEntity}: {@code new ActionUtil(activity, action, view,
 * params, formMap, name).ActionClick()}. {@code type} holds one of the codes in {@link Global}
 * (200-215). Handled here:
 * <ul>
 * <li>POST (202): POSTs to {@code uri} (after {@code uri_param}'s "http" entry, else after the
 * saved base address) the {@code uri_param} entries, then the row values ({@code params}), then
 * the form values ({@code formMap}), then the client keys token, b_v, b_p, udid, b_w. The reply
 * goes to {@link CodeException#DealPost}; when it succeeds and brings no action of its own, the
 * action's {@code back_index}/{@code refresh} are applied as for BACK.</li>
 * <li>PHONE (207): opens the dialler on {@code param} (or {@code content} when param is empty).</li>
 * <li>BACK (209): sets {@link Global#Back_Index} to {@code back_index} and
 * {@link Global#Back_refresh} to {@code refresh}, then closes this screen. BaseActivity closes
 * the screens below while Back_Index stays above 0.</li>
 * <li>OUTER (211): opens {@code url} (or the base address plus {@code uri}) in the browser.</li>
 * <li>CONFIRM (212): asks {@code msg} (or {@code title}) in a dialog; 确定 runs the nested
 * {@code action} with the same view, params, form values and name.</li>
 * <li>DETAIL (204) and WAP (210): open DetailActivity on {@code uri} (a WAP page's block holds the
 * web page's url); DIV (201): TabDetailActivity. Extras: actionUri = uri, uri, title (or name),
 * postMap = the POST fields below without the client keys.</li>
 * <li>MODAL (206): POSTs as for POST, takes the reply's data as the pop-up
 * ({@link Global#popEntity}) and shows it at the bottom of the detail page
 * (showBottomPopView).</li>
 * <li>UPLOADIMAGE (214): see {@link #uploadImage()}.</li>
 * <li>DEFAULT (200): opens the app's own screen named in {@code defaults} (no other type reads
 * that field), one of {@link #SCREENS}, with the extras action, uri, title (or name), baseUri
 * (the host plus uri: the request UploadVideoActivity starts with) and the POST fields as postMap and mappost.</li>
 * <li>LIST (205): MyListActivity on the host plus {@code uri}, the POST fields as mappost.</li>
 * <li>CHOOSE (208): sends a list row back to the form that opened the list (see choose()).</li>
 * <li>MAPROUND (215): opens NearByMapActivity with the extras of DETAIL (its points come from
 * {@code uri}).</li>
 * <li>INPUT (203): the form page InputActivity, with the extras of DETAIL.</li>
 * <li>MAP (213): MapLocationActivity showing {@code latitude}, {@code longitude}.</li>
 * </ul>
 * Other types are ignored (logged).
 */
public class ActionUtil {
    private static final String TAG = "ActionUtil";
    /**
     * The method code handed to OkhttpFactory.start() in request().
     */
    private static final int METHOD_POST = 4098;

    /** The screens DEFAULT opens, by the name given in the action's defaults field. */
    private static final Map<String, Class<?>> SCREENS = new HashMap<String, Class<?>>();

    static {
        // Keys must equal the defaults text exactly. A name not listed here makes DEFAULT log and
        // do nothing.
        SCREENS.put("CustomApplicationActivity", CustomApplicationActivity.class);
        SCREENS.put("SearchActivity", SearchActivity.class);
        SCREENS.put("ReportActivity", ReportActivity.class);
        SCREENS.put("ExamActivity", ExamActivity.class);
        SCREENS.put("SearchBarReportActivity", SearchBarReportActivity.class);
        SCREENS.put("UploadVideoActivity", UploadVideoActivity.class);
        SCREENS.put("RingActivity", RingActivity.class);
        SCREENS.put("TestMapActivity", TestMapActivity.class);
        SCREENS.put("SearchHouseActivity", SearchHouseActivity.class);
        // Pictures: the signature pad and the picture share.
        SCREENS.put("SignNameActivity", SignNameActivity.class);
        SCREENS.put("ImageSelectActivity", ImageSelectActivity.class);
    }

    private final Activity activity;
    private final ActionEntity action;
    private final View view;
    private final Map params;
    private final Map formMap;
    private final String name;

    /**
     * params holds the row values and formMap the form values. Either may be null, and putAll()
     * then adds nothing from it. view is only passed on to the nested action of CONFIRM.
     */
    public ActionUtil(Activity activity, ActionEntity action, View view, Map params, Map formMap, String name) {
        this.activity = activity;
        this.action = action;
        this.view = view;
        this.params = params;
        this.formMap = formMap;
        this.name = name;
    }

    /** Runs the action; does nothing for a null action or an unknown type. */
    public void ActionClick() {
        // A missing type is ignored silently. A type that is not a number is logged below.
        if (activity == null || action == null || IsNullOrEmpty.isEmpty(action.getType())) {
            return;
        }
        int type;
        try {
            // trim() lets " 202" parse. Any other non-integer text ends here.
            type = Integer.parseInt(action.getType().trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "unknown action type " + action.getType());
            return;
        }
        if (type == Global.POST) {
            post();
        } else if (type == Global.PHONE) {
            phone();
        } else if (type == Global.BACK) {
            back(action.getBack_index(), action.isRefresh());
        } else if (type == Global.OUTER) {
            outer();
        } else if (type == Global.CONFIRM) {
            confirm();
        } else if (type == Global.DETAIL || type == Global.WAP) {
            open(DetailActivity.class);
        } else if (type == Global.DIV) {
            open(TabDetailActivity.class);
        } else if (type == Global.MODAL) {
            modal();
        } else if (type == Global.LIST) {
            open(MyListActivity.class);
        } else if (type == Global.CHOOSE) {
            choose();
        } else if (type == Global.MAPROUND) {
            open(NearByMapActivity.class);
        } else if (type == Global.INPUT) {
            open(InputActivity.class);
        } else if (type == Global.MAP) {
            map();
        } else if (type == Global.UPLOADIMAGE) {
            uploadImage();
        } else if (type == Global.DEFAULT) {
            // A null defaults finds no screen, since SCREENS holds no null key, so it is logged
            // like an unknown name.
            Class<?> screen = SCREENS.get(action.getDefaults());
            if (screen == null) {
                Log.w(TAG, "no screen named " + action.getDefaults());
                return;
            }
            open(screen);
        } else {
            Log.w(TAG, "action type " + type + " is not handled");
        }
    }

    /**
     * UPLOADIMAGE: with picture types ({@code photos}) UploadImageActivity; without, the avatar:
     * {@link Global#actionEntity} and the page's uploadAvatar() (BaseActivity.UploadCropAvatar).
     */
    private void uploadImage() {
        // A non-empty photos list decides: the whole action goes to UploadImageActivity as the
        // extra "action".
        if (action.getPhotos() != null && !action.getPhotos().isEmpty()) {
            open(UploadImageActivity.class);
            return;
        }
        // Stored globally before the page's upload starts. Every later avatar action overwrites
        // it.
        Global.actionEntity = action;
        if (activity instanceof DetailActivity) {
            ((DetailActivity) activity).uploadAvatar();
        } else if (activity instanceof WaspDetailActivity) {
            ((WaspDetailActivity) activity).uploadAvatar();
        } else if (activity instanceof TabDetailActivity) {
            ((TabDetailActivity) activity).uploadAvatar();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).UploadCropAvatar(null, action);
        }
    }

    /** The uri_param entries, then the row values, then the form values. */
    private HashMap<String, String> fields() {
        // Later puts win. A form value replaces a row value, which replaces a uri_param entry of
        // the same key. For example, uri_param {"id":"1"} with row id=7 sends id=7. uri_param's
        // "http" entry is sent as a field too.
        HashMap<String, String> body = new HashMap<String, String>();
        body.putAll(parseUriParam(action.getUri_param()));
        putAll(body, params);
        putAll(body, formMap);
        return body;
    }

    /** uri_param's "http" entry, else the saved base address. */
    private String host() {
        // The host and uri are joined with no separator added. An http entry "H/" and uri "list"
        // give "H/list".
        String host = parseUriParam(action.getUri_param()).get("http");
        return IsNullOrEmpty.isEmpty(host) ? baseUri(activity) : host;
    }

    private void open(Class<?> screen) {
        Intent intent = new Intent(activity, screen);
        String title = IsNullOrEmpty.isEmpty(action.getTitle()) ? name : action.getTitle();
        intent.putExtra("action", action);
        // ExamActivity and MyListActivity read uri as the whole address.
        boolean whole = screen == ExamActivity.class || screen == MyListActivity.class;
        intent.putExtra("uri", whole ? host() + action.getUri() : action.getUri());
        intent.putExtra("actionUri", action.getUri());
        intent.putExtra("title", title);
        // A null uri counts as empty here, so baseUri is then the host alone.
        intent.putExtra("baseUri", host() + (action.getUri() == null ? "" : action.getUri()));
        // The same fields go out under both names, without the client keys. Each fields() call
        // builds a new map.
        intent.putExtra("postMap", fields());
        intent.putExtra("mappost", fields());
        activity.startActivity(intent);
    }

    /**
     * Hands the chosen row back to the form that opened this list: the "choosehouse" broadcast
     * with id = widget_id, value = the row's value under show_value, json = the row's values
     * (only the keys listed in select, comma-separated, when it is given); then closes the list.
     */
    private void choose() {
        Map<String, String> row = new HashMap<String, String>();
        // Null keys and null values in params are dropped before the row is sent.
        putAll(row, params);
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> e : row.entrySet()) {
                // Wrapping both sides in commas matches whole keys only. With select "id,name",
                // "id" is taken but "i" is not.
                if (IsNullOrEmpty.isEmpty(action.getSelect()) || ("," + action.getSelect() + ",").contains("," + e.getKey() + ",")) {
                    json.put(e.getKey(), e.getValue());
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "row values", e);
        }
        Intent intent = new Intent("choosehouse");
        intent.putExtra("id", action.getWidget_id());
        // This is null when show_value is not one of the row's keys.
        intent.putExtra("value", row.get(action.getShow_value()));
        intent.putExtra("json", json.toString());
        // Any receiver registered for "choosehouse" gets the row. The list screen this runs on
        // then closes.
        activity.sendBroadcast(intent);
        activity.finish();
    }

    /** Shows the action's point (latitude, longitude) on the map. */
    private void map() {
        Intent intent = new Intent(activity, MapLocationActivity.class);
        intent.putExtra("latitude", action.getLatitude());
        intent.putExtra("longitude", action.getLongitude());
        intent.putExtra("title", IsNullOrEmpty.isEmpty(action.getTitle()) ? name : action.getTitle());
        activity.startActivity(intent);
    }

    /** The form helper of the page the action runs on (its image fields and required fields), or null. */
    private InputActivity form() {
        // TabDetailActivity's helper comes from a static field, not from this instance.
        if (activity instanceof InputActivity) {
            return (InputActivity) activity;
        } else if (activity instanceof DetailActivity) {
            return ((DetailActivity) activity).getInputActivity();
        } else if (activity instanceof WaspDetailActivity) {
            return ((WaspDetailActivity) activity).getInputActivity();
        } else if (activity instanceof TabDetailActivity) {
            return TabDetailActivity.inputActivity;
        }
        return null;
    }

    private void modal() {
        request(new SuccessfulCallback() {
            @Override
            public void success(String result) throws JSONException {
                if (!CodeException.DealCode(activity, result)) {
                    // DealCode has already shown the error or opened sign-in, so no pop-up is
                    // shown.
                    return;
                }
                // If parsePop throws a JSONException, request() shows the raw reply instead.
                Global.popEntity = JsonPaser.parsePop(activity, result);
                if (activity instanceof DetailActivity) {
                    ((DetailActivity) activity).showBottomPopView();
                } else if (activity instanceof WaspDetailActivity) {
                    ((WaspDetailActivity) activity).showBottomPopView();
                } else if (activity instanceof TabDetailActivity) {
                    ((TabDetailActivity) activity).showBottomPopView();
                } else if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).updatePopwindow(null, Global.popEntity);
                }
            }

            @Override
            public void success(InputStream is, long length) {
            }
        }, false);
    }

    private void post() {
        // The required-field check runs only when form values were given and the page has a form
        // helper. A missing field stops the POST with a toast naming it.
        InputActivity form = formMap == null ? null : form();
        String missing = form == null ? null : form.getMissingField(formMap);
        if (missing != null) {
            Toast.makeText(activity, activity.getString(R.string.is_must_empty, missing), Toast.LENGTH_SHORT).show();
            return;
        }
        request(new SuccessfulCallback() {
            @Override
            public void success(String result) {
                boolean ok = CodeException.DealPost(activity, result);
                // When the reply brings its own action, DealPost has already run it and this
                // screen stays open. Otherwise, a back_index above 0 or a refresh closes the
                // screen as BACK does.
                if (ok && !carriesAction(result) && (action.getBack_index() > 0 || action.isRefresh())) {
                    back(action.getBack_index(), action.isRefresh());
                }
            }

            @Override
            public void success(InputStream is, long length) {
            }
        }, true);
    }

    /** POSTs the fields and the client keys to the host plus uri, with the loading dialog up meanwhile. */
    private void request(final SuccessfulCallback callback, boolean withForm) {
        HashMap<String, String> body = fields();
        UrlManager urlManager = new UrlManager(activity);
        // The client keys are put after fields(), so they replace any uri_param, row or form value
        // of the same name.
        body.put("token", urlManager.getOnlyToken());
        body.put("b_v", String.valueOf(urlManager.getVersion()));
        body.put("b_p", "android");
        body.put("udid", urlManager.getUdId());
        body.put("b_w", UrlManager.getScreenWidth(activity) + "");

        String url = host() + (action.getUri() == null ? "" : action.getUri());

        // A form's image fields: the uploaded pictures' addresses as fields, the new pictures as files.
        InputActivity form = withForm && formMap != null ? form() : null;
        Map<String, java.io.File[]> files = null;
        if (form != null) {
            // Picture addresses replace earlier fields of the same name.
            body.putAll(form.getAllUrlMap());
            files = form.getAllFileMap();
        }

        final LoadingDialog loading = new LoadingDialog(activity);
        // Every outcome closes it: a text reply, a stream reply and a failure.
        loading.show();
        SuccessfulCallback done = new SuccessfulCallback() {
            @Override
            public void success(String result) {
                // It is dismissed first, whatever the callback then does or throws.
                loading.dismiss();
                try {
                    callback.success(result);
                } catch (JSONException e) {
                    // A JSONException from the callback, such as modal's parsePop, shows the raw
                    // reply.
                    NetTool.showExceptionDialog(activity, result);
                }
            }

            @Override
            public void success(InputStream is, long length) {
                loading.dismiss();
            }
        };
        FailCallback failed = new FailCallback() {
            @Override
            public void fail(String message) {
                loading.dismiss();
                NetTool.showExceptionDialog(activity, message);
            }
        };
        // A form with new pictures goes as multipart through post_files. Everything else goes as a
        // plain POST.
        if (files != null && !files.isEmpty()) {
            OkhttpFactory.getInstance().post_files(activity, url, body, files, done, failed);
        } else {
            OkhttpFactory.getInstance().start(METHOD_POST, url, body, done, failed);
        }
    }

    private void phone() {
        String number = action.getParam();
        if (IsNullOrEmpty.isEmpty(number)) {
            number = action.getContent();
        }
        if (IsNullOrEmpty.isEmpty(number)) {
            return;
        }
        // A leading "tel:" is stripped, so "tel:123" and "123" both dial tel:123.
        number = number.trim();
        if (number.startsWith("tel:")) {
            number = number.substring(4);
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_dialer, Toast.LENGTH_SHORT).show();
        }
    }

    private void back(int backIndex, boolean refresh) {
        // These are set before finish(). Per the class comment, BaseActivity reads them on the
        // screens below and keeps closing while Back_Index stays above 0.
        Global.Back_Index = backIndex;
        Global.Back_refresh = refresh;
        activity.finish();
    }

    private void outer() {
        String url = action.getUrl();
        // url wins. uri is joined to the saved base only when url is empty, and nothing opens when
        // both are empty.
        if (IsNullOrEmpty.isEmpty(url) && !IsNullOrEmpty.isEmpty(action.getUri())) {
            url = baseUri(activity) + action.getUri();
        }
        if (IsNullOrEmpty.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_browser, Toast.LENGTH_SHORT).show();
        }
    }

    private void confirm() {
        // The title is used when msg is empty.
        String message = IsNullOrEmpty.isEmpty(action.getMsg()) ? action.getTitle() : action.getMsg();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_tip_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new ActionUtil runs the nested action with the same values. A null
                        // nested action does nothing, since ActionClick returns at once.
                        new ActionUtil(activity, action.getAction(), view, params, formMap, name).ActionClick();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /** The saved server root (preferences "token", key "baseuri"). */
    static String baseUri(Context context) {
        SharedPreferences sp = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        // This is an empty string when no base was saved, so host() then yields uri alone.
        return sp.getString("baseuri", "");
    }

    /** The entries of a flat JSON object text such as uri_param; empty for "", "{}" or bad JSON. */
    public static Map<String, String> parseUriParam(String uriParam) {
        Map<String, String> out = new HashMap<String, String>();
        if (IsNullOrEmpty.isEmpty(uriParam)) {
            return out;
        }
        try {
            JSONObject json = new JSONObject(uriParam);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers and booleans into text, so {"page":2} gives "2".
                out.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            // Bad JSON leaves the map empty rather than stopping the action.
            Log.w(TAG, "uri_param is not a JSON object: " + uriParam);
        }
        return out;
    }

    private static void putAll(Map<String, String> body, Map values) {
        if (values == null) {
            return;
        }
        for (Object o : values.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            // Null keys and null values are skipped. All others become text through toString().
            if (e.getKey() != null && e.getValue() != null) {
                body.put(e.getKey().toString(), e.getValue().toString());
            }
        }
    }

    private static boolean carriesAction(String result) {
        try {
            // Text that is not JSON, or a reply with no data object, counts as carrying no action.
            JSONObject data = new JSONObject(result).optJSONObject("data");
            return data != null && data.optJSONObject("action") != null;
        } catch (JSONException e) {
            return false;
        }
    }
}
