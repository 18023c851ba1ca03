// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what this game calls.
// The public fields are what the ad server would send; VivoNativeAd sets the listener.
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NativeResponse {
    public String title, desc, iconUrl, adMarkUrl, adMarkText, adTag;
    public int materialMode, adType, appStatus;
    public int[] imgDimensions = {0, 0};
    public List<String> imgUrl = new ArrayList<>();
    public Bitmap adLogo;
    public NativeAdListener listener;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }

    public String getAdMarkText() {
        return adMarkText;
    }

    public String getAdTag() {
        return adTag;
    }

    public int getMaterialMode() {
        return materialMode;
    }

    public int getAdType() {
        return adType;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public int[] getImgDimensions() {
        return imgDimensions;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public void registerView(VivoNativeAdContainer container, View button) {
        registerView(container, button, null);
    }

    /** A click on the container or the button reports onClick; registering reports onAdShow. */
    public void registerView(VivoNativeAdContainer container, View button, NativeVideoView videoView) {
        View.OnClickListener click = v -> listener.onClick(this);
        container.setOnClickListener(click);
        if (button != null) {
            button.setOnClickListener(click);
        }
        listener.onAdShow(this);
    }
}
