/*
 * Checks how NativeModel renders a served native ad into the activity's content view. It covers
 * the layout each material mode picks, one ad view per container, the order in which the ad mark
 * is chosen, the install button by app status and ad type, the large image's height, and the log
 * when no ad comes. Each test serves an ad, loads a new NativeModel and drains the main looper
 * before reading the views.
 */
package com.unity3d.game.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.comm.plugin.image.ImageServer;
import com.unity3d.game.R;
import com.unity3d.game.UnityPlayerActivity;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NativeModelTest {
    private ImageServer server;
    private ViewGroup content;
    private NativeModel model;

    @Before
    public void start() throws Exception {
        // A 128 x 72 PNG answers every .png URL the ads use, image and mark URLs alike.
        server = new ImageServer(128, 72);
        content = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get().findViewById(android.R.id.content);
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Gives each ad a title naming its material mode, so a test can find it on screen, plus 1280 x
     * 720 dimensions and three image URLs on the local server.
     */
    private NativeResponse ad(int materialMode, int adType) {
        NativeResponse ad = new NativeResponse();
        ad.materialMode = materialMode;
        ad.adType = adType;
        ad.title = "Title " + materialMode;
        ad.imgDimensions = new int[] {1280, 720};
        ad.imgUrl = Arrays.asList(server.url("/0.png"), server.url("/1.png"), server.url("/2.png"));
        return ad;
    }

    /** Serves the ad, loads it as the game does, and returns the container. */
    private ViewGroup show(NativeResponse ad) {
        VivoNativeAd.serve(ad);
        model = new NativeModel();
        model.load();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest container is taken as the content view's last child.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private static boolean logged(String prefix) {
        return ShadowLog.getLogsForTag(UnityPlayerActivity.TAG).stream().anyMatch(item -> item.msg.startsWith(prefix));
    }

    /**
     * Searches depth first for a shown TextView with exactly this text; isShown also needs every
     * ancestor to be visible, so text in a hidden section does not count.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachMaterialModeRendersItsLayoutWithTheTitle() {
        // material mode, a view only its layout has, a view its layout lacks
        int[][] cases = {{-1, R.id.tv_desc, R.id.iv_image}, {1, R.id.ll_multi_image, R.id.tv_title},
                {2, R.id.ll_app_info, R.id.ll_multi_image}, {3, R.id.iv_image, R.id.ll_app_info}, {4, R.id.nvv_video, R.id.iv_image}};
        for (int[] c : cases) {
            // Every mode uses ad type 2 and must yield exactly one ad view, with its own view
            // present and another mode's view absent.
            ViewGroup container = show(ad(c[0], 2));
            assertEquals(1, container.getChildCount());
            View adView = container.getChildAt(0);
            assertNotNull(adView.findViewById(c[1]));
            assertNull(adView.findViewById(c[2]));
            assertTrue(showsText(adView, "Title " + c[0]));
        }
        // Mode 4's video view is expected to start and log onVideoStart.
        assertTrue(logged("onVideoStart"));
    }

    @Test
    public void containerHoldsOneAdOrNothing() {
        // Mode 7, which is not among the listed layouts, is expected to render nothing.
        assertEquals(0, show(ad(7, 2)).getChildCount());
        ViewGroup container = show(ad(3, 2));
        // Showing again must not add a second ad view.
        model.showAd();
        assertEquals(1, container.getChildCount());
    }

    /**
     * Exactly one of logo and text may be visible; a visible logo reports bitmap when it holds a
     * BitmapDrawable and url otherwise, and a visible text reports its string.
     */
    private String mark(NativeResponse ad) {
        View adView = show(ad).getChildAt(0);
        ImageView logo = adView.findViewById(R.id.iv_ad_mark_logo);
        TextView text = adView.findViewById(R.id.tv_ad_mark_text);
        assertNotEquals(logo.getVisibility(), text.getVisibility());
        if (logo.getVisibility() == View.VISIBLE) {
            return logo.getDrawable() instanceof BitmapDrawable ? "bitmap" : "url";
        }
        return text.getText().toString();
    }

    @Test
    public void adMarkIsChosenInItsOrder() {
        NativeResponse ad = ad(3, 2);
        ad.adLogo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        ad.adMarkUrl = server.url("/mark.png");
        ad.adMarkText = "mark";
        ad.adTag = "tag";
        // Each step removes the best remaining source: the logo bitmap, then the mark URL, then
        // the mark text, then the tag, and last a fixed default text.
        assertEquals("bitmap", mark(ad));
        ad.adLogo = null;
        assertEquals("url", mark(ad));
        // An empty string counts as absent, here and for the tag below.
        ad.adMarkUrl = "";
        assertEquals("mark", mark(ad));
        ad.adMarkText = null;
        assertEquals("tag", mark(ad));
        ad.adTag = "";
        assertEquals("广告", mark(ad));
    }

    @Test
    public void installButtonFollowsAppStatusAndAdType() {
        // App status 0 expects the install background, 1 the open background, and 5 the detail
        // background.
        int[][] cases = {{0, R.drawable.bg_install_btn}, {1, R.drawable.bg_open_btn}, {5, R.drawable.bg_detail_btn}};
        for (int[] c : cases) {
            NativeResponse ad = ad(2, 2);
            ad.appStatus = c[0];
            View button = show(ad).findViewById(R.id.btn_install);
            assertEquals(c[1], shadowOf(button.getBackground()).getCreatedFromResId());
        }
        // Clicking an install button is expected to log onClick with the ad's title.
        content.findViewById(R.id.btn_install).performClick();
        assertTrue(logged("onClick -- Title 2"));

        ViewGroup typeOne = show(ad(2, 1));
        // Ad type 1 hides the app-info row and type 8 hides the install button, while the title
        // still shows in both.
        assertEquals(View.GONE, typeOne.findViewById(R.id.ll_app_info).getVisibility());
        assertTrue(showsText(typeOne, "Title 2"));
        ViewGroup typeEight = show(ad(2, 8));
        assertEquals(View.GONE, typeEight.findViewById(R.id.btn_install).getVisibility());
        assertTrue(showsText(typeEight, "Title 2"));
    }

    @Test
    public void largeImageKeepsItsAspectRatioAndArrivesThroughPicasso() throws Exception {
        ImageView image = show(ad(2, 2)).findViewById(R.id.iv_image);
        // The image comes in the background; up to 200 rounds each advance the main looper 50 ms
        // and sleep 10 ms of real time, so the download can finish and post its result.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(image.getMeasuredWidth() > 0);
        // Height is width × 720 / 1280, rounded: a 1080 px width would give 607.5, so 608.
        assertEquals(Math.round(720 * (float) image.getMeasuredWidth() / 1280), image.getLayoutParams().height);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void noAdIsLogged() {
        // Serving no ad makes the load fail and log its failure message.
        VivoNativeAd.serve();
        new NativeModel().load();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("广告加载失败："));
    }
}
