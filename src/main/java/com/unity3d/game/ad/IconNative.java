package com.unity3d.game.ad;

import android.util.Log;

import com.unity3d.game.UnityPlayerActivity;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class IconNative extends UnityPlayerActivity {
    private UnifiedVivoFloatIconAd vivoFloatIconAd;
    private AdParams adParams;
    private int Location_x=20,Location_y=200;

    /**
     * horizontalAnchor is "right", "center" or anything else for left. verticalAnchor is
     * "bottom", "center" or anything else for top. x and y are offsets from that edge; signs are
     * dropped.
     */
    public  void load(String horizontalAnchor,String verticalAnchor,int x,int y){
        showLog("显示");
        Location_x=Math.abs(x);
        Location_y=Math.abs(y);
        // Keeps roughly 100 px of icon on screen. For example, with FUllWidth 1080 and x 1050, x
        // becomes 978.
        if (Math.abs(Location_x)+100>FUllWidth){
            Location_x=FUllWidth-100-2;
        }
        if (Math.abs(Location_y)+100>FUllHeight){
            Location_y=FUllHeight-100-2;
        }
        // Anchoring is applied after clamping. "bottom" measures the offset to the icon's far
        // edge, so y 200 on a 1920-high screen becomes 1620. "center" ignores the offset entirely.
        if(verticalAnchor.equalsIgnoreCase("bottom")){
            Location_y= FUllHeight-Location_y-100;
        }else if(verticalAnchor.equalsIgnoreCase("center")){
            Location_y=FUllHeight/2;
        }
        // Continuing the example, with "right" x becomes 1080 - 978 - 100 = 2.
        if (horizontalAnchor.equalsIgnoreCase("right")){
            Location_x=FUllWidth-Location_x-100;
        }else if(horizontalAnchor.equalsIgnoreCase("center")){
            Location_x=FUllWidth/2;
        }

        // A new ad object is created on every call. The previous one is destroyed first.
        AdDestroy();
        adParams = new AdParams.Builder("YOUR_ICON_POSITION_ID").build();
        vivoFloatIconAd = new UnifiedVivoFloatIconAd(ACT, adParams, floatIconAdListener);
        vivoFloatIconAd.loadAd();
    }
    private UnifiedVivoFloatIconAdListener floatIconAdListener = new UnifiedVivoFloatIconAdListener() {
        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
            showLog("onAdShowIcon=================");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.d(TAG, "onAdFailed: " + vivoAdError.toString());
            showLog("onAdFailed: " + vivoAdError.toString() + "Icon=================");
        }

        @Override
        public void onAdReady() {
            Log.d(TAG, "onAdReady");
            showLog("onAdReadyIcon=================");
            // The icon is shown as soon as it is ready, at the position computed in load.
            showAd();
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
            showLog("onAdClickIcon=================");
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "onAdClose");
            showLog("onAdCloseIcon=================");
        }

    };
    protected void showAd() {
        if (vivoFloatIconAd != null) {
            vivoFloatIconAd.showAd(ACT, Location_x, Location_y);
            showLog("现在显示");
        }
    }
    public void AdDestroy(){
        if (vivoFloatIconAd != null){
            vivoFloatIconAd.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vivoFloatIconAd != null) {
            vivoFloatIconAd.destroy();
        }
    }

}
