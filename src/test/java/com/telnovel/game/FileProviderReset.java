package com.telnovel.game;

import android.support.v4.content.FileProvider;

import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * FileProvider keeps the folders of its paths (res/xml/apk_paths.xml) for the life of the process, as on a
 * device, whose storage card stays where it is; each test has a storage card folder of its own, so the
 * provider reads its paths again for each test (Robolectric calls this as it sets a test's application up).
 */
public class FileProviderReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }
}
