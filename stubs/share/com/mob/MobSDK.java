/*
 * Stand-in for the ShareSDK/MobSDK share library, which cannot be had here; it reaches no share
 * platform. See cn.sharesdk.onekeyshare.OnekeyShare for what a share does.
 */
package com.mob;

import android.content.Context;

/** The SDK start-up; the stand-in has nothing to set up. */
public class MobSDK {
    /**
     * Does nothing here, unlike MobSDK, which initializes the SDK.
     */
    public static void init(Context context) {
    }
}
