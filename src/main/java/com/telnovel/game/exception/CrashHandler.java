/*
 * Records uncaught exceptions before the platform sees them. init installs the single instance as
 * the process-wide default handler and keeps whichever handler was installed before. When a thread
 * dies, uncaughtException first writes the stack trace to a timestamped file in a "crash" folder
 * under the app's files directory. It then passes the same thread and throwable to the earlier
 * handler, so the usual crash handling still runs. init must run before any crash can be caught,
 * because saveCrashInfo reads mContext.
 */
package com.telnovel.game.exception;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常的处理：把异常写到应用目录的 crash 文件里，再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /**
     * Created lazily in the synchronized getInstance, so every caller shares one handler.
     */
    private static CrashHandler sInstance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
        // Kept before replacing it so the crash can be chained on. init should run once: a second
        // call would capture this instance as the earlier handler, and uncaughtException would
        // then call itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The file is written first because the chained handler usually ends the process.
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        File dir = new File(mContext.getFilesDir(), "crash");
        // mkdirs returns false when the folder already exists; a real failure shows up as an
        // exception when the file is opened below.
        dir.mkdirs();
        // Names have one-second resolution. Two crashes in the same second get the same name, and
        // FileWriter without append replaces the earlier file.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".log";
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, name)));
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e(TAG, "Save crash info fail", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
