/*
 * Stand-in for the ShareSDK/MobSDK share library, which cannot be had here; it reaches no share
 * platform. See cn.sharesdk.onekeyshare.OnekeyShare for what a share does.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps each platform's developer settings as registered (key "Enable" = "true" turns it on). */
public class ShareSDK {
    private static final Map<String, HashMap<String, Object>> PLATFORMS = new LinkedHashMap<String, HashMap<String, Object>>();

    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> info) {
        PLATFORMS.put(name, new HashMap<String, Object>(info));
    }

    /** Names of the platforms registered with "Enable" "true", in order of registration. */
    public static synchronized String[] getEnabledPlatformNames() {
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (Map.Entry<String, HashMap<String, Object>> e : PLATFORMS.entrySet()) {
            if ("true".equals(e.getValue().get("Enable"))) {
                names.add(e.getKey());
            }
        }
        return names.toArray(new String[names.size()]);
    }
}
