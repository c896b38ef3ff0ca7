/*
 * Drives VideoDetailActivity under Robolectric against TestBackend. Each test opens the screen
 * with a match id in the "info" extra, then uses its views and asserts what they show. The tests
 * cover playing, pausing, seeking, switching perspective, zoom, drag, camera turns, errors and
 * retry, full screen, collecting, comments and the related lists. setUp gives every test a running
 * backend and a logged-in user, and tearDown stops the backend. The helpers work as a chain: open
 * waits for the loaded detail, player and field reach private fields by reflection, and until
 * polls for any awaited state.
 */
package com.vallevan.freeplayer.ui;

import static com.vallevan.freeplayer.TestBackend.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.TestBackend;
import com.vallevan.freeplayer.bean.VideoBean;
import com.vallevan.freeplayer.ui.record.MyrecordActivity;
import com.vallevan.freeplayer.weight.vedeoFreeView.BDVideoPlayer;
import com.vallevan.freeplayer.weight.vedeoFreeView.BDVideoView;
import com.vallevan.freeplayer.xutils.ConstantsUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail screen against the backend stand-in, playing through BDVideoView, the SDK and the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /**
     * Starts a fresh backend and logs in before each test. A login that does not answer "ok" stops
     * the test here.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        assertEquals("ok", ScreensTest.login("Abc@1234"));
    }

    @After
    public void tearDown() {
        // Stops the backend after every test, so the next setUp starts from the seeded data again.
        TestBackend.stop();
    }

    /**
     * Builds the activity through setup, which runs create, start and resume. It returns only once
     * detailTitle has text, which shows the match detail has arrived. Callers can then read the
     * binding and the player.
     */
    private static ActivityController<VideoDetailActivity> open(String matchId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("info", matchId);
        ActivityController<VideoDetailActivity> screen = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        until(() -> screen.get().binding.detailTitle.length() > 0);
        return screen;
    }

    /** Runs the clock with the wall clock (the player posts delayed work) until done gives true. */
    private static void until(Callable<Boolean> done) throws Exception {
        // A false result is turned into null, so await keeps waiting. The assertion fails unless
        // await finally hands back Boolean.TRUE.
        assertEquals(Boolean.TRUE, TestBackend.await(() -> done.call() ? true : null, 10));
    }

    /**
     * getDeclaredField looks only at the runtime class of owner, not its superclasses. A field
     * declared on a parent class therefore throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static BDVideoPlayer player(VideoDetailActivity activity) throws Exception {
        // The view with id vv keeps its BDVideoPlayer in a private field named player. That view
        // must already be set up, so call open first.
        return (BDVideoPlayer) field(activity.findViewById(R.id.vv), "player");
    }

    /**
     * Waits for playing, then for the position to pass the first reading by more than 200 ms. A
     * player that claims to play while its clock stands still therefore times out.
     */
    private static void playsOn(BDVideoPlayer player) throws Exception {
        until(player::isPlaying);
        int first = player.getCurrentPosition();
        until(() -> player.getCurrentPosition() > first + 200);
    }

    /**
     * match is the id to open. type is the value ConstantsUtil.type must take for it: "1" gives 0,
     * "3" gives 1 and "4" gives 2 in the tests below.
     */
    private static void playsPausesResumes(String match, int type) throws Exception {
        ActivityController<VideoDetailActivity> screen = open(match);
        BDVideoPlayer player = player(screen.get());
        assertEquals(type, ConstantsUtil.type);
        playsOn(player);
        // pause, seek to the middle on the bar and read the time, then play on from there
        BDVideoView view = screen.get().binding.vv;
        // The control may not be on screen yet, so wait for the 暂停 label before clicking it.
        until(() -> withText(view, "暂停") != null);
        withText(view, "暂停").performClick();
        until(() -> !player.isPlaying());
        SeekBar seek = (SeekBar) TestBackend.find(view, v -> v instanceof SeekBar);
        // Waiting for the bar's max to equal the duration makes a tap at half the width mean half
        // the video.
        until(() -> seek.getMax() == player.getDuration());
        // Taps the bar at half its width. With max 60000 the player must land within 60000 / 50 =
        // 1200 ms of 30000.
        seek.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, seek.getWidth() / 2f, 1));
        seek.dispatchTouchEvent(event(MotionEvent.ACTION_UP, seek.getWidth() / 2f, 1));
        until(() -> Math.abs(player.getCurrentPosition() - seek.getMax() / 2) < seek.getMax() / 50);
        // Builds the label the controls should show. For a position of 30500 and a duration of
        // 61000 this gives "00:30/01:01". The video is paused, so the position stays fixed while
        // the label is awaited.
        String time = String.format("%02d:%02d/%02d:%02d", player.getCurrentPosition() / 60000,
            player.getCurrentPosition() / 1000 % 60, player.getDuration() / 60000, player.getDuration() / 1000 % 60);
        until(() -> withText(view, time) != null);
        withText(view, "播放").performClick();
        playsOn(player);
        // Playback must go on from the seek point, not from the start.
        assertTrue(player.getCurrentPosition() >= seek.getMax() / 2);
        // 暂停 then 播放, again and again, leaves no spinner over the playing video
        for (int i = 0; i < 10; i++) {
            withText(view, "暂停").performClick();
            until(() -> !player.isPlaying());
            withText(view, "播放").performClick();
            playsOn(player);
            // After every resume the loading spinner (field loading) must be hidden again.
            assertEquals(View.GONE, ((View) field(view, "loading")).getVisibility());
        }
        // The activity's own pause must stop the player. After resume it plays from no earlier
        // than the paused position.
        screen.pause();
        until(() -> !player.isPlaying());
        int paused = player.getCurrentPosition();
        screen.resume();
        playsOn(player);
        assertTrue(player.getCurrentPosition() >= paused);
        // back on the screen it has no spinner and one tap pauses; a video paused before leaving
        // stays paused, also through a seek, and plays again from 播放
        until(() -> ((View) field(view, "loading")).getVisibility() == View.GONE);
        until(() -> withText(view, "暂停") != null);
        // Pauses with the control before the lifecycle pause and resume, so the resume must keep
        // the user's pause.
        withText(view, "暂停").performClick();
        until(() -> !player.isPlaying());
        screen.pause().resume();
        seek.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, seek.getWidth() / 4f, 1));
        seek.dispatchTouchEvent(event(MotionEvent.ACTION_UP, seek.getWidth() / 4f, 1));
        // A tap at a quarter of the width moves the position below half.
        until(() -> player.getCurrentPosition() < seek.getMax() / 2);
        // Two seconds of wall time, then idling the main looper, lets any delayed restart run. The
        // player must still be paused.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        withText(view, "播放").performClick();
        playsOn(player);
        // at the end the controls show it has ended, also after leaving and coming back, and 播放
        // plays it again from the start
        seek.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, seek.getWidth(), 1));
        seek.dispatchTouchEvent(event(MotionEvent.ACTION_UP, seek.getWidth(), 1));
        until(() -> withText(view, "播放结束") != null && withText(view, "播放") != null);
        screen.pause().resume();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // After leaving and coming back, the end label must still show once posted work has run.
        assertTrue(withText(view, "播放结束").isShown());
        withText(view, "播放").performClick();
        // 播放 at the end restarts from the beginning, seen as a position below half.
        until(() -> player.getCurrentPosition() < seek.getMax() / 2);
        playsOn(player);
        // Takes the activity through the rest of its lifecycle so the player is released before
        // tearDown.
        screen.pause().stop().destroy();
    }

    @Test
    public void freeViewpointPlaysPausesAndResumes() throws Exception {
        playsPausesResumes("1", 0);
    }

    @Test
    public void multiFreeViewPlaysPausesAndResumes() throws Exception {
        playsPausesResumes("3", 1);
    }

    @Test
    public void multiAnglePlaysPausesAndResumes() throws Exception {
        playsPausesResumes("4", 2);
    }

    @Test
    public void loadsTheMatchItsPerspectivesAndRecordsTheWatch() throws Exception {
        // The expected texts come from TestBackend's data for match 7.
        VideoDetailActivity activity = open("7").get();
        assertEquals("田径邀请赛 男子100米决赛", activity.binding.headerTitleTev.getText().toString());
        assertEquals("决赛回放", activity.binding.detailTitle.getText().toString());
        assertEquals("2", activity.binding.detailTitleOn.getText().toString());
        // The expansion control fills the perspective row, and match 7 has two entries in it.
        activity.findViewById(R.id.detail_expansion).performClick();
        until(() -> activity.binding.recycleList.getChildCount() == 2);
        assertTrue(withText(activity.binding.recycleList, "多视角") != null && withText(activity.binding.recycleList, "自由视角") != null);
        // A new MyrecordActivity lists the match, which shows that opening the detail recorded the
        // watch.
        MyrecordActivity records = Robolectric.buildActivity(MyrecordActivity.class).setup().get();
        until(() -> withText(records.getWindow().getDecorView(), "田径邀请赛 男子100米决赛") != null);
        // a match that shows a picture instead of the player
        VideoDetailActivity poster = open("2").get();
        assertEquals(View.GONE, poster.binding.vv.getVisibility());
        assertEquals(View.VISIBLE, poster.binding.vvImg.getVisibility());
    }

    /** The perspective tile with the label. */
    private static View tile(VideoDetailActivity activity, String label) {
        RecyclerView row = activity.binding.recycleList;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (withText(row.getChildAt(i), label) != null) {
                return row.getChildAt(i).findViewById(R.id.home_laout);
            }
        }
        return null;
    }

    @Test
    public void switchesPerspectiveFromTheRow() throws Exception {
        VideoDetailActivity activity = open("7").get();
        BDVideoPlayer player = player(activity);
        playsOn(player);
        activity.findViewById(R.id.detail_expansion).performClick();
        until(() -> activity.binding.recycleList.getChildCount() == 2);
        // Tapping 多视角 switches the mode, which the static ConstantsUtil.type reports as 2.
        tile(activity, "多视角").performClick();
        assertEquals(2, ConstantsUtil.type);
        playsOn(player);
        // more2 is the second window of the multi-angle view. 放大 must make it visible.
        View second = (View) field(activity.binding.vv, "more2");
        Thread.sleep(1000);
        withText(activity.binding.vv, "放大").performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
        tile(activity, "自由视角").performClick();
        assertEquals(0, ConstantsUtil.type);
        playsOn(player);
        // back on the multi-angle view: window 1 alone, and zooming in adds window 2 again
        tile(activity, "多视角").performClick();
        playsOn(player);
        assertEquals(View.GONE, second.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.binding.vv.getHeight(), ((View) field(activity.binding.vv, "more1")).getHeight());
        Thread.sleep(1000);
        withText(activity.binding.vv, "放大").performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
    }

    /**
     * Down time and event time are both the current uptime, and metaState is 0.
     */
    private static MotionEvent event(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void zoomsDragsAndRotatesTheCamera() throws Exception {
        VideoDetailActivity activity = open("1").get();
        BDVideoView view = activity.binding.vv;
        BDVideoPlayer player = player(activity);
        playsOn(player);
        // Match 1 plays into one TextureView kept in the field single. 放大 must widen it through
        // its layout params.
        TextureView single = (TextureView) field(view, "single");
        int width = single.getWidth();
        withText(view, "放大").performClick();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) single.getLayoutParams();
        assertTrue(params.width > width);
        int left = params.leftMargin;
        // the picture moves by the finger's travel from where it went down
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 50));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 105, 50));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 110, 50));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 110, 50));
        assertEquals(left + 10, params.leftMargin);
        // the player's own drag also measures each gesture from where it went down
        player.eventDoDrag(event(MotionEvent.ACTION_DOWN, 100, 50));
        player.eventDoDrag(event(MotionEvent.ACTION_MOVE, 105, 50));
        player.eventDoDrag(event(MotionEvent.ACTION_DOWN, 300, 50));
        player.eventDoDrag(event(MotionEvent.ACTION_MOVE, 310, 50));
        assertEquals(left + 25, params.leftMargin);
        assertTrue(player.getBufferPercentage() > 0);
        // The SDK player object sits in BDVideoPlayer's own field named player. Its camera id
        // shows whether a turn happened.
        com.huawei.cloudplayer.sdk.HuaweiCloudPlayer cloud = (com.huawei.cloudplayer.sdk.HuaweiCloudPlayer) field(player, "player");
        int camera = cloud.getCurrentCameraID();
        View right = withText(view, "右转");
        // Holding 右转 down must change the camera. The ACTION_UP then releases the press.
        right.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 1));
        until(() -> cloud.getCurrentCameraID() != camera);
        right.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 1));
    }

    @Test
    public void showsAnErrorAndRetries() throws Exception {
        // Match 8 fails to play, so the 重试 control appears.
        ActivityController<VideoDetailActivity> screen = open("8");
        VideoDetailActivity activity = screen.get();
        View retry = withText(activity.binding.vv, "重试");
        until(retry::isShown);
        // The error state and its message with code 132 must survive leaving and coming back.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(retry.isShown() && withText(activity.binding.vv, "播放出错（132）").isShown());
        // Retrying must build a new SDK player object, seen as a different object in the field. It
        // hides 重试 at once until that attempt fails too.
        Object failed = field(player(activity), "player");
        retry.performClick();
        assertFalse(retry.isShown());
        until(() -> retry.isShown() && field(player(activity), "player") != failed);
        // 播放 while the error shows tries again as 重试 does, and is not reported playing
        Object failedAgain = field(player(activity), "player");
        // 播放 in the error state must also create a new player and end back on the error, with 播放
        // still shown because nothing plays.
        withText(activity.binding.vv, "播放").performClick();
        assertFalse(retry.isShown());
        until(() -> retry.isShown() && field(player(activity), "player") != failedAgain);
        assertTrue(withText(activity.binding.vv, "播放").isShown());
    }

    @Test
    public void leavesOrTapsTheHeartBeforeThePlayerIsReady() throws Exception {
        // the heart of a match whose detail has not (here: never) arrived
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("info", "0");
        // Match "0" never gets its detail, and the test only needs the heart tap not to throw.
        Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get().findViewById(R.id.header_title_img).performClick();
        // leaving within the 100 ms before the player takes its view
        for (String match : new String[] {"1", "4"}) {
            // Each screen is destroyed right after open. Idling 200 ms then runs the work posted
            // for 100 ms after the activity is gone.
            open(match).pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void goesFullScreenAndBack() throws Exception {
        ActivityController<VideoDetailActivity> screen = open("1");
        VideoDetailActivity activity = screen.get();
        // 全屏 must request landscape and hide the header. The test itself switches the qualifiers
        // and delivers the configuration change, as a rotation would.
        withText(activity.binding.vv, "全屏").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.binding.laoutHead.getVisibility());
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(activity.getResources().getConfiguration());
        // the video fills the screen, with a back button to portrait, and has its 220dp again there
        shadowOf(Looper.getMainLooper()).idle();
        // In landscape the video view must be as tall as the content area.
        assertEquals(activity.findViewById(android.R.id.content).getHeight(), activity.binding.vv.getHeight());
        // 返回 in full screen only requests portrait and does not finish the activity.
        withText(activity.binding.vv, "返回").performClick();
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange(activity.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        // Back in portrait the view is 220 dp, within 1 px. At density 2.0 that means 440 px.
        assertEquals(220 * activity.getResources().getDisplayMetrics().density, activity.binding.vv.getHeight(), 1);
        assertEquals(View.VISIBLE, activity.binding.laoutHead.getVisibility());
        // A back press in portrait does finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the resource id the heart's drawable was created from, so the tests can compare it
     * with icon_like and icon_no_like.
     */
    private static int heart(VideoDetailActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.header_title_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectsIntoAFolderOrANewOneAndUncollects() throws Exception {
        VideoDetailActivity activity = open("5").get();
        assertEquals(R.mipmap.icon_no_like, heart(activity));
        // a first entry without a name: the named one holds the collect state the heart reads
        ((VideoBean) field(activity, "videoBean")).getData().getInfo().add(0, new VideoBean.DataDTO.InfoDTO());
        activity.findViewById(R.id.header_title_img).performClick();
        // The heart of an uncollected match opens a popup listing the user's folders. Choosing
        // 我的收藏 collects the match and turns the heart on.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        withText(popup.getContentView(), "我的收藏").performClick();
        until(() -> heart(activity) == R.mipmap.icon_like);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A tap on a collected heart uncollects the match directly, without the popup.
        activity.findViewById(R.id.header_title_img).performClick();
        until(() -> heart(activity) == R.mipmap.icon_no_like);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.header_title_img).performClick();
        // The third tap shows the same popup object again, which is why its isShowing is polled.
        until(popup::isShowing);
        // more_add opens a dialog for a folder name. Confirming adds the folder, which then
        // appears in the popup and can take the match.
        popup.getContentView().findViewById(R.id.more_add).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_edit_tev)).setText("赛事精选");
        dialog.findViewById(R.id.dialog_hint_msg_right_tv).performClick();
        until(() -> withText(popup.getContentView(), "赛事精选") != null);
        withText(popup.getContentView(), "赛事精选").performClick();
        until(() -> heart(activity) == R.mipmap.icon_like);
    }

    /**
     * Selects the tab, waits for its fragment's view, then waits for rows in its recycle_list.
     * Every call selects the tab again, so polling it in until stays on that tab.
     */
    private static RecyclerView list(VideoDetailActivity activity, int tab) throws Exception {
        activity.binding.tablaout.getTabAt(tab).select();
        until(() -> activity.mFragmentList.get(tab).getView() != null);
        RecyclerView list = activity.mFragmentList.get(tab).getView().findViewById(R.id.recycle_list);
        until(() -> TestBackend.count(list) > 0);
        return list;
    }

    @Test
    public void listsAndPostsComments() throws Exception {
        VideoDetailActivity activity = open("1").get();
        RecyclerView.Adapter comments = list(activity, 0).getAdapter();
        // Match 1 starts with two comments.
        assertEquals(2, comments.getItemCount());
        View page = activity.mFragmentList.get(0).getView();
        ((EditText) page.findViewById(R.id.dialog_comment_et)).setText("这球踢得漂亮");
        // A posted comment makes three rows, with the new one at row 0.
        page.findViewById(R.id.dialog_comment_bt).performClick();
        until(() -> list(activity, 0).getAdapter().getItemCount() == 3);
        assertEquals("这球踢得漂亮", ((TextView) TestBackend.row(list(activity, 0), 0).findViewById(R.id.tv_comment_content)).getText().toString());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trailersReplaysAndRelatedVideosOpenInTheDetail() throws Exception {
        VideoDetailActivity activity = open("1").get();
        // The match id each tab's first item must open, for tabs 1, 2 and 3 in order.
        String[] opens = {"2", "7", "2"};
        for (int tab = 1; tab <= 3; tab++) {
            RecyclerView list = list(activity, tab);
            until(() -> list.getChildCount() > 0);
            list.getChildAt(0).findViewById(R.id.home_laout).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass checks the
            // activity started by its own click.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(opens[tab - 1], next.getStringExtra("info"));
        }
        // Opening another detail finishes this activity.
        assertTrue(activity.isFinishing());
    }
}
