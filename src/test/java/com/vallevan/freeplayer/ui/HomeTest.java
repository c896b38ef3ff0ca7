/*
 * Drives the home tab of MainActivity, the hot and upcoming category screen, the schedule and the
 * search screens through Robolectric, against the local backend, after setUp starts it and logs in
 * through ScreensTest. Each test waits for asynchronous replies with rows, which polls
 * TestBackend.await while moving the main looper's clock on. It then taps rows, pages or buttons
 * and checks the Intent each tap started, through assertDetail or next. Fragment lists are reached
 * through the tags FragmentPagerAdapter gives its pages, so recommendList and pageList depend on
 * the pager ids R.id.vp_main and R.id.viewpager. The expected titles, ids and counts come from the
 * backend's seed data.
 */
package com.vallevan.freeplayer.ui;

import static com.vallevan.freeplayer.TestBackend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.TestBackend;
import com.vallevan.freeplayer.adapter.decoration.NormalDecoration;
import com.vallevan.freeplayer.ui.schedule.PlayScheduleActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab and the browsing screens behind it, driven as a person uses them against the
 * backend stand-in (stubs/backend/data.json) after logging in as the seeded user.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The backend must be running before the login, because TestBackend.start also sets up the API
     * URL. The toast reset keeps the login's toasts out of the schedule test's toast checks.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        assertEquals("ok", ScreensTest.login("Abc@1234"));
        ShadowToast.reset();
    }

    /**
     * Each test starts its own backend in setUp, and this stops it again after each one.
     */
    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void homeTabOpensBannerListsSearchAndEntries() throws Exception {
        // setup() runs the activity through create, start and resume, so the home lists request
        // their data straight away.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner widget holds its ViewPager as its first child, and the cast relies on that
        // layout.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        RecyclerView hot = home.findViewById(R.id.rv_hot_list);
        RecyclerView preview = home.findViewById(R.id.rv_preview_list);
        // The seeded counts are 4 hot matches, 3 previews and 3 banner pages. Each call waits
        // until the adapter reaches that size.
        rows(hot, 4);
        rows(preview, 3);
        rows(banner, 3);
        // a page linked to a match opens its detail, any other its page
        clickPage(banner, 0);
        assertDetail(home, "3", "10002");
        // Page 2 carries a link rather than a match, so it starts PolicyActivity with that link as
        // the LinkUrl extra.
        clickPage(banner, 2);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("LinkUrl").endsWith("/page/promo.html"));
        // Hot row 1 and banner page 0 lead to the same match, 3 of type 10002, while preview row 0
        // leads to match 2 of type 10004.
        clickRow(hot, 1);
        assertDetail(home, "3", "10002");
        clickRow(preview, 0);
        assertDetail(home, "2", "10004");
        // next taps the view and returns the Intent it started. The hot and notice entries differ
        // only by the int "title" extra, 1 and 2.
        assertEquals(SearchActivity.class.getName(), next(home, R.id.et_search).getComponent().getClassName());
        assertEquals(1, next(home, R.id.tv_hot_match).getIntExtra("title", 0));
        assertEquals(2, next(home, R.id.tv_notice_match).getIntExtra("title", 0));
        assertEquals(PlayScheduleActivity.class.getName(), next(home, R.id.tv_schedule_list).getComponent().getClassName());
    }

    @Test
    public void recommendTabsLoadTheirLists() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tablaout);
        // the first tab lists the recommended matches, the second "guess you like", the third the moments
        String[] first = {"城市联赛第12轮 东湖vs西山", "城市联赛第13轮 南岸vs北港", "第78分钟 远射破门"};
        // Row counts for each tab, matched by index with first and with the detail ids checked
        // inside the loop.
        int[] counts = {4, 7, 3};
        for (int i = 0; i < 3; i++) {
            // Selecting a tab swaps the child fragment. idle lets the pager's transaction and the
            // list request run before recommendList looks the fragment up.
            tabs.getTabAt(i).select();
            idle();
            RecyclerView list = recommendList(home, i);
            rows(list, counts[i]);
            assertEquals(first[i], ((TextView) row(list, 0).findViewById(R.id.recommend_tev)).getText().toString());
            // a card whose label the list leaves empty shows no label
            TextView label = row(list, 0).findViewById(R.id.labelTip);
            // This fails only when the label exists, is empty and still has a background drawable.
            assertFalse(label != null && label.length() == 0 && label.getBackground() != null);
            clickRow(list, 1);
            // Matched by index: row 1 of tabs 0 and 1 opens match 3 of type 10002, and row 1 of
            // tab 2 opens match 4 of type 10003.
            assertDetail(home, new String[]{"3", "3", "4"}[i], new String[]{"10002", "10002", "10003"}[i]);
        }
        // back to the first tab: its dropped view is built again
        tabs.getTabAt(0).select();
        idle();
        // recommendList looks the fragment up again, so this reads the rebuilt view, which must
        // fill back to its 4 rows.
        rows(recommendList(home, 0), 4);
    }

    @Test
    public void hotAndUpcomingMatchesByCategory() throws Exception {
        // A "title" of 1 asks for hot matches. The category tabs come from the backend, so the
        // test waits until all five exist.
        HotMatchActivity hot = Robolectric.buildActivity(HotMatchActivity.class,
                new Intent().putExtra("title", 1)).setup().get();
        TabLayout tabs = hot.findViewById(R.id.tablaout);
        TestBackend.await(() -> tabs.getTabCount() == 5 ? true : null);
        // Each tab's label sits in its custom view. Index 0 holds all categories and index 2
        // basketball.
        assertEquals("全部", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_top_item)).getText().toString());
        assertEquals("篮球", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.tv_top_item)).getText().toString());
        // Across all categories there are 5 hot matches, and the basketball tab at index 2 has 2.
        rows(pageList(hot, 0), 5);
        tabs.getTabAt(2).select();
        rows(pageList(hot, 2), 2);
        clickRow(pageList(hot, 2), 1);
        assertDetail(hot, "4", "10003");

        // A "title" of 2 asks for the upcoming list, which has the same five tabs and 3 matches
        // under all categories.
        HotMatchActivity upcoming = Robolectric.buildActivity(HotMatchActivity.class,
                new Intent().putExtra("title", 2)).setup().get();
        TestBackend.await(() -> ((TabLayout) upcoming.findViewById(R.id.tablaout)).getTabCount() == 5 ? true : null);
        rows(pageList(upcoming, 0), 3);
    }

    @Test
    public void scheduleBooksCancelsAndOpensReplay() throws Exception {
        PlayScheduleActivity schedule = Robolectric.buildActivity(PlayScheduleActivity.class).setup().get();
        RecyclerView list = schedule.findViewById(R.id.recycleview_list);
        // All 8 seeded matches appear, sorted as the comment below lists them.
        rows(list, 8);
        // by start time under their dates: m5 04-28 replay, m7, m4, m1, m3 live, m2 booked, m6 bookable, m8 bookable
        assertEquals("2024-05-20", ((NormalDecoration) list.getItemDecorationAt(0)).getHeaderName(4));
        // Row 4 gets a top decoration height above zero, which shows it opens a new date group and
        // so has a header drawn above it.
        assertTrue(list.getLayoutManager().getTopDecorationHeight(row(list, 4)) > 0);
        // state reads the trimmed status label of a row, and clickState taps the icon beside it.
        // The backend's reply turns "预约" into "已预约" and back again.
        assertEquals("预约", state(list, 6));
        clickState(list, 6);
        // The toast appears only once the booking reply is handled, so the test waits for it.
        assertEquals("已为您预约成功", TestBackend.await(ShadowToast::getTextOfLatestToast));
        assertEquals("已预约", state(list, 6));
        // The reset clears the booking toast, so the await that follows cannot return the old
        // text.
        ShadowToast.reset();
        clickState(list, 5);
        assertEquals("已为您取消预约", TestBackend.await(ShadowToast::getTextOfLatestToast));
        assertEquals("预约", state(list, 5));
        // Row 0 is the replay, so tapping its status opens the detail instead of booking.
        clickState(list, 0);
        assertDetail(schedule, "5", "10001");
    }

    @Test
    public void searchShowsHotWordsHistoryAndSearchesFromTheKeyboard() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup hotWords = search.findViewById(R.id.lable_hot_type);
        // The five hot words are added as child views once the backend replies.
        TestBackend.await(() -> hotWords.getChildCount() == 5 ? true : null);
        assertEquals("篮球", ((TextView) hotWords.getChildAt(1)).getText().toString());
        hotWords.getChildAt(1).performClick();
        assertEquals("篮球", shadowOf(search).getNextStartedActivity().getStringExtra("keycode"));
        EditText box = search.findViewById(R.id.et_search);
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key and passes the
        // typed word on as "keycode".
        box.setText("网球");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("网球", shadowOf(search).getNextStartedActivity().getStringExtra("keycode"));
        // the history lists both searches, and a tap on one searches it again
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup history = again.findViewById(R.id.lable_record_type);
        assertEquals(2, history.getChildCount());
        // Each history label, when tapped, must start a search for its own text.
        for (int i = 0; i < 2; i++) {
            TextView label = (TextView) history.getChildAt(i);
            label.performClick();
            assertEquals(label.getText().toString(), shadowOf(again).getNextStartedActivity().getStringExtra("keycode"));
        }
    }

    @Test
    public void searchResultsListWhatIsFoundOrTheEmptyImage() throws Exception {
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class,
                new Intent().putExtra("keycode", "篮球")).setup().get();
        RecyclerView list = results.findViewById(R.id.recycle_list);
        // Searching for basketball lists 3 matches and keeps the empty image hidden.
        rows(list, 3);
        View empty = results.findViewById(R.id.empty_img);
        assertEquals(View.GONE, empty.getVisibility());
        // a search from the screen's own box that finds nothing empties the list
        EditText box = results.findViewById(R.id.et_search);
        box.setText("排球");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The test waits for the empty image rather than for a zero row count, so it cannot pass
        // on the list as it stood before the reply.
        assertEquals(Boolean.TRUE, TestBackend.await(() -> empty.getVisibility() == View.VISIBLE ? true : null));
        rows(list, 0);
        box.setText("篮球");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rows(list, 3);
        assertEquals(View.GONE, empty.getVisibility());
        clickRow(list, 2);
        // The third result opens match 8 with an empty type extra, and the results screen finishes
        // behind the detail.
        assertDetail(results, "8", "");
        assertTrue(results.isFinishing());
    }

    // ---- helpers ----

    private static void idle() throws Exception {
        // Five 20 ms steps of the main looper's clock, 100 ms in all, so posted and short delayed
        // work runs.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits until the list (or pager) shows {@code count} rows. */
    private static void rows(View list, int count) throws Exception {
        // The 100 ms tick lets delayed loads run while it waits. If await gives up after its 15 s,
        // the assert shows the count that was reached.
        TestBackend.await(() -> size(list) == count ? true : null, 100);
        assertEquals(count, size(list));
    }

    private static int size(View list) {
        // A pager counts its adapter's pages and a list its adapter's items, which is zero while
        // it has no adapter.
        return list instanceof ViewPager ? ((ViewPager) list).getAdapter().getCount() : TestBackend.count((RecyclerView) list);
    }

    private static void clickRow(RecyclerView list, int position) throws Exception {
        // The tap goes to the row's home_laout view rather than to the row's root view.
        row(list, position).findViewById(R.id.home_laout).performClick();
    }

    /** Turns the pager to {@code position} and taps the page shown. */
    private static void clickPage(ViewPager pager, int position) throws Exception {
        // Turning without animation and then idling lets the pager lay out the page. The child
        // whose left edge equals the scroll offset is the page on screen, and only that one is
        // tapped.
        pager.setCurrentItem(position, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
    }

    private static String state(RecyclerView list, int position) throws Exception {
        // The label is trimmed, because it may carry spaces around the status word.
        return ((TextView) row(list, position).findViewById(R.id.tv_dule_type)).getText().toString().trim();
    }

    private static void clickState(RecyclerView list, int position) throws Exception {
        row(list, position).findViewById(R.id.iv_dule_lin).performClick();
    }

    /**
     * The Intent returned is the next one still queued on the shadow, so no other start may sit in
     * the queue before it.
     */
    private static Intent next(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the next started Intent, so it must follow the tap that opened the detail with no
     * other start in between. "info" carries the match id and "type" the match type.
     */
    private static void assertDetail(Activity from, String matchId, String type) {
        Intent detail = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(matchId, detail.getStringExtra("info"));
        assertEquals(type, detail.getStringExtra("type"));
    }

    private static RecyclerView recommendList(MainActivity home, int tab) {
        // FragmentPagerAdapter tags page 0 of the main pager as android:switcher:<pager id>:0.
        // That fragment is the home tab, and its child manager holds the recommend pages.
        Fragment homeTab = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":0");
        return page(homeTab.getChildFragmentManager(), tab);
    }

    private static RecyclerView pageList(FragmentActivity activity, int page) {
        return page(activity.getSupportFragmentManager(), page);
    }

    /** The list on a page of the tabs' pager (FragmentPagerAdapter tags its fragments by pager id and position). */
    private static RecyclerView page(FragmentManager fragments, int page) {
        // Fails with a null pointer if that page has not been built yet, so callers select the tab
        // or wait for it first.
        Fragment f = fragments.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        return f.getView().findViewById(R.id.recycle_list);
    }
}
