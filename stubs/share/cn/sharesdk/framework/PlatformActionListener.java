/*
 * Stand-in for the ShareSDK/MobSDK share library, which cannot be had here; it reaches no share
 * platform. See cn.sharesdk.onekeyshare.OnekeyShare for what a share does.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/** Told how a share ended. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
