/*
 * Launches MainActivity under Robolectric. While the shown activity is finishing and the app has
 * started another, it builds that next activity from its intent. Between steps, settle runs the
 * main looper repeatedly with pauses so that server answers arriving on other threads can reach
 * the screen. The final screen's visible texts are printed, with hints in brackets for empty
 * fields, and its decor view is drawn to target/screen.png. Native graphics mode and the 360×640
 * dp qualifier give the drawing real pixels and a fixed size.
 */
package com.normerex.baiyun.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.normerex.baiyun.ui.main.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's run (not a test: StartApp runs it): launches the launcher activity through
 * the manifest's Application, follows the screens it opens, prints the texts of the one shown and
 * writes a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ShowScreen {

    @Test
    public void show() throws Exception {
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Intent next;
        // Checked left to right, so a screen that is not finishing stops the loop without taking
        // the next started intent. For example, a launcher that finishes after starting a login
        // screen leads to the login screen being shown.
        while (shown.isFinishing()
                && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, next).setup().get();
            settle();
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        printTexts(root);
        // setup has already laid out the decor view, so the bitmap matches the laid-out screen
        // size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
    }

    /** Lets the screen's requests to the server come back and their answers show. */
    private static void settle() throws InterruptedException {
        // Forty rounds of 50 ms give other threads about two seconds; the final idle runs anything
        // posted during the last sleep.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint. A view with neither prints nothing, but its
            // children are still walked.
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
