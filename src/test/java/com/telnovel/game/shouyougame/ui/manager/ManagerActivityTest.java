/*
 * Before each test, installs one package into the shadow package manager with versionCode 5 and
 * versionName 0.5. The test then starts SYInitService and opens the manager screens. The same
 * ManagerActivity class is built twice, with REQUESRT_MANAGER_TYPE choosing between the
 * installed-games list and the update list. The update list is expected to show 1.0.0, newer than
 * the installed 0.5.
 */
package com.telnovel.game.shouyougame.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.shouyougame.config.SYInitService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SYInitService at start, then the manager: its options, the installed games and the update list of an older installed game. */
@RunWith(RobolectricTestRunner.class)
public class ManagerActivityTest {

    @Before
    public void setUp() {
        GameCentre.online();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game.menghuan";
        game.versionCode = 5;
        game.versionName = "0.5";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // Only this package is installed, so it is the one game the manager lists.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
    }

    @Test
    public void listsTheInstalledGameAndItsUpdate() throws Exception {
        // As MainActivityNew does at start: SYInitService loads the downloads and the installed games.
        Robolectric.buildService(SYInitService.class).create();
        final ManagerOptionActivity options = Robolectric.buildActivity(ManagerOptionActivity.class).setup().get();
        // The options screen is awaited before the manager screens are built, after the service
        // has been created.
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(options, "下载")));

        Intent installed = new Intent().putExtra(ManagerActivity.REQUESRT_MANAGER_TYPE, ManagerActivity.TYPE_MANAGER_MANAGE);
        final ManagerActivity manage = Robolectric.buildActivity(ManagerActivity.class, installed).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(manage, "梦幻西游")));

        Intent updates = new Intent().putExtra(ManagerActivity.REQUESRT_MANAGER_TYPE, ManagerActivity.TYPE_MANAGER_UPDATE);
        final ManagerActivity update = Robolectric.buildActivity(ManagerActivity.class, updates).setup().get();
        // The update list shows the newer version 1.0.0 of the game installed at 0.5.
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(update, "1.0.0")));
    }
}
