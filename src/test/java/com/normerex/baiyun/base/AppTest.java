/*
 * Checks the application's start-up in two passes. The onCreate that Robolectric runs first leaves
 * the default uncaught-exception handler untouched. A second onCreate after a login logs a push
 * alias built from the user's aid. It also installs a crash handler that writes a log under
 * files/crash and passes the throwable on to the handler that was default before it. The finally
 * block restores the original default handler and logs out, so later tests don't inherit either.
 */
package com.normerex.baiyun.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.utils.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void firstOpenStartsStorageOnly_laterOpenAlsoInstallsCrashHandlerAndPushAlias() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getAppContext());
        assertSame(app, BaseApp.getContext());
        assertTrue(App.Companion.getAppViewModel() instanceof AppViewModel);
        // the first open skipped initialize(): neither CrashHandler nor Bugly took the crashes
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        assertNotSame(CrashHandler.getInstance(), before);
        assertFalse(before != null && before.getClass().getName().startsWith("com.tencent.bugly"));

        List<Throwable> handedOn = new ArrayList<>();
        // The recording handler becomes the default before the second onCreate, so the crash
        // handler installed there captures it as the one to pass crashes on to; handedOn then
        // shows that the chain reached it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            AccountManager.getInstance().login(new Gson().fromJson(
                    "{\"app_token\":\"T\",\"user_info\":{\"aid\":\"8183\"}}", UserInfo.class), 0);
            app.onCreate(); // a later open
            // The logged message must carry the aid 8183 taken from the login JSON above.
            assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.equals("setAlias 0 8183")));

            // CrashHandler took the handler that was in place (Bugly wraps it in turn)
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            assertEquals("boom", handedOn.get(0).getMessage());
            // Only the first file is read; the directory is expected to hold the log written by
            // the uncaughtException call just above.
            File[] logs = new File(app.getFilesDir(), "crash").listFiles();
            assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            AccountManager.getInstance().loginOut();
        }
    }
}
