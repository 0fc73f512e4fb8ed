package com.normerex.baiyun.start;

import com.normerex.baiyun.server.StandInServer;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README "Start the app"): starts the server stand-in, points the app at it
 * (system property baiyun.server) and shows the launcher under Robolectric (ShowScreen).
 */
public class StartApp {

    public static void main(String[] args) {
        String url = StandInServer.start(0);
        System.setProperty("baiyun.server", url);
        System.out.println("Server stand-in: " + url);
        Result result = new JUnitCore().run(ShowScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        StandInServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
