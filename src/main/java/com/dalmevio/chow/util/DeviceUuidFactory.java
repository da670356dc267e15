package com.dalmevio.chow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A stable per-installation device id. It is derived from ANDROID_ID when that is usable, else
 * random, and kept in the preferences file "device_id" so it stays the same across runs.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    /** The ANDROID_ID that a bug on some old devices gives every device. */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static volatile String uuid;

    public DeviceUuidFactory(Context context) {
        // This is double-checked locking: the volatile field lets later constructions skip both
        // the lock and the preferences read.
        if (uuid != null) {
            return;
        }
        synchronized (DeviceUuidFactory.class) {
            if (uuid != null) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            String id = prefs.getString(PREFS_DEVICE_ID, null);
            // The id is derived only when none is saved. After that the saved id is used, even if
            // ANDROID_ID changes.
            if (id == null) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (androidId != null && androidId.length() > 0 && !BROKEN_ANDROID_ID.equals(androidId)) {
                    // This is a name-based UUID, so the same ANDROID_ID always gives the same id.
                    id = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
                } else {
                    // A random id is used when ANDROID_ID is missing, empty or the broken shared
                    // value.
                    id = UUID.randomUUID().toString();
                }
                prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
            }
            // The field is static, so every instance returns the same id whatever Context it was
            // given.
            uuid = id;
        }
    }

    /** The device id as a UUID string, e.g. "3f2a…-…". */
    public String getDeviceUuid() {
        return uuid;
    }
}
