package com.dalmevio.chow.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.dalmevio.chow.R;

/**
 * Shows network and server error text to the user.
 */
public class NetTool {

    /**
     * Shows {@code message} in a "提示" dialog with a "确定" button. An empty message shows a
     * generic "请求失败". With a context that is not a live activity a toast is shown instead.
     */
    public static void showExceptionDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        String text = IsNullOrEmpty.isEmpty(message) ? context.getString(R.string.request_failed) : message;
        // A dialog needs an activity window. Any other context gets the text as a toast.
        if (!(context instanceof Activity)) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            return;
        }
        Activity activity = (Activity) context;
        // A finishing activity may no longer be able to show a dialog, so the text goes out as a
        // toast on the application context.
        if (activity.isFinishing()) {
            Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_tip_title)
                .setMessage(text)
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }
}
