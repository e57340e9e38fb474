/*
 * Keeps, per application, the time of the last heartbeat for each tag and for the global key, and
 * answers whether a new one is due. A yes also records the given time, so the check and the update
 * happen together under the instance lock.
 */
package com.google.firebase.s;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Heartbeat storage: the last heartbeat of each tag, and the global one, in SharedPreferences.
 * A heartbeat is due when none was recorded in the 24 hours before the given time.
 */
class HeartBeatInfoStorage {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String GLOBAL = "fire-global";
    private static HeartBeatInfoStorage instance;

    private final Context context;
    private final SharedPreferences preferences;

    private HeartBeatInfoStorage(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }

    // One storage per application.
    static synchronized HeartBeatInfoStorage getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A different application context replaces the cached instance, and with it the
        // preferences it reads.
        if (instance == null || instance.context != application) {
            instance = new HeartBeatInfoStorage(application);
        }
        return instance;
    }

    synchronized boolean shouldSendSdkHeartBeat(String tag, long millis) {
        // The tag- prefix keeps tag keys apart from the global key.
        return due("tag-" + tag, millis);
    }

    synchronized boolean shouldSendGlobalHeartBeat(long millis) {
        return due(GLOBAL, millis);
    }

    // A due heartbeat is recorded at once.
    private boolean due(String key, long millis) {
        // Because of contains, the first check for a key is due whatever millis is. With 1000
        // stored, 1000 + DAY_MILLIS - 1 is not due but 1000 + DAY_MILLIS is, and a millis earlier
        // than the stored one is never due.
        if (preferences.contains(key) && millis - preferences.getLong(key, 0) < DAY_MILLIS) {
            return false;
        }
        // apply updates the in-memory value at once, so the next check in this process already
        // sees the new time.
        preferences.edit().putLong(key, millis).apply();
        return true;
    }
}
