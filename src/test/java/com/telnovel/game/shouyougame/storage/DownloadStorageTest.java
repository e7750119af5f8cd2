/*
 * Exercises DownloadStorage's insert, update, gets and delete on one DownloadModel, against the
 * database whose schema class SYConfig names. The model is inserted in state 1 with no progress,
 * then updated to 1500 of 4000 bytes in state 4. It is read back with gets(null), which returns
 * every kept row, and finally deleted by its download id, leaving nothing kept.
 */
package com.telnovel.game.shouyougame.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.zenlanor.fz.syframework.SYConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The download queue kept across runs: DownloadStorage on the inner database that SYSchema creates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadStorageTest {

    @Test
    public void keepsUpdatesAndDropsADownload() throws Exception {
        // As CyouSYFramework configures the framework.
        SYConfig.SCHEMA_CLASS = "com.telnovel.game.shouyougame.config.SYSchema";
        DownloadStorage storage = new DownloadStorage(RuntimeEnvironment.getApplication());
        DownloadModel model = new DownloadModel();
        // The download id is the package name's hashCode, the same key the download tests look
        // models up by.
        model.setDownloadId("com.example.game.luobo".hashCode());
        model.setGameId(1010);
        model.setPackageName("com.example.game.luobo");
        model.setGameName("保卫萝卜");
        model.setfSize(4000);
        model.setState(1);
        assertTrue(storage.insert(model));

        model.setdSize(1500);
        model.setState(4);
        assertTrue(storage.update(model));
        // gets(null) applies no filter, so the single inserted model is the only row returned.
        List<DownloadModel> kept = storage.gets(null);
        assertEquals(1, kept.size());
        assertEquals("保卫萝卜", kept.get(0).getGameName());
        assertEquals(1500, kept.get(0).getdSize());
        assertEquals(4, kept.get(0).getState());

        // Deletion is by download id alone; the other fields of the model play no part.
        assertTrue(storage.delete(model.getDownloadId()));
        assertEquals(0, storage.gets(null).size());
    }
}
