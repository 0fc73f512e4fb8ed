/*
 * Static helpers shared by the home screen tests. They start and stop StandInServer through
 * IpManager's server property, set the installed version, log in through the real request path,
 * and run the main looper until a condition holds. They also lay a screen out, press back, and
 * read texts and started intents. login relies on waitFor because the request's callback runs only
 * once the main looper is idled. stopServer also logs out, so each test starts logged out.
 */
package com.normerex.baiyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normerex.baiyun.bean.BaseBean;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.http.IRequestListener;
import com.normerex.baiyun.net.IpManager;
import com.normerex.baiyun.server.StandInServer;
import com.normerex.baiyun.utils.AccountManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the home/personal screen tests: the server stand-in, login, waiting, views. */
abstract class JHomeTestSupport {

    static void startServer() {
        // The address returned by StandInServer.start(0) is stored under
        // IpManager.SERVER_PROPERTY.
        System.setProperty(IpManager.SERVER_PROPERTY, StandInServer.start(0));
    }

    static void stopServer() {
        // Logging out before stopping the server keeps one test's session out of the next test.
        AccountManager.getInstance().loginOut();
        StandInServer.stop();
        System.clearProperty(IpManager.SERVER_PROPERTY);
    }

    /** The version name the package manager reports for the app. */
    static void installedVersion(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the PackageInfo that Robolectric keeps for the app, so later package manager
        // lookups report this versionName.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    /** Runs main-looper tasks until the condition holds (answers arrive from the server thread). */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s. The looper is idled before each check so that tasks posted by other
        // threads run, and the sleep gives those threads time. The final assertTrue checks once
        // more, so a condition that became true at the deadline still passes.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Logs in through APIService and AccountManager, as the login screens do. */
    static UserInfo login(String cid, String user, String password) {
        // The list is a box the callback can fill. onFail adds null, so a failed request ends the
        // wait and then fails on the code check with a NullPointerException.
        final List<BaseBean<UserInfo>> answer = new ArrayList<>();
        APIService.getInstance().requestLogin(cid, user, password, new IRequestListener<BaseBean<UserInfo>>() {
            @Override
            public void onSuccess(BaseBean<UserInfo> result) {
                answer.add(result);
            }

            @Override
            public void onFail(Object error) {
                answer.add(null);
            }
        });
        waitFor(() -> !answer.isEmpty());
        // Only a 200 answer is accepted; its data is then stored as the logged-in user, with 0
        // passed as the second argument.
        assertEquals(200, answer.get(0).code);
        AccountManager.getInstance().login(answer.get(0).data, 0);
        return answer.get(0).data;
    }

    /** Lays the screen out at a phone's size, so lists bind their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // 1080 x 1920 with EXACTLY specs fixes the size. Without a measure and layout pass,
        // RecyclerViews create no rows and texts() would find nothing in them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static void pressBack(Activity activity) {
        // Both the down and the up event are sent, so a screen that acts on either one sees the
        // press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Texts of every visible TextView under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view is skipped with its whole subtree, so a visible child under a
        // hidden parent is never read.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Depth-first: a view's own text comes before its children's texts, and children follow in
        // index order.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The activity the screen started last, checked against the expected class. */
    static Intent started(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so each call checks a
        // different start; if nothing was started the intent is null and getComponent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
