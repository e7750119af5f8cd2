/*
 * Installs one package into the shadow package manager and checks that MyReportActivity counts one
 * game, names its favourite category and lists the game by name. Both the category and the name
 * come from the loaded data for that package, so the first check waits and the second does not.
 */
package com.telnovel.game.shouyougame.ui.myreport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.telnovel.game.shouyougame.GameCentre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My report of the installed games. */
@RunWith(RobolectricTestRunner.class)
public class MyReportActivityTest {

    @Before
    public void setUp() {
        GameCentre.online();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game.menghuan";
        game.versionCode = 5;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // This package is the only game installed, hence the count of 1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
    }

    @Test
    public void reportsTheInstalledGames() throws Exception {
        final MyReportActivity report = Robolectric.buildActivity(MyReportActivity.class).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(report, "你安装了1款游戏，最爱角色扮演")));
        assertTrue(GameCentre.shows(report, "梦幻西游"));
    }
}
