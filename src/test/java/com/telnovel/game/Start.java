/*
 * Runs the app from the host as a single JUnit test, with native graphics so drawing produces real
 * pixels. The class setup starts StandInServer before Robolectric creates the application. start()
 * then calls host(), launches an activity and follows each in-package intent it starts until ten
 * quiet rounds pass. The nested shadows take effect only because @Config lists them. host() is
 * public so other tests can prepare storage, network and native graphics before building their
 * screens.
 */
package com.telnovel.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.telnovel.game.stub.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (README, "Start"): the host's part, not a test. Runs the app under Robolectric as Android
 * would: starts the stand-in server, lets Robolectric create the manifest's application, starts the
 * launcher from the manifest (or, given -Dstart=ACTIVITY and optional -Dstart.extras=k=v;k=v, that
 * activity by intent, as `am start` does), follows the activities it starts until none follows, prints
 * the visible texts and writes a PNG of the window to target/screens/.
 * A tab host's tabs run as on Android: Robolectric's own TabHost, TabSpec, ActivityGroup and TabActivity
 * shadows only record the tabs and never start a tab's activity, so the shadows below put Android's own
 * code back, and the activity thread gets the system context and the package manager the SDK sandbox
 * check that Android 15 makes when it starts an embedded activity (LocalActivityManager) asks for.
 * The input method answers as Android's does: hiding the soft keyboard is true only when it hid a shown one, and
 * the focused text field is the view it serves (Robolectric's answer true and false always).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Start.AndroidTabHost.class, Start.AndroidTabSpec.class, Start.AndroidActivityGroup.class,
        Start.AndroidTabActivity.class, Start.AndroidPackageManager.class, Start.AndroidInputMethodManager.class})
public class Start {

    // An empty shadow intercepts no method, so the platform's own TabHost code runs, while
    // ShadowViewGroup's view group handling is kept.
    @Implements(TabHost.class)
    public static class AndroidTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class AndroidTabSpec {
    }

    // The same empty-shadow approach applies here; AndroidTabActivity extends it so TabActivity
    // keeps the group's real behaviour.
    @Implements(ActivityGroup.class)
    public static class AndroidActivityGroup extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class AndroidTabActivity extends AndroidActivityGroup {
    }

    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class AndroidPackageManager extends ShadowApplicationPackageManager {
        @Implementation
        protected String getSdkSandboxPackageName() {
            return "com.android.sdksandbox";
        }
    }

    @Implements(InputMethodManager.class)
    public static class AndroidInputMethodManager extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean hideSoftInputFromWindow(IBinder windowToken, int flags, ResultReceiver resultReceiver) {
            // Visibility is read before super hides the keyboard, because the hide would change
            // it: shown then hidden returns true, already hidden returns false.
            boolean shown = isSoftInputVisible();
            super.hideSoftInputFromWindow(windowToken, flags, resultReceiver);
            return shown;
        }

        @Implementation
        @Override
        protected boolean isActive(View view) {
            // Both conditions must hold, so neither a focused button nor an unfocused text field
            // counts as served.
            return view.isFocused() && view.onCheckIsTextEditor();
        }
    }

    /**
     * Gives the activity thread the system context that Android's has from the start, and lets the
     * native graphics look up their Java classes (libnativehelper's JniConstants, first used by a pixel
     * copy or a decoder's file check) on the main thread: when the image loader's threads are the first
     * to use them, at once, the lookup fails and the JVM aborts ("JniConstants: Class not found: java/nio/...").
     * The SD card is mounted, 8 GB with 4 GB free, as on a device (Robolectric's host has none, and 0 B free).
     */
    public static void host() {
        // The call is made only for its effect on the activity thread; the returned context is
        // discarded.
        ReflectionHelpers.callInstanceMethod(ActivityThread.currentActivityThread(), "getSystemContext");
        // A 1x1 pixel copy into a 4-byte buffer (one ARGB_8888 pixel) makes the first native class
        // lookup happen here, on the main thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        // 2 << 20 is 2,097,152 blocks and 1 << 20 is 1,048,576; at Robolectric's 4096-byte block
        // that is 8 GiB in total and 4 GiB free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2 << 20, 1 << 20, 1 << 20);
        Application app = RuntimeEnvironment.getApplication();
        // The device is on Wi-Fi, with the type name Android gives it (Robolectric's network keeps none).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // The Wi-Fi info becomes the active network, so a connectivity check made by the app finds
        // it connected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // Android keeps the network's arrival, the network in it, as a sticky broadcast, which a receiver gets as it registers.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
    }

    /** Up before Robolectric creates the application, whose passport init asks the passport for a session. */
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        host();
        Application app = RuntimeEnvironment.getApplication();
        // An empty property means no -Dstart was given, so the manifest's launcher intent is used.
        String name = System.getProperty("start", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name);
            // Pairs are split on ";" and each at its first "=", so a value may itself contain "=";
            // a pair without "=" is skipped. For example, "a=b=c;x" gives the string extra a =
            // "b=c" and drops x.
            for (String pair : System.getProperty("start.extras", "").split(";")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
        }
        Activity activity = launch(intent);
        // Follow the activities that each one starts, letting time and the network run meanwhile.
        for (int quiet = 0; quiet < 10; ) {
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents without a component or for another package are not launched and count as
            // quiet rounds.
            if (next != null && next.getComponent() != null
                    && app.getPackageName().equals(next.getComponent().getPackageName())) {
                // The previous activity is not destroyed; only the last one launched is printed
                // and drawn.
                activity = launch(next);
                quiet = 0;
            } else {
                quiet++;
            }
        }
        System.out.println("== " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            printTexts(dialog.getWindow().getDecorView());
        }
        // The file is named after the activity's simple class name, so a later run of the same
        // screen overwrites it.
        File png = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so Bitmap.compress ignores the quality of 100.
        screen(activity, dialog).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== " + png.getPath());
    }

    private static Activity launch(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        System.out.println("-> " + component.getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** One step of time: half a second of the main looper, and real time for the background threads. */
    private static void settle() throws InterruptedException {
        // Sleeping first gives background threads real time to post their answers; the looper idle
        // then runs what they posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void printTexts(View view) {
        // Only shown text views with non-empty text are printed, depth first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static Bitmap screen(Activity activity, Dialog dialog) {
        View decor = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // The activity is laid out at exactly the screen size; the dialog below gets at most that
        // size and is then centred.
        layout(decor, w, h, View.MeasureSpec.EXACTLY);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            layout(top, w, h, View.MeasureSpec.AT_MOST);
            // Centres the dialog; for example, a 400-pixel-wide dialog on a 480-pixel screen
            // shifts right by 40.
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        return bitmap;
    }

    /** Lays out a window that Robolectric left unmeasured, at most the screen's size. */
    private static void layout(View view, int w, int h, int mode) {
        // Views that already have a size are left alone, so a window Robolectric has laid out
        // keeps its layout.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, mode), View.MeasureSpec.makeMeasureSpec(h, mode));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }
}
