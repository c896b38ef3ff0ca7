package com.vallevan.freeplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vallevan.freeplayer.ui.Login.LoginAcitivty;
import com.vallevan.freeplayer.ui.MainActivity;
import com.vallevan.freeplayer.xutils.SpUtil;

import com.vallevan.freeplayer.xutils.ConfigProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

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

    public static void start() throws Exception {
        URL config = new URL(RuntimeEnvironment.getApplication().getString(R.string.config));
        backend.Backend.start(config.getPort());
        ByteArrayOutputStream doc = new ByteArrayOutputStream();
        try (InputStream in = config.openStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                doc.write(b, 0, n);
            }
        }
        assertTrue(ConfigProvider.initApiUrl(doc.toString("UTF-8")));
        // The screen on top, as when a screen calls its presenter (XUtil.closeSoftKeyboard needs one).
        Robolectric.buildActivity(Activity.class).setup();
    }

    public static void stop() {
        backend.Backend.stop();
    }

    /** Idles the main looper, where replies are delivered, until {@code reply} gives non-null (15 s at most). */
    public static <T> T await(Callable<T> reply) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        T value;
        while ((value = reply.call()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return value;
    }

    /** Password login on the login screen: "ok" once it opened MainActivity, else the toast it shows. */
    public static String logIn(LoginAcitivty screen, String mobile, String password) throws Exception {
        ShadowToast.reset();
        ((TextView) screen.findViewById(R.id.et_input_iphone)).setText(mobile);
        ((TextView) screen.findViewById(R.id.et_input_password)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        screen.findViewById(R.id.btn_login).performClick();
        return await(() -> {
            Intent main = shadowOf(screen).getNextStartedActivity();
            return main != null && main.getComponent().getClassName().equals(MainActivity.class.getName())
                    && !SpUtil.getString("cookies").isEmpty() ? "ok" : ShadowToast.getTextOfLatestToast();
        });
    }
}
