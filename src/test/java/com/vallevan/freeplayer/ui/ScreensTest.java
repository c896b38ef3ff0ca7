/*
 * Checks that every screen can start, bind its layout and take the backend's first replies without
 * throwing, that a changed password works at the next login, and that tabs rebuild their lists
 * after their host is recreated. setUp starts TestBackend before each test and tearDown stops it
 * after. Each screen goes through launch, which builds it to RESUMED, runs main-looper work for
 * about 1.5 s and then destroys it. login builds a new login screen for each attempt and returns
 * "ok" or the error text that screen shows.
 */
package com.vallevan.freeplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.TestBackend;
import com.vallevan.freeplayer.fragment.AppointFragment;
import com.vallevan.freeplayer.fragment.CommentFragment;
import com.vallevan.freeplayer.fragment.HotMatchFragment;
import com.vallevan.freeplayer.fragment.RecommendFragment;
import com.vallevan.freeplayer.fragment.arFragment;
import com.vallevan.freeplayer.ui.Login.LoginAcitivty;
import com.vallevan.freeplayer.ui.collect.MyCollectListActivity;
import com.vallevan.freeplayer.ui.comment.CommentActivity;
import com.vallevan.freeplayer.ui.record.MyrecordActivity;
import com.vallevan.freeplayer.ui.register.RegisterActivity;
import com.vallevan.freeplayer.ui.schedule.PlayScheduleActivity;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Every screen starts against the backend stand-in, binds its layout and takes its first replies.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Mobile number used by login for every login in this class.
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
    public void everyScreenStartsWithTheExtrasItIsGiven() throws Exception {
        // The login must succeed before any screen is opened, so the screens below start after a
        // successful login.
        assertEquals("ok", login("Abc@1234"));
        // the first login starts the push client, whose id reaches the push receiver (messages: MineTest)
        assertEquals(Boolean.TRUE, TestBackend.await(() -> SpUtil.getString("JIGUANGID").isEmpty() ? null : true));
        // These screens need no extras; if any one fails to reach RESUMED, the failure message
        // names its class.
        Class<?>[] plain = {WelcomeActivity.class, LoginAcitivty.class, RegisterActivity.class, MainActivity.class,
                MboutWeActivity.class, MessageNoticeActivity.class, MyAppointActivity.class, MycollectActivity.class,
                PasswordActivity.class, SearchActivity.class, SettingActivity.class, UserInfoActivity.class,
                CommentActivity.class, MyrecordActivity.class, PlayScheduleActivity.class,
                ChangePassWordActivity.class, ChangePwdActivity.class};
        for (Class<?> screen : plain) {
            launch(intent(screen));
        }
        // The policy page gets the same URL and title pair that StartFlowTest checks it loads and
        // shows.
        launch(intent(PolicyActivity.class).putExtra("LinkUrl", ConfigProvider.getConfigUrl("privacyAgreement")).putExtra("title", "隐私协议"));
        // The title extra is an int here, not a string.
        launch(intent(HotMatchActivity.class).putExtra("title", 1));
        launch(intent(SearchResultsActivity.class).putExtra("keycode", "篮球"));
        launch(intent(MyCollectListActivity.class).putExtra("tagid", "1").putExtra("title", "我的收藏"));
        launch(intent(VideoDetailActivity.class).putExtra("info", "1").putExtra("type", "10003"));
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        assertEquals("ok", login("Abc@1234"));
        // setup() drives the screen to RESUMED, so its binding fields exist before text is written
        // into them.
        ActivityController<ChangePwdActivity> screen = Robolectric.buildActivity(ChangePwdActivity.class).setup();
        ChangePwdActivity activity = screen.get();
        activity.binding.etOldPassword.setText("Abc@1234");
        activity.binding.etNewPassword.setText("Xyz#5678");
        // The reply is asynchronous, so the test waits until the screen finishes rather than
        // checking at once.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(Boolean.TRUE, TestBackend.await(() -> activity.isFinishing() ? true : null));
        // The old password is now refused with the backend's error text, and the new one is
        // accepted; each login uses a new login screen.
        assertEquals("账号或密码错误", login("Abc@1234"));
        assertEquals("ok", login("Xyz#5678"));
    }

    @Test
    public void tabsComeBackWithTheirOwnListsWhenTheScreenIsRebuilt() throws Exception {
        assertEquals("ok", login("Abc@1234"));
        // Each tab is paired by index with the list id at the same position in lists.
        Fragment[] tabs = {new CommentFragment("回看", "1", "101"), new AppointFragment("直播"),
                new HotMatchFragment(1, "2"), new RecommendFragment("精彩瞬间")};
        // lists[i] is the RecyclerView id in the layout of tabs[i], so both arrays must keep the
        // same length and order; the second tab uses a different id.
        int[] lists = {R.id.recycle_list, R.id.recycleview_list, R.id.recycle_list, R.id.recycle_list};
        for (int i = 0; i < tabs.length; i++) {
            // A plain AppCompatActivity host means only the tab's own code can fill the list.
            ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
            // commitNow attaches the tab synchronously, so it is in place before recreate.
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs[i]).commitNow();
            // as after a rotation: the system makes the tab anew
            Fragment back = host.recreate().get().getSupportFragmentManager().findFragmentById(android.R.id.content);
            RecyclerView list = back.getView().findViewById(lists[i]);
            // await keeps polling while the lambda returns null, so a non-empty list ends the
            // wait.
            assertEquals(Boolean.TRUE, TestBackend.await(() -> TestBackend.count(list) > 0 ? true : null));
        }
        // a tab's layout goes beside its host's own views
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewGroup content = host.findViewById(android.R.id.content);
        // One plain view goes in first, so a count of 2 (1 existing + 1 tab layout) shows the tab
        // added its layout rather than replacing the host's view.
        content.addView(new View(host));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new arFragment()).commitNow();
        assertEquals(2, content.getChildCount());
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Starts the screen, lets its replies arrive (a binding without its view throws here) and closes it. */
    private static void launch(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so one helper serves every screen
        // type; this is why the cast is unchecked.
        @SuppressWarnings("unchecked")
        ActivityController<Activity> screen = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        // The class name is the assertion message, so a failure names the screen; the cast
        // requires every launched screen to be an AppCompatActivity.
        assertEquals(intent.getComponent().getClassName(), Lifecycle.State.RESUMED,
                ((AppCompatActivity) screen.get()).getLifecycle().getCurrentState());
        // the clock moves with the wait, so delayed work (the player's 100 ms prepare) runs too
        long until = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Each screen is destroyed before the next launch, so screens never overlap.
        screen.pause().stop().destroy();
    }

    /** Logs the seeded user in on a new login screen: "ok" when it moves on, else the text it shows. */
    static String login(String password) throws Exception {
        // Each call builds a new LoginAcitivty with setup, so no text from an earlier failed
        // attempt is on the screen it reads.
        return TestBackend.logIn(Robolectric.buildActivity(LoginAcitivty.class).setup().get(), MOBILE, password);
    }
}
