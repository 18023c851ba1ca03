package com.unity3d.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * The game's launcher activity. The game's scripts create the ad classes as plain objects, so the
 * running activity and its screen size are kept in static fields for them.
 */
public class UnityPlayerActivity extends Activity {
    public static final String TAG = "UnityPlayerActivity";
    /** The running activity. */
    public static Activity ACT;
    /** The screen size in px. */
    public static int FUllWidth, FUllHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance replaces the one held before.
        ACT = this;
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so this is the whole screen, e.g. 1080x1920 at
        // 360x640 dp xxhdpi.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        FUllWidth = metrics.widthPixels;
        FUllHeight = metrics.heightPixels;
    }

    public void showLog(String msg) {
        Log.d(TAG, msg);
    }
}
