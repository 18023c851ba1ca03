/*
 * Requests one native ad from the ad SDK and, once it loads, renders it into a vertical
 * LinearLayout added to the inherited ACT activity's content. load() starts the request, and
 * nativeAdListener passes a non-empty result to showAd(), which picks a renderer from the
 * response's material mode. Each renderer inflates its layout, fills text and images (images
 * through Picasso), draws the ad mark with renderAdLogoAndTag, adds the view to the shared
 * container, and registers it with the response. Image sizes that depend on measured widths are
 * set in one-shot global-layout listeners, because widths are zero until the first layout pass.
 */
package com.unity3d.game.ad;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.unity3d.game.R;
import com.unity3d.game.UnityPlayerActivity;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public class NativeModel extends UnityPlayerActivity {
    private NativeAdParams adParams;
    private NativeAdParams.Builder builder;
    private VivoNativeAd vivoNativeAd;
    /**
     * Holds the list from the last successful load; only its first element is ever rendered.
     */
    private List<NativeResponse> nativeResponseList;
    /**
     * Created on the first showAd call and reused afterwards; it is emptied before each render.
     */
    private LinearLayout llContainer;

    //视频播放控件
    private NativeVideoView videoView;

    /**
     * Every call builds new params and a new ad object. The result arrives asynchronously in
     * nativeAdListener.
     */
    public void load(){
        // 构造广告请求参数NativeAdParams
        builder = new NativeAdParams.Builder("YOUR_NATIVE_POSITION_ID");
        builder.setAdCount(1);
        adParams = builder.build();
        // 构造信息流自渲染广告对象
        vivoNativeAd = new VivoNativeAd(ACT, adParams, nativeAdListener);
        // 加载广告
        vivoNativeAd.loadAd();
    }
    /**
     * 广告请求监听
     */
    private NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onADLoaded(List<NativeResponse> list) {
            // A null or empty list, or a null first entry, is ignored, so the previously loaded
            // list and the view on screen stay as they were.
            if (list == null || list.size() <= 0
                    || list.get(0) == null) {
                return;
            }
            nativeResponseList = list;
            showLog("onADLoaded");
            showAd();
        }

        @Override
        public void onNoAD(AdError adError) {
            showLog("广告加载失败：" + adError);
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            showLog("onClick -- " + nativeResponse.getTitle());
        }

        @Override
        public void onAdShow(NativeResponse nativeResponse) {
            showLog("onAdShow");
        }

    };

    /**
     * Public, so it can be called again to re-render the last loaded ad. It does nothing until a
     * load has succeeded.
     */
    public void showAd() {
        if (nativeResponseList != null && nativeResponseList.size() > 0) {
            if (llContainer == null) {
                llContainer = new LinearLayout(ACT);
                llContainer.setOrientation(LinearLayout.VERTICAL);
                // Added once as a full-width, wrap-height layer over the activity's existing
                // content.
                ACT.addContentView(llContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Clearing first keeps at most one ad view in the container.
            llContainer.removeAllViews();
            NativeResponse nativeResponse = nativeResponseList.get(0);
            if (nativeResponse != null) {
                // 根据广告物料类型选择不同的自渲染样式
                int materialMode = nativeResponse.getMaterialMode();
                // Modes -1, 1, 2, 3 and 4 each map to a renderer. Any other value renders nothing,
                // but the container has already been cleared.
                switch (materialMode) {
                    case -1:
                        showLog("无法识别样式");
                        showNoneImageAd(nativeResponse, llContainer);
                        break;
                    case 1:
                        showLog("组图样式");
                        showMultiImageAd(nativeResponse, llContainer);
                        break;
                    case 2:
                        showLog("大图样式");
                        showLargeImageAd(nativeResponse, llContainer);
                        break;
                    case 3:
                        showLog("小图样式");
                        showTinyImageAd(nativeResponse, llContainer);
                        break;
                    case 4:
                        showLog("原生视频，可自行控制是否自动播放");
                        showVideo(nativeResponse, llContainer);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 大图模式
     */
    private void showLargeImageAd(final NativeResponse nativeResponse, ViewGroup container) {
        final VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(ACT).inflate(R.layout.layout_stream_large_image, null);
        final ImageView ivImage = adView.findViewById(R.id.iv_image);
        ImageView ivIcon = adView.findViewById(R.id.iv_icon);
        final LinearLayout llAppInfo = adView.findViewById(R.id.ll_app_info);
        TextView tvAppTitle = adView.findViewById(R.id.tv_app_title);
        Button btnInstall = adView.findViewById(R.id.btn_install);
        TextView tvTitle = adView.findViewById(R.id.tv_title);
        // Sizing waits for the first layout pass, when ivImage has a measured width. The listener
        // removes itself, so this block runs only once.
        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older versions
                // only have the older method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // 根据图片真实宽高及当前控件宽度，调整图片高度，防止变形
                int width = nativeResponse.getImgDimensions()[0];
                int height = nativeResponse.getImgDimensions()[1];
                // Scales the height to keep the source aspect ratio. For example, a 1280x720 image
                // in a view 1080 wide gives 720 * (1080 / 1280) = 607.5, which rounds to 608.
                int newHeight = Math.round(height * ((float) ivImage.getMeasuredWidth() / width));
                // This cast requires the image's parent in the inflated layout to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
                params.height = newHeight;
                ivImage.setLayoutParams(params);

                // The picture is loaded only after resizing, and only when at least one image URL
                // exists.
                if (nativeResponse.getImgUrl().isEmpty()) {
                    return;
                }
                Picasso.with(ACT).load(nativeResponse.getImgUrl().get(0)).noFade().into(ivImage);
            }
        });

        // Unlike the main image, the icon starts loading immediately rather than after layout.
        if (!TextUtils.isEmpty(nativeResponse.getIconUrl())) {
            Picasso.with(ACT).load(nativeResponse.getIconUrl()).into(ivIcon);
        }

        // Ad type 1 shows only the title line and hides the app info. Other types show the app
        // title instead, where type 8 hides the button and any other type gets a background chosen
        // by app status.
        if (nativeResponse.getAdType() == 1) {
            llAppInfo.setVisibility(View.GONE);
            tvTitle.setText(nativeResponse.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
            tvAppTitle.setText(nativeResponse.getTitle());
            if(nativeResponse.getAdType() == 8 ){
                btnInstall.setVisibility(View.GONE);
            }else{
                setButton(nativeResponse, btnInstall);
            }

        }

        renderAdLogoAndTag(nativeResponse, adView);

        container.addView(adView);
        // Registration happens after the view is added to the container, and the install button is
        // passed along with the ad view.
        nativeResponse.registerView(adView, btnInstall);
    }

    /**
     * 小图模式
     */
    private void showTinyImageAd(NativeResponse response, ViewGroup container) {
        VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(ACT).inflate(R.layout.layout_stream_tiny_image, null);
        ImageView ivImage = adView.findViewById(R.id.iv_image);

        TextView tvTitle = adView.findViewById(R.id.tv_title);

        // Checks for a null list, an empty list and a null first URL before loading; without an
        // image the title and ad mark are still shown.
        if (response.getImgUrl() != null && response.getImgUrl().size() > 0 && response.getImgUrl().get(0) != null) {
            Picasso.with(ACT).load(response.getImgUrl().get(0)).into(ivImage);
        }

        tvTitle.setText(response.getTitle());

        renderAdLogoAndTag(response, adView);

        container.addView(adView);
        // No button or video view is passed for this layout.
        response.registerView(adView, null, null);
    }

    /**
     * 原生视频，可自行控制是否自动播放
     */
    private void showVideo(NativeResponse response, ViewGroup container) {
        VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(ACT).inflate(R.layout.layout_stream_video, null);
        videoView = adView.findViewById(R.id.nvv_video);
        Button btnInstall = adView.findViewById(R.id.btn_install);
        TextView tvTitle = adView.findViewById(R.id.tv_title);

        tvTitle.setText(response.getTitle());

        renderAdLogoAndTag(response, adView);

        container.addView(adView);
        response.registerView(adView, btnInstall, videoView);

        // Playback starts right after registration, and the media listener, which only logs, is
        // attached after that.
        videoView.start();

        videoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                showLog("onVideoStart");
            }

            @Override
            public void onVideoPause() {
                showLog("onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                showLog("onVideoPlay");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                showLog("onVideoError");
            }

            @Override
            public void onVideoCompletion() {
                showLog("onVideoCompletion");
            }

            @Override
            public void onVideoCached() {
                showLog("onVideoCached");
            }
        });
    }

    /**
     * 三小图模式
     */
    private void showMultiImageAd(final NativeResponse nativeResponse, ViewGroup container) {
        final VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(ACT).inflate(R.layout.layout_stream_multi_image, null);
        final LinearLayout llMultiImage = adView.findViewById(R.id.ll_multi_image);

        final ImageView ivImage = adView.findViewById(R.id.iv_image);
        final ImageView ivImage1 = adView.findViewById(R.id.iv_image1);
        final ImageView ivImage2 = adView.findViewById(R.id.iv_image2);
        final LinearLayout llAppInfo = adView.findViewById(R.id.ll_app_info);
        TextView tvAppTitle = adView.findViewById(R.id.tv_app_title);
        Button btnInstall = adView.findViewById(R.id.btn_install);

        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // 根据图片真实宽高及当前控件宽度，调整图片高度，防止变形
                int width = nativeResponse.getImgDimensions()[0];
                int height = nativeResponse.getImgDimensions()[1];
                // Three images share the row, with 2dp taken out for the gaps. For example, a 1000
                // px row at density 3 gives (1000 - 6) / 3 = 331 px each. Then 720x480 source
                // dimensions give a height of 480 * 331 / 720 = 220.67, which rounds to 221.
                int imgWidth = (llMultiImage.getMeasuredWidth() - dp2px(ACT, 2)) / 3;
                int imgHeight = Math.round(height * ((float) imgWidth / width));
                // These casts require the three images' parents to be LinearLayouts. All three use
                // the first image's dimensions for their size.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
                params.width = imgWidth;
                params.height = imgHeight;
                ivImage.setLayoutParams(params);

                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ivImage1.getLayoutParams();
                params1.width = imgWidth;
                params1.height = imgHeight;
                ivImage1.setLayoutParams(params1);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ivImage2.getLayoutParams();
                params2.width = imgWidth;
                params2.height = imgHeight;
                ivImage2.setLayoutParams(params2);

                // Reads URLs 0 to 2 directly, so the response is expected to carry at least three
                // image URLs.
                Picasso.with(ACT).load(nativeResponse.getImgUrl().get(0)).noFade().into(ivImage);
                Picasso.with(ACT).load(nativeResponse.getImgUrl().get(1)).noFade().into(ivImage1);
                Picasso.with(ACT).load(nativeResponse.getImgUrl().get(2)).noFade().into(ivImage2);
            }
        });


        // Same branching as the large-image layout, except this layout has no separate title view
        // to fill.
        if (nativeResponse.getAdType() == 1) {
            llAppInfo.setVisibility(View.GONE);
        } else {
            tvAppTitle.setText(nativeResponse.getTitle());
            if(nativeResponse.getAdType() == 8 ){
                btnInstall.setVisibility(View.GONE);
            }else{
                setButton(nativeResponse, btnInstall);
            }
        }

        renderAdLogoAndTag(nativeResponse, adView);

        container.addView(adView);
        nativeResponse.registerView(adView, btnInstall);
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates. For example, 2dp at
     * density 2.75 is 5.5, which becomes 5.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 无图模式
     */
    private void showNoneImageAd(NativeResponse response, ViewGroup container) {
        VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(ACT).inflate(R.layout.layout_stream_no_image, null);
        ImageView ivIcon = adView.findViewById(R.id.iv_icon);
        TextView tvTitle = adView.findViewById(R.id.tv_title);
        TextView tvDesc = adView.findViewById(R.id.tv_desc);

        tvTitle.setText(response.getTitle());
        tvDesc.setText(response.getDesc());

        if (!TextUtils.isEmpty(response.getIconUrl())) {
            Picasso.with(ACT).load(response.getIconUrl()).into(ivIcon);
        }

        renderAdLogoAndTag(response, adView);

        container.addView(adView);
        // Like the tiny-image layout, this one registers only the ad view, with no button or video
        // view.
        response.registerView(adView, null, null);
    }


    /**
     * App status 0 selects the install background, 1 selects the open background, and any other
     * value selects the detail background.
     */
    private void setButton(NativeResponse response, Button btnInstall) {
        int status = response.getAPPStatus();
        switch (status) {
            case 0:
                btnInstall.setBackgroundDrawable(ACT.getResources().getDrawable(R.drawable.bg_install_btn));
                break;
            case 1:
                btnInstall.setBackgroundDrawable(ACT.getResources().getDrawable(R.drawable.bg_open_btn));
                break;
            default:
                btnInstall.setBackgroundDrawable(ACT.getResources().getDrawable(R.drawable.bg_detail_btn));
                break;
        }
    }

    /**
     * Chooses the first available ad mark: the SDK-provided bitmap, then the mark image URL loaded
     * through Picasso, then text. The text is the mark text, then the ad tag, then the literal
     * "广告". Exactly one of the logo image and the text view is left visible.
     */
    private void renderAdLogoAndTag(NativeResponse response, View adView) {
        ImageView ivAdLogo = adView.findViewById(R.id.iv_ad_mark_logo);
        TextView tvAdMarkText = adView.findViewById(R.id.tv_ad_mark_text);

        if (response.getAdLogo() != null) {
            ivAdLogo.setVisibility(View.VISIBLE);
            tvAdMarkText.setVisibility(View.GONE);
            ivAdLogo.setImageBitmap(response.getAdLogo());
        } else {
            if (!TextUtils.isEmpty(response.getAdMarkUrl())) {
                ivAdLogo.setVisibility(View.VISIBLE);
                tvAdMarkText.setVisibility(View.GONE);
                Picasso.with(ACT).load(response.getAdMarkUrl()).into(ivAdLogo);
            } else {
                String text;
                if (!TextUtils.isEmpty(response.getAdMarkText())) {
                    text = response.getAdMarkText();
                } else if (!TextUtils.isEmpty(response.getAdTag())) {
                    text = response.getAdTag();
                } else {
                    text = "广告";
                }
                tvAdMarkText.setVisibility(View.VISIBLE);
                ivAdLogo.setVisibility(View.GONE);
                tvAdMarkText.setText(text);
            }
        }
    }
}
