/*
 * Reports stat events as one debug log line each under the StatTracker tag; reportWithCode adds a
 * code and a second parameter set to the line.
 */
package com.qq.e.comm.plugin.stat;

import android.util.Log;

/** Writes stat events to the log. */
public final class StatTracker {
    private static final String TAG = "StatTracker";

    private StatTracker() {
    }

    public static void report(int eventId, StatParams params) {
        Log.d(TAG, "event=" + eventId + " params=" + params);
    }

    public static void reportWithCode(int eventId, StatParams params, int code, StatParams extra) {
        Log.d(TAG, "event=" + eventId + " code=" + code + " params=" + params + " extra=" + extra);
    }
}
