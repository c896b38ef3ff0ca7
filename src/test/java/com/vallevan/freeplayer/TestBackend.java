package com.vallevan.freeplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.ui.Login.LoginAcitivty;
import com.vallevan.freeplayer.ui.MainActivity;
import com.vallevan.freeplayer.xutils.SpUtil;

import com.vallevan.freeplayer.xutils.ConfigProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * For presenter tests against the backend stand-in. Call start() first in each test: it starts the
 * backend on the port of R.string.config and stores the config document fetched from there, as
 * WelcomeActivity does, before any presenter is made (API.BASE_URL is read once, when API loads).
 */
public final class TestBackend {

    private TestBackend() {
    }

    /**
     * Order matters: the backend must listen before the config document is fetched from it, and
     * API.BASE_URL is fixed once API loads. The assertion fails the test if initApiUrl rejects the
     * document.
     */
    public static void start() throws Exception {
        String config = RuntimeEnvironment.getApplication().getString(R.string.config);
        // The port comes from the config URL itself, so the fetch on the next line reaches this
        // backend.
        backend.Backend.start(new URL(config).getPort());
        assertTrue(ConfigProvider.initApiUrl(new String(read(config), "UTF-8")));
        // The screen on top, as when a screen calls its presenter (XUtil.closeSoftKeyboard needs one).
        Robolectric.buildActivity(Activity.class).setup();
    }

    public static void stop() {
        backend.Backend.stop();
    }

    /** Idles the main looper, where replies are delivered, until {@code reply} gives non-null (15 s at most). */
    public static <T> T await(Callable<T> reply) throws Exception {
        return await(reply, 0);
    }

    /** As await(reply), moving the clock on by {@code tickMillis} each round, so delayed work runs too. */
    public static <T> T await(Callable<T> reply, long tickMillis) throws Exception {
        // After 15 s the last value is returned, which may be null. Callers must assert on it or
        // on state read afterwards.
        long deadline = System.currentTimeMillis() + 15000;
        T value;
        // reply is checked before any idling, so a result that is already there returns at once.
        while ((value = reply.call()) == null && System.currentTimeMillis() < deadline) {
            if (tickMillis > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tickMillis));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Gives work on other threads, such as the backend and the HTTP client, time to run
            // between rounds.
            Thread.sleep(5);
        }
        return value;
    }

    /** The body of a GET of {@code url}. */
    public static byte[] read(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] b = new byte[8192];
            // read returns -1 at end of stream, which ends the loop. It blocks rather than
            // returning 0 while the body is still coming.
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        }
        return out.toByteArray();
    }

    /**
     * A list with no adapter yet counts as empty, so waits on a row count can start before the
     * first reply arrives.
     */
    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at {@code position}, after laying the list out as the screen would. */
    public static View row(RecyclerView list, int position) {
        // An exact 1080 x 4000 px size. Only rows that fit in it get a view holder. For a position
        // beyond that, findViewHolderForAdapterPosition gives null and the call below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view under {@code view} (itself included) that is a TextView showing exactly {@code text}, or null. */
    public static View withText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /**
     * Depth-first, parent before children, children in index order: returns the first match in
     * that order, or null.
     */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Password login on the login screen: "ok" once it opened MainActivity, else the toast it shows. */
    public static String logIn(LoginAcitivty screen, String mobile, String password) throws Exception {
        // Cleared so that a toast from an earlier attempt is not read as this one's answer.
        ShadowToast.reset();
        ((TextView) screen.findViewById(R.id.et_input_iphone)).setText(mobile);
        ((TextView) screen.findViewById(R.id.et_input_password)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        screen.findViewById(R.id.btn_login).performClick();
        return await(() -> {
            Intent main = shadowOf(screen).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns. Success also needs the token
            // saved under "cookies". Until either a success or a toast appears, this gives null
            // and the wait goes on.
            return main != null && main.getComponent().getClassName().equals(MainActivity.class.getName())
                    && !SpUtil.getString("cookies").isEmpty() ? "ok" : ShadowToast.getTextOfLatestToast();
        });
    }
}
