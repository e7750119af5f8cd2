/*
 * Checks that the manifest and resources the build produced are the ones Robolectric loads. The
 * launcher intent must resolve to GuideActivity, app_name must keep its fixed number, and the
 * application's label must read as that string. The test runs with the plain Application, so none
 * of the app's own start-up code runs.
 */
package com.telnovel.game;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The manifest and the aapt-built resources reach the app: the launcher and its label resolve. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildPipelineTest {

    @Test
    public void manifestNamesTheLauncherAndResourcesKeepTheirNumbers() {
        Application app = RuntimeEnvironment.getApplication();
        // Limited to the app's own package, so only its launcher activity can answer.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertEquals("com.telnovel.game.GuideActivity", launcher.activityInfo.name);
        // 0x7f080001 is the number the first commit's R files give app_name.
        assertEquals(0x7f080001, R.string.app_name);
        // The label loaded from the application info must equal the app_name string, so the
        // manifest's label has to point at that resource.
        assertEquals(app.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }
}
