/*
 * Drives the start flow as a user would, using real clicks and typing against the running backend:
 * the first-run consent dialog and policy page, declining, leaving the splash early, starting with
 * the backend down, code login, registration, password reset, and the main screen. setUp starts
 * TestBackend before each test and tearDown stops it after. Results are read from Robolectric
 * shadows: the latest dialog, the latest toast and the next started activity. next waits for the
 * splash's delayed start, type writes into a field, and withoutExit runs a step that ends in
 * System.exit and catches that exit.
 */
package com.vallevan.freeplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.TestBackend;
import com.vallevan.freeplayer.base.AppConstants;
import com.vallevan.freeplayer.ui.Login.LoginAcitivty;
import com.vallevan.freeplayer.ui.register.RegisterActivity;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The way in, as a person goes it against the backend stand-in: splash and consent, login in both
 * modes, registration, the forgotten password and the main screen's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Mobile number used for every login with the existing account.
     */
    private static final String MOBILE = "13800138000";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void firstRunConsentLinksThePoliciesAndAgreeOpensLogin() throws Exception {
        // Nothing sets "first" before this run, and the consent dialog appears; after agree, the
        // test finds "first" set to true.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The dialog may appear only after the splash's work has run, so the test waits for it.
        Dialog consent = TestBackend.await(ShadowDialog::getLatestDialog);
        TextView content = consent.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The first clickable span is taken as the privacy link; the assertion on its text pins
        // that order.
        ClickableSpan privacy = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(privacy), text.getSpanEnd(privacy)).toString());
        // The click only records an intent on the welcome shadow; the next line builds the policy
        // page from that intent, so its URL and title extras come from the welcome code.
        privacy.onClick(content);
        PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(ConfigProvider.getConfigUrl("privacyAgreement"), shadowOf(web).getLastLoadedUrl());
        assertEquals("隐私协议", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
        // Calling the chrome client directly with 42 checks that the progress label shows "42%".
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 42);
        assertEquals("42%", ((TextView) page.findViewById(R.id.progressTV)).getText().toString());
        // the page gets no location unasked, and a secure page no plain-http parts
        boolean[] granted = {true};
        // granted starts true, so only an explicit refusal passed to the callback makes the next
        // assertion pass.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(shadowOf(web).getLastLoadedUrl(), (origin, allow, retain) -> granted[0] = allow);
        assertFalse(granted[0]);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        consent.findViewById(R.id.tv_agree).performClick();
        // next waits for the delayed start after agree, which must open login.
        assertEquals(LoginAcitivty.class.getName(), next(welcome).getComponent().getClassName());
        assertTrue(SpUtil.getBoolean("first") && welcome.isFinishing());
    }

    @Test
    public void declineLeavesTheApp() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog consent = TestBackend.await(ShadowDialog::getLatestDialog);
        // Declining ends in System.exit, so the step runs inside withoutExit; before that exit,
        // the screen finishes and starts the home intent.
        withoutExit(() -> consent.findViewById(R.id.tv_cancel).performClick());
        assertTrue(welcome.isFinishing());
        assertTrue(shadowOf(welcome).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void leavingTheSplashDuringItsWaitOpensNothing() throws Exception {
        // Marks consent as given, as the agree click does, so the splash goes straight to its
        // wait.
        SpUtil.setBoolean("first", true);
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // A real sleep lets the config reply arrive from the backend's thread.
        Thread.sleep(1000); // the config arrives meanwhile and the 3 s wait begins
        splash.pause().stop().destroy();
        // Moving the clock 4 s runs past the 3 s wait after the splash is destroyed, so any start
        // still scheduled would now show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a sandbox of its own: the app's classes load afresh, as in a new process
    public void withTheBackendDownTheSplashStillRoutesAndPasswordLoginOpensMain() throws Exception {
        // a fresh install: no config stored yet
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.APP_WEB_CONFIG, 0).edit().clear().commit();
        SpUtil.setBoolean("first", true);
        // With the backend stopped before the splash starts, the splash's request fails, yet it
        // still routes to login and shows the toast checked below.
        TestBackend.stop();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent login = next(welcome);
        assertEquals("请在专用wifi下使用", ShadowToast.getTextOfLatestToast());

        LoginAcitivty screen = Robolectric.buildActivity(LoginAcitivty.class, login).setup().get();
        // Tapping login before the agreement box is ticked only toasts and animates the agreement
        // row.
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("请先同意隐私政策和用户服务协议", ShadowToast.getTextOfLatestToast());
        assertNotNull(screen.findViewById(R.id.llout_agree).getAnimation());
        // With the backend down, a full login attempt returns the network error text instead of
        // "ok".
        assertEquals("网络连接失败，请检查网络", TestBackend.logIn(screen, MOBILE, "Abc@1234"));
        // the backend back, the app started again logs in
        backend.Backend.start(backend.Backend.DEFAULT_PORT);
        screen = Robolectric.buildActivity(LoginAcitivty.class, next(Robolectric.buildActivity(WelcomeActivity.class).setup().get())).setup().get();
        assertEquals("ok", TestBackend.logIn(screen, MOBILE, "Abc@1234"));
    }

    @Test
    public void codeLoginAsksTheBackendForACode() throws Exception {
        LoginAcitivty screen = Robolectric.buildActivity(LoginAcitivty.class).setup().get();
        // Switching to code mode hides the password block.
        screen.findViewById(R.id.tv_login_fast).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.laout_login_center).getVisibility());
        TextView countdown = screen.findViewById(R.id.cv_login_countdown);
        // The first tap with no number only toasts; after the number is typed, the second tap
        // starts the 60 s countdown and asks for a code.
        countdown.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_register_phone, MOBILE);
        countdown.performClick();
        assertEquals("60s后重新获取", countdown.getText().toString());
        // The code is read from the backend once it has been sent, so the test waits for it.
        type(screen, R.id.et_register_code, TestBackend.await(() -> backend.Backend.sentCode(MOBILE)));
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        screen.findViewById(R.id.btn_login).performClick();
        // A successful code login opens MainActivity, stores cookies and finishes the login
        // screen.
        assertEquals(MainActivity.class.getName(), TestBackend.await(() -> shadowOf(screen).getNextStartedActivity()).getComponent().getClassName());
        assertTrue(!SpUtil.getString("cookies").isEmpty() && screen.isFinishing());
    }

    @Test
    public void registerRefusesAWrongCodeThenLogsIn() throws Exception {
        LoginAcitivty login = Robolectric.buildActivity(LoginAcitivty.class).setup().get();
        // The header's right action opens registration; the new screen is built from the intent it
        // recorded.
        login.findViewById(R.id.header_right).performClick();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        String mobile = "13900002222";
        type(screen, R.id.et_register_phone, mobile);
        screen.findViewById(R.id.cv_register_countdown).performClick();
        String code = TestBackend.await(() -> backend.Backend.sentCode(mobile));
        // The chosen code always differs from the one sent: if the sent code is 000000 the test
        // types 111111, otherwise 000000.
        type(screen, R.id.et_register_code, code.equals("000000") ? "111111" : "000000");
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        type(screen, R.id.et_register_pwd, "abcd1234");
        // The lowercase-and-digits password is refused straight away, since the toast is read with
        // no wait.
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入8-16位包含大小写字母数字特殊字符的密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_register_pwd, "Abcd#1234");
        screen.findViewById(R.id.btn_register).performClick();
        // awaited by its text: the code request's own toast may still be on its way
        String refused = "验证码错误";
        assertEquals(refused, TestBackend.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()) ? refused : null));
        // With the real code, registration finishes the screen, shows its success toast, and the
        // new account then logs in on the first login screen.
        type(screen, R.id.et_register_code, code);
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals(Boolean.TRUE, TestBackend.await(() -> screen.isFinishing() ? true : null));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ok", TestBackend.logIn(login, mobile, "Abcd#1234"));
    }

    @Test
    public void forgottenPasswordThenLoginWithTheNewOne() throws Exception {
        LoginAcitivty login = Robolectric.buildActivity(LoginAcitivty.class).setup().get();
        // The forgotten-password link opens the reset screen, which is built from the intent the
        // login screen recorded.
        login.findViewById(R.id.tv_login_forget).performClick();
        ChangePassWordActivity screen = Robolectric.buildActivity(ChangePassWordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(screen, R.id.et_phone, MOBILE);
        screen.findViewById(R.id.cv_countdown).performClick();
        type(screen, R.id.et_code, TestBackend.await(() -> backend.Backend.sentCode(MOBILE)));
        type(screen, R.id.et_new_password, "Xyz#5678");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(Boolean.TRUE, TestBackend.await(() -> screen.isFinishing() ? true : null));
        // The same login screen is reused: the old password is refused and the new one accepted.
        assertEquals("账号或密码错误", TestBackend.logIn(login, MOBILE, "Abc@1234"));
        assertEquals("ok", TestBackend.logIn(login, MOBILE, "Xyz#5678"));
    }

    @Test
    public void mainShowsTheGuideAsksForNotificationsSwitchesTabsAndLeavesOnBackTwice() throws Exception {
        assertEquals("ok", TestBackend.logIn(Robolectric.buildActivity(LoginAcitivty.class).setup().get(), MOBILE, "Abc@1234"));
        // Notifications are off, so the main screen asks for them in a dialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // "first" is not set in this test, so the splash still shows consent, and agreeing leads
        // on to main.
        TestBackend.await(ShadowDialog::getLatestDialog).findViewById(R.id.tv_agree).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(welcome)).setup().get();
        assertEquals("通知权限未打开，是否前去打开？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The guide overlay is visible on entry, and its confirm button hides it.
        View guide = main.findViewById(R.id.main_relative);
        assertEquals(View.VISIBLE, guide.getVisibility());
        main.findViewById(R.id.main_roger).performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // The mine tab selects page 1 and the work tab page 0.
        main.findViewById(R.id.rb_main_mine).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        main.findViewById(R.id.rb_main_work).performClick();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());

        // The first back press only shows a toast; the second, right after it, ends in exit and
        // finishes main.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出APP", ShadowToast.getTextOfLatestToast());
        withoutExit(() -> main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());
    }

    /** The screen the splash opens once its delay has run (the clock moves with the wait). */
    private static Intent next(Activity welcome) throws Exception {
        // TestBackend.await is given a limit of its own here, and the clock moves while it waits,
        // so the splash's delay can run.
        return TestBackend.await(() -> shadowOf(welcome).getNextStartedActivity(), 200);
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }


    /** Runs a step that leaves the app: the System.exit it ends with is stopped, the rest is done. */
    private static void withoutExit(Runnable step) {
        // The previous manager is saved and restored in finally, so later tests run under the
        // manager they had before.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so only System.exit is stopped.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // If the step returns without exiting, fail throws an AssertionError, which the catch
            // below does not take, so the test fails.
            step.run();
            fail("the app did not leave");
        } catch (SecurityException expected) {
            // left
        } finally {
            System.setSecurityManager(before);
        }
    }
}
