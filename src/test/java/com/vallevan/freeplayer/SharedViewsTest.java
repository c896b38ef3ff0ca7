/*
 * Checks shared widgets and helpers inside one plain activity: the countdown's send lock, the
 * sticky decoration's header space, two adapters binding recycled holders, the clickable links of
 * SpannableText, and Tool's phone check and search history. Each test builds its own views and
 * reads their state straight after driving them, advancing the main looper's clock where time
 * matters.
 */
package com.vallevan.freeplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vallevan.freeplayer.adapter.CommentMeAdapter;
import com.vallevan.freeplayer.adapter.VideoMachineAdapter;
import com.vallevan.freeplayer.adapter.decoration.NormalDecoration;
import com.vallevan.freeplayer.bean.MyChatBean;
import com.vallevan.freeplayer.bean.VideoBean;
import com.vallevan.freeplayer.base.App;
import com.vallevan.freeplayer.weight.CountDownView;
import com.vallevan.freeplayer.xutils.SpannableText;
import com.vallevan.freeplayer.xutils.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {
    /**
     * JUnit makes a new test instance per method, so each test gets a freshly set up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void countdownRefusesASecondSendUntilItEnds() {
        // Sending stays refused through 59 s of looper time and is allowed again by 61 s, with the
        // original label restored.
        CountDownView countdown = new CountDownView(activity, null);
        countdown.setText("获取验证码");
        assertTrue(countdown.isSend());
        countdown.start();
        assertFalse(countdown.isSend());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(countdown.isSend());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(countdown.isSend());
        assertEquals("获取验证码", countdown.getText().toString());
    }

    @Test
    public void stickyDecorationLeavesRoomOnlyAboveTheFirstRowOfEachGroup() {
        // Rows 0 and 2 start a group, so only they get the 40 px header space: tops 40, 0, 40, 0,
        // 0.
        List<String> groups = Arrays.asList("2024-05-01", "2024-05-01", "2024-05-02", "2024-05-02", "2024-05-02");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // setHeight(40) fixes the header at 40 px, the top space expected above each group start.
        NormalDecoration decoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int pos) {
                return groups.get(pos);
            }
        };
        decoration.setOnDecorationHeadDraw(pos -> {
            TextView header = new TextView(activity);
            header.setText(groups.get(pos));
            header.setHeight(40);
            return header;
        });
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(activity);
                // Fixed 50 px rows so all five are laid out at once; a row that is not laid out
                // would leave its top at 0.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return groups.size();
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Tops are stored by adapter position, not child index, so the array lines up with the
        // group list.
        int[] tops = new int[groups.size()];
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            tops[list.getChildAdapterPosition(row)] = list.getLayoutManager().getTopDecorationHeight(row);
        }
        assertArrayEquals(new int[]{40, 0, 40, 0, 0}, tops);
    }

    @Test
    public void recycledRowsShowTheirOwnItem() {
        // a comment row used again for a comment without a match
        CommentMeAdapter comments = new CommentMeAdapter(activity, new Gson().fromJson("{\"data\":{\"info\":[{\"addTime\":\"2024-05-18\","
                + "\"watchmatch\":{\"matchName\":\"东湖vs西山\"}},{\"addTime\":\"2024-05-19\"}]}}", MyChatBean.class).getData().getInfo());
        // The second item has no watchmatch; binding it into the holder that just showed the first
        // must clear the content to empty text.
        CommentMeAdapter.VedioHolder row = comments.onCreateViewHolder(new FrameLayout(activity), 0);
        comments.onBindViewHolder(row, 0);
        comments.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.iv_item_comment_content)).getText().toString());
        // a viewing-mode tile bound again, in any order, as after a tap
        VideoMachineAdapter modes = new VideoMachineAdapter(activity, new Gson().fromJson("{\"ziyoushijiao\":1,\"ziyouduoshijiao\":1,\"duoshijiao\":1}",
                VideoBean.DataDTO.TypeDTO.class), new ArrayList<>());
        // All three type flags are 1, so positions 0 to 2 hold the three modes; binding in the
        // order 0, 1, 2, 1, 0 checks that each label follows its position, not the previous bind.
        VideoMachineAdapter.ViewHolder tile = modes.onCreateViewHolder(new FrameLayout(activity), 0);
        String[] labels = {"自由视角", "多自由视角", "多视角"};
        for (int position : new int[]{0, 1, 2, 1, 0}) {
            modes.onBindViewHolder(tile, position);
            assertEquals(labels[position], ((TextView) tile.itemView.findViewById(R.id.machine_tev)).getText().toString());
        }
    }

    @Test
    public void eachLinkOfASpannableTextCallsBackWithItsOwnCode() {
        List<String> codes = new ArrayList<>();
        TextView text = new TextView(activity);
        SpannableText spannable = new SpannableText(activity, codes::add);
        // Two targets with codes 0 and 1; clicking the second link then the first must give 1 then
        // 0.
        spannable.setParam("注册/登录即代表同意《隐私政策》及《用户协议》", "《隐私政策》", "《用户协议》", "0", "1");
        spannable.setTargetStyle(R.color.tab_color, true);
        spannable.setTextView(text);

        Spanned shown = (Spanned) text.getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        // Sorted by start so that links[0] is the first target in the text.
        Arrays.sort(links, (a, b) -> shown.getSpanStart(a) - shown.getSpanStart(b));
        assertEquals("《隐私政策》", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
        links[1].onClick(text);
        links[0].onClick(text);
        assertEquals(Arrays.asList("1", "0"), codes);
    }

    @Test
    public void phoneNumbersAndSearchHistory() {
        // 11 digits beginning 13 pass; a 12 prefix or only 10 digits fail.
        assertTrue(Tool.isMobileNO("13812345678"));
        assertFalse(Tool.isMobileNO("12812345678"));
        assertFalse(Tool.isMobileNO("1381234567"));

        // The history is a comma-joined string under record in the searchlist preferences; adding
        // a term already there leaves it in once.
        Tool.setSearchList("足球");
        Tool.setSearchList("篮球");
        Tool.setSearchList("足球");
        assertEquals("足球,篮球", App.getInstance().getSharedPreferences("searchlist", 0).getString("record", ""));
    }
}
