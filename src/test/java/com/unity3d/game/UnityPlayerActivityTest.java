/*
 * Checks that the app's launch intent names UnityPlayerActivity, and that starting it stores the
 * activity in ACT and the real screen size in FUllWidth and FUllHeight.
 */
package com.unity3d.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UnityPlayerActivityTest {
    @Test
    public void launcherActivityRecordsItselfAndTheScreenSize() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest, so this fails if another activity becomes the
        // launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());

        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();
        assertSame(activity, UnityPlayerActivity.ACT);
        // 360 by 640 dp at xxhdpi, 3 px per dp, gives 1080 by 1920 px.
        assertEquals(1080, UnityPlayerActivity.FUllWidth);
        assertEquals(1920, UnityPlayerActivity.FUllHeight);
    }
}
