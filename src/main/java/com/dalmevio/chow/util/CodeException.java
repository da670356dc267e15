package com.dalmevio.chow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.WaspLoginActivity;
import com.dalmevio.chow.entity.ActionEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the server's response envelope {@code {"code": int, "desc": String, "data": …}}.
 * <p>
 * Codes the client knows:
 * <ul>
 * <li>{@value #SUCCESS}: success.</li>
 * <li>{@value #NOT_SIGNED_IN}: the token is missing, expired or unknown. The client clears its
 * saved token (preferences "token", key "token") and sends the user to sign in again. Servers
 * must answer this code for every request made without a valid token.</li>
 * <li>any other value: failure; {@code desc} is shown to the user.</li>
 * </ul>
 */
public class CodeException {
    public static final int SUCCESS = 0;
    /** The not-signed-in code (see the class comment). */
    public static final int NOT_SIGNED_IN = 401;

    /**
     * True when the response's {@code code} is 0 (a missing code counts as 0, as in the rest of
     * the app). Otherwise shows the server's {@code desc} (the raw text when the body is not JSON)
     * and returns false; for {@link #NOT_SIGNED_IN} it also clears the saved token and opens sign-in.
     */
    public static boolean DealCode(Activity activity, String result) {
        if (IsNullOrEmpty.isEmpty(result)) {
            NetTool.showExceptionDialog(activity, null);
            return false;
        }
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            NetTool.showExceptionDialog(activity, result);
            return false;
        }
        // A missing code, or one that is not a number, counts as success.
        int code = json.optInt("code", SUCCESS);
        if (code == SUCCESS) {
            return true;
        }
        String desc = json.optString("desc");
        if (code == NOT_SIGNED_IN) {
            // The token is cleared first, so later requests no longer carry the rejected one.
            clearToken(activity);
            String text = IsNullOrEmpty.isEmpty(desc) ? activity.getString(R.string.login_expired) : desc;
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            // Sign-in opens over the current screen, which is not closed.
            activity.startActivity(new Intent(activity, WaspLoginActivity.class));
            return false;
        }
        // The raw reply is shown when desc is empty.
        NetTool.showExceptionDialog(activity, IsNullOrEmpty.isEmpty(desc) ? result : desc);
        return false;
    }

    /**
     * Handles the reply to a POST: after {@link #DealCode} accepts it, a {@code data} object may
     * carry {@code desc} (shown as a toast), {@code alert} (shown in a dialog) and {@code action}
     * (run at once, with no view, row or form values).
     *
     * @return whether DealCode accepted the reply
     */
    public static boolean DealPost(Activity activity, String result) {
        if (!DealCode(activity, result)) {
            // DealCode has already shown the error.
            return false;
        }
        try {
            JSONObject data = new JSONObject(result).optJSONObject("data");
            if (data == null) {
                // An accepted reply without a data object is a plain success.
                return true;
            }
            String desc = data.optString("desc");
            if (!IsNullOrEmpty.isEmpty(desc)) {
                Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
            }
            String alert = data.optString("alert");
            if (!IsNullOrEmpty.isEmpty(alert)) {
                NetTool.showExceptionDialog(activity, alert);
            }
            JSONObject action = data.optJSONObject("action");
            if (action != null) {
                ActionEntity entity = JsonPaser.parseAction(action);
                // It runs after the toast and the alert are raised. With no row or form values, a
                // POST it starts sends only its uri_param entries and the client keys.
                new ActionUtil(activity, entity, null, null, null, null).ActionClick();
            }
        } catch (JSONException e) {
            // DealCode already parsed this body, so only parseAction can fail here. The reply
            // still counts as accepted.
            NetTool.showExceptionDialog(activity, result);
        }
        return true;
    }

    /** Forgets the saved login token. */
    public static void clearToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the token is gone before sign-in opens.
        sp.edit().putString("token", "").commit();
    }
}
