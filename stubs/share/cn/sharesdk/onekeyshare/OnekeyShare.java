/*
 * Stand-in for the ShareSDK/MobSDK share library, which cannot be had here; it reaches no share
 * platform. See cn.sharesdk.onekeyshare.OnekeyShare for what a share does.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * The one-key share sheet: show() lists the platforms registered with ShareSDK; picking one
 * counts as a completed share on it (onComplete), closing the list without a pick as a cancel.
 */
public class OnekeyShare {
    private String[] imageArray;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setImageArray(String[] imageArray) {
        this.imageArray = imageArray;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final String[] names = ShareSDK.getEnabledPlatformNames();
        final boolean[] picked = new boolean[1];
        new AlertDialog.Builder(context)
                .setTitle("分享" + (imageArray == null ? 0 : imageArray.length) + "张图片到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked[0] = true;
                        if (callback != null) {
                            // Reports success on a pick without sharing; the real library reports
                            // after the platform replies.
                            callback.onComplete(new Platform(names[which]), 0, new HashMap<String, Object>());
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!picked[0] && callback != null) {
                            callback.onCancel(new Platform(""), 0);
                        }
                    }
                })
                .show();
    }
}
