// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what this game calls.
// serve() stands for the ad server: it says whether an icon ad is there to give.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoFloatIconAd {
    private static boolean served;
    private final UnifiedVivoFloatIconAdListener listener;
    private View icon;

    public static void serve(boolean available) {
        served = available;
    }

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (served) {
                listener.onAdReady();
            } else {
                listener.onAdFailed(new VivoAdError(402130, "no icon ad to give"));
            }
        });
    }

    /** Puts a 100 x 100 px icon in the activity's window, its top-left at (x, y). */
    public void showAd(Activity activity, int x, int y) {
        icon = new View(activity);
        icon.setBackgroundColor(Color.rgb(255, 152, 0));
        icon.setOnClickListener(v -> listener.onAdClick());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        params.leftMargin = x;
        params.topMargin = y;
        activity.addContentView(icon, params);
        listener.onAdShow();
    }

    public void destroy() {
        if (icon != null) {
            ((ViewGroup) icon.getParent()).removeView(icon);
            icon = null;
            listener.onAdClose();
        }
    }
}
