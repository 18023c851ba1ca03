package com.unity3d.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.game.ad.IconNative;
import com.unity3d.game.ad.NativeModel;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example, not a test: it plays the game's scripts under Robolectric. It starts the launcher
 * activity, hands the ad stand-ins what the ad server would send, loads the float icon and the native ad
 * as the scripts do, and prints the log lines and what is on screen. Run: mvn test -Dtest=GameHost
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GameHost {
    @Test
    public void play() {
        // setup() runs onCreate, which sets ACT and the screen size the ad classes read.
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnifiedVivoFloatIconAd.serve(true);
        NativeResponse ad = new NativeResponse();
        ad.materialMode = 2;
        ad.adType = 2;
        ad.title = "A served native ad";
        ad.adTag = "广告";
        ad.imgDimensions = new int[] {1280, 720};
        VivoNativeAd.serve(ad);

        // Called as the game's scripts call it.
        new IconNative().load("right", "bottom", 150, 300);
        new NativeModel().load();
        // Idles the main looper so queued loads and callbacks finish before printing.
        shadowOf(Looper.getMainLooper()).idle();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayerActivity.TAG)) {
            System.out.println("log: " + item.msg);
        }
        System.out.println("screen " + UnityPlayerActivity.FUllWidth + "x" + UnityPlayerActivity.FUllHeight + ", on it:");
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Views that are not visible are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getResourceEntryName needs a real id, so a view without one prints no id.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " at (" + view.getLeft() + ", "
                + view.getTop() + ") " + view.getWidth() + "x" + view.getHeight());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
