/*
 * Runs a Runnable later on the main thread by posting it to a Handler bound to the main looper.
 */
package com.qq.e.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadUtil {
    private MainThreadUtil() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
