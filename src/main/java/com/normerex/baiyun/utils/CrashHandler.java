/*
 * Records uncaught exceptions to a file before the usual crash handling goes on. init installs the
 * single instance as the default handler and remembers the previous one. uncaughtException logs
 * the exception and writes a device line and the stack trace to a new file under the app's files
 * directory. It then hands the exception to that previous handler.
 */
package com.normerex.baiyun.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception with the device and app version to files/crash/crash-<time>.log,
 * then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Not storing itself when init runs twice keeps uncaughtException from calling itself
        // without end.
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        // mContext is set only by init, so init must run before any crash reaches this point.
        File dir = new File(mContext.getFilesDir(), "crash");
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")))) {
            out.println(Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                    + " app " + PhoneInfo.getInstance().getAppVersionName(mContext));
            ex.printStackTrace(out);
        } catch (Exception e) {
            // Catching every Exception here keeps a failed write from stopping the hand-off below.
            Log.e("CrashHandler", "cannot write the crash log", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
