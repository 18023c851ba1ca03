// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what this game calls.
// serve() stands for the ad server: it gives the ads that loadAd hands on.
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VivoNativeAd {
    private static final List<NativeResponse> served = new ArrayList<>();
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public static void serve(NativeResponse... ads) {
        served.clear();
        served.addAll(Arrays.asList(ads));
    }

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (served.isEmpty()) {
                listener.onNoAD(new AdError(402140, "no native ad to give"));
                return;
            }
            List<NativeResponse> ads = new ArrayList<>(served.subList(0, Math.min(params.getAdCount(), served.size())));
            for (NativeResponse ad : ads) {
                ad.listener = listener;
            }
            listener.onADLoaded(ads);
        });
    }
}
