package com.zenlanor.sdk.image;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

/** The loader's decoding of a cached picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsyncImageLoaderTest {

    @Test
    public void fallbackDecodeAfterAnOutOfMemoryErrorKeepsThePicture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The decode that getImageFile falls back to when decoding the cached file ran out of memory; no screen size is set.
        Method fallback = AsyncImageLoader.class.getDeclaredMethod("safeDecodeFileBitmap", String.class);
        fallback.setAccessible(true);
        Bitmap bitmap = (Bitmap) fallback.invoke(new AsyncImageLoader(), file.getPath());
        assertEquals(64, bitmap.getWidth());
        assertEquals(48, bitmap.getHeight());
    }
}
