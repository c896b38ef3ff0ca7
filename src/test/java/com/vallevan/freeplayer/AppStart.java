/*
 * Runs the app under Robolectric from its launcher activity until the screens settle, then reports
 * what shows. The backend is started on the port of the URL in R.string.config; a loop bounded by
 * eight seconds of wall time advances the main looper and builds each activity the current screen
 * starts. At the end a showing dialog, if any, is chosen over the activity, its texts are printed
 * and it is drawn into a PNG before the backend is stopped.
 */
package com.vallevan.freeplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevan.freeplayer.ui.WelcomeActivity;

import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: Robolectric is this app's host here. It starts the backend stand-in, launches
 * WelcomeActivity as the launcher does, runs the main looper and opens each screen the app asks
 * for, then prints the screen it shows and writes it to target/start.png.
 * Run with: mvn -B test -Pstart (kept out of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        backend.Backend.start(new URL(RuntimeEnvironment.getApplication().getString(R.string.config)).getPort());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The bound is wall-clock time; each pass moves the looper clock 100 ms, and the 20 ms
        // sleep gives background threads real time to post their results back.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The new screen is built through create, start and resume and becomes the one
                // whose started intents are followed; the previous one is not finished.
                screen = Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is drawn; otherwise the activity's decor view is.
        View shown = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName() + (shown != screen.getWindow().getDecorView() ? " with a dialog" : ""));
        printTexts(screen.getWindow().getDecorView());
        if (shown != screen.getWindow().getDecorView()) {
            printTexts(shown);
        }
        // The bitmap takes the size of the drawn view; createBitmap throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
        backend.Backend.stop();
    }

    /**
     * Recurses depth first, skipping views that are not VISIBLE together with all their children,
     * and prints the text of each non-empty TextView, subclasses included, indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
