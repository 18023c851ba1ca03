/*
 * Checks where IconNative puts its float icon in the activity's content view, that AdDestroy
 * removes it, and that a failed ad is only logged. Each load drains the main looper before the
 * asserts, and the icon is read as the content view's last child.
 */
package com.unity3d.game.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.game.UnityPlayerActivity;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The screen is 1080 x 1920 px. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class IconNativeTest {
    private ViewGroup content;

    @Before
    public void start() {
        content = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get().findViewById(android.R.id.content);
        // Makes the icon ad succeed unless a test serves otherwise.
        UnifiedVivoFloatIconAd.serve(true);
    }

    private IconNative load(String a, String b, int x, int y) {
        IconNative icon = new IconNative();
        icon.load(a, b, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        return icon;
    }

    private void assertIconAt(int x, int y) {
        View icon = content.getChildAt(content.getChildCount() - 1);
        assertEquals(x + "," + y, icon.getLeft() + "," + icon.getTop());
        // The icon is expected to be 100 px wide in every placement.
        assertEquals(100, icon.getWidth());
    }

    private static boolean logged(String prefix) {
        return ShadowLog.getLogsForTag(UnityPlayerActivity.TAG).stream().anyMatch(item -> item.msg.startsWith(prefix));
    }

    @Test
    public void iconIsClampedThenAnchored() {
        // From the right, x 1050 would put the 100 px icon at 1080 − 100 − 1050 = −70, and the
        // expected left is 2; 200 from the bottom gives 1920 − 100 − 200 = 1620.
        load("right", "bottom", 1050, 200);
        assertIconAt(2, 1620);
        // Zero offsets put the icon flush in the corner: 1080 − 100 = 980 and 1920 − 100 = 1820.
        load("right", "bottom", 0, 0);
        assertIconAt(980, 1820);
        // Out-of-range offsets are expected to be held at a left of 50 and a top of 1818.
        load("left", "top", -50, 5000);
        assertIconAt(50, 1818);
        // Centered anchors expect left 540 and top 960, half the screen, regardless of the small
        // offsets.
        load("center", "center", 10, 10);
        assertIconAt(540, 960);
    }

    @Test
    public void adDestroyTakesTheIconAway() {
        IconNative icon = load("right", "bottom", 20, 200);
        assertEquals(1, content.getChildCount());
        // Destroying is expected to remove the icon view and to log onAdCloseIcon.
        icon.AdDestroy();
        assertEquals(0, content.getChildCount());
        assertTrue(logged("onAdCloseIcon"));
    }

    @Test
    public void noIconAdIsLoggedAndNothingShown() {
        UnifiedVivoFloatIconAd.serve(false);
        // With no icon ad served, a failure is logged and no view is added.
        load("right", "bottom", 20, 200);
        assertTrue(logged("onAdFailed: "));
        assertEquals(0, content.getChildCount());
    }
}
