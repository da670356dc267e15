package com.dalmevio.chow.album;

import android.content.Context;
import android.content.Intent;

/** 桌面图标角标：把数字广播给支持角标的桌面。 */
public class ActivityUtil {

    /**
     * Launchers that do not listen for this action ignore the broadcast, so the call has no
     * visible effect there.
     */
    public static void setBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch component there is no class name to send, so nothing is broadcast.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badge.putExtra("badge_count", count);
        badge.putExtra("badge_count_package_name", context.getPackageName());
        badge.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(badge);
    }
}
