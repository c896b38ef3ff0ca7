/*
 * Covers the mine tab of MainActivity and the screens it opens: settings, profile editing with an
 * avatar upload, password status, about and update, bookmark folders, watch history, appointments,
 * the user's own comments and pushed notices. Each test calls begin, which can rewrite the
 * backend's seed JSON into a temp file named by the backend.data property. begin then starts the
 * backend, logs in when no token is stored, and drains earlier screens and toasts. Screens are
 * built with Robolectric, driven by clicks and dialog buttons, and their replies are waited for
 * through TestBackend.await. Some tests also read the backend over HTTP with read and profile to
 * confirm what was stored.
 */
package com.vallevan.freeplayer.ui;

import static com.vallevan.freeplayer.TestBackend.count;
import static com.vallevan.freeplayer.TestBackend.read;
import static com.vallevan.freeplayer.TestBackend.row;
import static com.vallevan.freeplayer.TestBackend.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.TestBackend;
import com.vallevan.freeplayer.adapter.decoration.NormalDecoration;
import com.vallevan.freeplayer.bean.HeadBean;
import com.vallevan.freeplayer.http.API;
import com.vallevan.freeplayer.ui.Login.LoginAcitivty;
import com.vallevan.freeplayer.ui.collect.MyCollectListActivity;
import com.vallevan.freeplayer.ui.comment.CommentActivity;
import com.vallevan.freeplayer.ui.record.MyrecordActivity;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.ConstantsUtil;
import com.vallevan.freeplayer.xutils.PreferenceUtil;
import com.vallevan.freeplayer.xutils.SpUtil;

import cn.jpush.android.api.JPushInterface;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The mine tab and the screens it opens, used as a person does, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Seed match titles for ids 1, 2 and 7, used to check the text of list rows.
     */
    private static final String MATCH1 = "城市联赛第12轮 东湖vs西山";
    private static final String MATCH2 = "城市联赛第13轮 南岸vs北港";
    private static final String MATCH7 = "田径邀请赛 男子100米决赛";

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void mineTabShowsProfileOpensEachScreenAndLogsOut() throws Exception {
        // A null change keeps the seed data as it is.
        begin(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mine tab fills from the profile request, and the nickname view stays empty until the
        // reply arrives, which is what the await below waits for. Here tv_mine_phone shows the
        // nickname and tv_mine_name the mobile number.
        main.findViewById(R.id.rb_main_mine).performClick();
        TextView name = main.findViewById(R.id.tv_mine_phone);
        assertEquals("球迷小王", TestBackend.await(() -> name.getText().length() > 0 ? name.getText().toString() : null));
        assertEquals("13800138000", ((TextView) main.findViewById(R.id.tv_mine_name)).getText().toString());
        // rows and screens are matched by index: tapping rows[i] must start screens[i].
        int[] rows = {R.id.rl_setInfo, R.id.laout_mine_collect, R.id.laout_record, R.id.laout_appoint, R.id.laout_comment, R.id.laout_notice};
        Class<?>[] screens = {UserInfoActivity.class, MycollectActivity.class, MyrecordActivity.class, MyAppointActivity.class,
                CommentActivity.class, MessageNoticeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
        // The settings entry is found by its text "设置" inside the bar, not by an id.
        withText(main.findViewById(R.id.tb_main_bar_click), "设置").performClick();
        assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
        // Logging out starts the login screen only once its request finishes, hence the await. The
        // stored token must then be empty.
        main.findViewById(R.id.outline_btn).performClick();
        assertEquals(LoginAcitivty.class.getName(), TestBackend.await(() -> started()).getComponent().getClassName());
        assertEquals("", SpUtil.getString("cookies"));
    }

    @Test
    public void settingsShowVersionPrivacyEntriesAndDeleteTheAccount() throws Exception {
        begin(null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version text comes from the app's build.
        assertEquals("版本：1.0.3", ((TextView) settings.findViewById(R.id.version)).getText().toString());
        // The privacy row starts a page with the title "隐私政策" and a link ending in the privacy
        // agreement path.
        settings.findViewById(R.id.laout_user_privacy).performClick();
        Intent policy = started();
        assertEquals("隐私政策", policy.getStringExtra("title"));
        assertTrue(policy.getStringExtra("LinkUrl").endsWith("/page/privacyAgreement.html"));
        int[] rows = {R.id.laout_set_user, R.id.laout_user_about, R.id.laout_user_safe};
        Class<?>[] screens = {UserInfoActivity.class, MboutWeActivity.class, PasswordActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
        // Confirming with the dialog's right button deletes the account, so logging in again with
        // the same password gets the unregistered-number message.
        settings.findViewById(R.id.sign_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_msg_right_tv).performClick();
        assertEquals(LoginAcitivty.class.getName(), TestBackend.await(() -> started()).getComponent().getClassName());
        assertEquals("该手机号未注册", ScreensTest.login("Abc@1234"));
    }

    @Test
    public void profileEditsAndAvatarAreSavedToTheBackend() throws Exception {
        begin(null);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        EditText nickname = info.findViewById(R.id.tv_user_nickname);
        // Waits until the loaded nickname is shown before editing.
        TestBackend.await(() -> nickname.getText().length() > 0 ? true : null);
        nickname.setText("看台老李");
        info.findViewById(R.id.laout_gender).performClick();
        // The gender dialog is searched for its NumberPicker. A value of 1 comes back as "女" when
        // the profile is reloaded.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class)).setValue(1);
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        info.findViewById(R.id.laout_user_time).performClick();
        // DatePicker months start at zero, so (2000, 0, 2) is saved and shown as 2000-01-02.
        picker = ShadowDialog.getLatestDialog();
        ((DatePicker) find(picker.getWindow().getDecorView(), DatePicker.class)).updateDate(2000, 0, 2);
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        ((EditText) info.findViewById(R.id.et_user_introduction)).setText("周末看球");

        ImageView avatar = info.findViewById(R.id.iv_user_avatar);
        // shown is used before and after the upload, so before holds a loaded picture rather than
        // a placeholder.
        shown(avatar);
        Drawable before = avatar.getDrawable();
        // The tap asks for permissions first. Granting them on the shadow application and
        // replaying the result with all-zero grant codes, where PERMISSION_GRANTED is 0, lets the
        // screen go on to start the image selector for a result.
        avatar.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("imageselector.ImageSelectorActivity", pick.getComponent().getClassName());
        // A 40 by 10 PNG written to a temp file is handed back as the selection under
        // "select_result", and the screen then uploads it and shows it.
        File png = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(png.getPath()));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        // The drawable is compared by identity with the earlier one, so the wait ends once the
        // avatar's drawable has been swapped.
        TestBackend.await(() -> avatar.getDrawable() != before ? true : null);
        shown(avatar);
        // The screen finishes only after the save succeeds, so waiting on isFinishing waits for
        // the server.
        info.findViewById(R.id.btn_save).performClick();
        assertEquals(Boolean.TRUE, TestBackend.await(() -> info.isFinishing() ? true : null));
        // A new screen loads the profile from the backend, so these values prove they were stored,
        // not just shown.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        EditText saved = again.findViewById(R.id.tv_user_nickname);
        assertEquals("看台老李", TestBackend.await(() -> saved.getText().length() > 0 ? saved.getText().toString() : null));
        assertEquals("女", ((TextView) again.findViewById(R.id.tv_user_sex)).getText().toString());
        assertEquals("2000-01-02", ((TextView) again.findViewById(R.id.tv_user_time)).getText().toString());
        assertEquals("周末看球", ((TextView) again.findViewById(R.id.et_user_introduction)).getText().toString());
        shown(again.findViewById(R.id.iv_user_avatar));
        // the profile now points at the uploaded picture, which the backend serves
        String profile = new String(read(ConfigProvider.getConfigUrl("getUserInfo") + "?token=" + SpUtil.getString("cookies")), StandardCharsets.UTF_8);
        // photo is a path relative to API.BASE_URL, and fetching it must return exactly the bytes
        // of the uploaded file.
        String photo = JsonParser.parseString(profile).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("info").get("photo").getAsString();
        assertArrayEquals(Files.readAllBytes(png.toPath()), read(API.BASE_URL + photo));
    }

    @Test
    public void profileWithoutBirthdaySavesNoneAndSavesBeforeItLoads() throws Exception {
        // Removing the seeded user's birthday means a save must send an empty birthday rather than
        // some default date.
        begin(data -> data.getAsJsonArray("users").get(0).getAsJsonObject().remove("birthday"));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestBackend.await(() -> info.<EditText>findViewById(R.id.tv_user_nickname).length() > 0 ? true : null);
        info.findViewById(R.id.btn_save).performClick();
        assertEquals(Boolean.TRUE, TestBackend.await(() -> info.isFinishing() ? true : null));
        assertEquals("", profile().get("birthday").getAsString());
        // an avatar upload and a save that come before the profile's own reply
        UserInfoActivity early = Robolectric.buildActivity(UserInfoActivity.class).create().get();
        // Only create() runs before this upload reply is handed in directly through
        // showHeadSuccess, with upload/a.png as the path. The nickname and sex are then set by
        // hand.
        early.showHeadSuccess(new Gson().fromJson("{\"data\":{\"path\":\"upload/a.png\"}}", HeadBean.class));
        ((EditText) early.findViewById(R.id.tv_user_nickname)).setText("看台老李");
        ((TextView) early.findViewById(R.id.tv_user_sex)).setText("男");
        early.findViewById(R.id.btn_save).performClick();
        assertEquals(Boolean.TRUE, TestBackend.await(() -> early.isFinishing() ? true : null));
        // The stored photo must be the path from that early upload reply.
        assertEquals("upload/a.png", profile().get("photo").getAsString());
    }

    /**
     * Reads the current user's stored profile straight from the getUserInfo endpoint with the
     * saved token, without going through the app's screens.
     */
    private static JsonObject profile() throws Exception {
        String url = ConfigProvider.getConfigUrl("getUserInfo") + "?token=" + SpUtil.getString("cookies");
        return JsonParser.parseString(new String(read(url), StandardCharsets.UTF_8)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("info");
    }

    @Test
    public void passwordShowsUnsetUntilTheProfileHasOne() throws Exception {
        begin(null);
        PasswordActivity before = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertEquals("未设置", ((TextView) before.findViewById(R.id.password_set)).getText().toString());
        // Building MainActivity loads the profile and stores PHONE. The password screen built
        // after that shows a password as set, along with the number.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.await(() -> SpUtil.getString("PHONE").isEmpty() ? null : true);
        PasswordActivity after = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertEquals("已设置", ((TextView) after.findViewById(R.id.password_set)).getText().toString());
        assertEquals("13800138000", ((TextView) after.findViewById(R.id.password_phone)).getText().toString());
        // The locally stored PASSWORD must not equal the password value the backend keeps.
        assertNotEquals(profile().get("password").getAsString(), SpUtil.getString("PASSWORD"));
        after.findViewById(R.id.password_change).performClick();
        assertEquals(ChangePwdActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionAndOffersAnUpdateOnlyWhenTheBackendHasANewerOne() throws Exception {
        begin(null);
        MboutWeActivity about = Robolectric.buildActivity(MboutWeActivity.class).setup().get();
        assertEquals("当前版本：1.0.3", ((TextView) about.findViewById(R.id.mbout_tev)).getText().toString());
        // With the seed data the backend offers no newer version, so the tap shows only the
        // up-to-date toast and starts nothing.
        about.findViewById(R.id.password_change).performClick();
        assertEquals("已经是最新版本~", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        // The backend is started again with appversioncode set to "4". The token from the first
        // login is still stored, so begin skips logging in.
        begin(data -> data.getAsJsonObject("app").addProperty("appversioncode", "4"));
        Thread.sleep(1000); // a second tap within a second is ignored (FastClickUtils)
        about.findViewById(R.id.password_change).performClick();
        // With a newer version on offer, the same tap now starts the update screen.
        assertEquals("update.UpdateAppActivity", started().getComponent().getClassName());
    }

    @Test
    public void bookmarkFoldersAreAddedRenamedAndDeletedInManageMode() throws Exception {
        begin(null);
        MycollectActivity folders = Robolectric.buildActivity(MycollectActivity.class).setup().get();
        RecyclerView list = folders.findViewById(R.id.recycle_list);
        // The seeded user starts with a single folder, the default "我的收藏".
        TestBackend.await(() -> count(list) == 1 ? true : null);
        folders.findViewById(R.id.btn_new).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_edit_tev)).setText("篮球精选");
        dialog.findViewById(R.id.dialog_hint_msg_right_tv).performClick();
        // The new folder follows the default one, and the titles are read only once the list holds
        // two rows.
        assertEquals(Arrays.asList("我的收藏", "篮球精选"), TestBackend.await(() -> count(list) == 2 ? texts(list, R.id.my_collect_tex) : null));

        // header_right switches to manage mode, where each row shows its edit and delete buttons.
        folders.findViewById(R.id.header_right).performClick();
        row(list, 1).findViewById(R.id.my_collect_edit).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_edit_tev)).setText("篮球");
        dialog.findViewById(R.id.dialog_hint_msg_right_tv).performClick();
        // The renamed title is read back from row 1 until it matches.
        assertEquals("篮球", TestBackend.await(() -> "篮球".equals(texts(list, R.id.my_collect_tex).get(1)) ? "篮球" : null));

        // Delete asks for confirmation, and the confirm dialog's right button carries it out.
        row(list, 1).findViewById(R.id.my_collect_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_msg_right_tv).performClick();
        assertEquals(Arrays.asList("我的收藏"), TestBackend.await(() -> count(list) == 1 ? texts(list, R.id.my_collect_tex) : null));
        // The test is still in manage mode, where tapping the default folder starts no screen.
        row(list, 0).findViewById(R.id.laout_defalut_collect).performClick();
        assertNull(started());
    }

    @Test
    public void folderListsItsVideosOpensOneAndUncollects() throws Exception {
        begin(null);
        MycollectActivity folders = Robolectric.buildActivity(MycollectActivity.class).setup().get();
        RecyclerView tags = folders.findViewById(R.id.recycle_list);
        TestBackend.await(() -> count(tags) == 1 ? true : null);
        // Outside manage mode the tap starts a screen, and its Intent is used as it stands to
        // build MyCollectListActivity.
        row(tags, 0).findViewById(R.id.laout_defalut_collect).performClick();
        Intent open = started();
        MyCollectListActivity folder = Robolectric.buildActivity(MyCollectListActivity.class, open).setup().get();
        RecyclerView list = folder.findViewById(R.id.rv_collect_list);
        assertEquals(Arrays.asList(MATCH1), TestBackend.await(() -> count(list) == 1 ? texts(list, R.id.tv_content) : null));
        // The row opens the detail for match 1.
        row(list, 0).findViewById(R.id.laout_item_collect).performClick();
        Intent detail = started();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("info"));
        // iv_likes removes the bookmark. The list then empties, shows the cancel toast and reveals
        // the empty image.
        row(list, 0).findViewById(R.id.iv_likes).performClick();
        assertEquals(Boolean.TRUE, TestBackend.await(() -> count(list) == 0 ? true : null));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, folder.findViewById(R.id.empty_img).getVisibility());
    }

    @Test
    public void historyRowsSitUnderDateHeadersAndOpenTheirOwnMatch() throws Exception {
        begin(data -> {
            // a match whose row the server sends nearly empty: the screen leaves it out
            data.getAsJsonArray("matches").add(JsonParser.parseString(
                    "{\"id\":\"9\",\"categoryId\":\"1\",\"matchName\":\"x\",\"type\":\"10003\",\"image\":\"i.png\"}"));
            // Records dated 20, 19 and 18 May point at matches 9, 1 and 4. Match 9 is the sparse
            // one and is dropped, so two rows remain, under the headers 2024-05-19 and 2024-05-18.
            data.getAsJsonArray("users").get(0).getAsJsonObject().add("records", JsonParser.parseString(
                    "[{\"matchId\":\"9\",\"addDate\":\"2024-05-20\"},{\"matchId\":\"1\",\"addDate\":\"2024-05-19\"},"
                            + "{\"matchId\":\"4\",\"addDate\":\"2024-05-18\"}]"));
        });
        MyrecordActivity history = Robolectric.buildActivity(MyrecordActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycleview_list);
        assertEquals(Arrays.asList(MATCH1, "篮球联赛四分之一决赛 雄狮vs猎豹"),
                TestBackend.await(() -> count(list) == 2 ? texts(list, R.id.tv_content) : null));
        // The header for each position is named by its record's date.
        NormalDecoration headers = (NormalDecoration) list.getItemDecorationAt(0);
        assertEquals("2024-05-19", headers.getHeaderName(0));
        assertEquals("2024-05-18", headers.getHeaderName(1));
        // The second row must open match 4 with type 10003, its own match, rather than an id
        // shifted by the dropped record.
        row(list, 1).findViewById(R.id.laout_item_collect).performClick();
        Intent detail = started();
        assertEquals("4", detail.getStringExtra("info"));
        assertEquals("10003", detail.getStringExtra("type"));
    }

    @Test
    public void appointmentTabsRefreshAndCancelKeepEachTabsOwnList() throws Exception {
        // Bookings for matches 2, 1 and 7: the live tab lists match 2, and the replay tab lists
        // matches 1 and 7.
        begin(data -> data.getAsJsonArray("users").get(0).getAsJsonObject().add("bookings", JsonParser.parseString(
                "[{\"matchId\":\"2\",\"videoId\":\"201\"},{\"matchId\":\"1\",\"videoId\":\"101\"},{\"matchId\":\"7\",\"videoId\":\"701\"}]")));
        MyAppointActivity appoint = Robolectric.buildActivity(MyAppointActivity.class).setup().get();
        // In mFragmentList, entry 0 is the live tab and entry 1 the replay tab. Both views are
        // read here, before the replay tab is selected.
        RecyclerView live = appoint.mFragmentList.get(0).getView().findViewById(R.id.recycleview_list);
        View replayPage = appoint.mFragmentList.get(1).getView();
        RecyclerView replay = replayPage.findViewById(R.id.recycleview_list);
        assertEquals(Arrays.asList(MATCH2), TestBackend.await(() -> count(live) == 1 ? texts(live, R.id.tv_content) : null));
        ((com.google.android.material.tabs.TabLayout) appoint.findViewById(R.id.tablaout)).getTabAt(1).select();
        assertEquals(Arrays.asList(MATCH1, MATCH7), TestBackend.await(() -> count(replay) == 2 ? texts(replay, R.id.tv_content) : null));

        // the booking button's text reads on both backgrounds the code gives it
        int text = ((TextView) row(replay, 0).findViewById(R.id.tv_record_appoint)).getCurrentTextColor();
        for (boolean bookable : new boolean[]{true, false}) {
            assertTrue(ColorUtils.calculateContrast(text, ((GradientDrawable) ConstantsUtil.getDrawableSub(bookable)).getColor().getDefaultColor()) >= 4.5);
        }

        // A refresh installs a new adapter, so a change of adapter identity shows the reply was
        // applied, and it must list the same two matches.
        RecyclerView.Adapter<?> before = replay.getAdapter();
        pull(replayPage);
        assertEquals(Arrays.asList(MATCH1, MATCH7), TestBackend.await(() -> replay.getAdapter() != before ? texts(replay, R.id.tv_content) : null));

        // Cancelling the first replay booking installs another new adapter, leaving only MATCH7
        // and showing the cancel toast.
        row(replay, 0).findViewById(R.id.tv_record_appoint).performClick();
        RecyclerView.Adapter<?> refreshed = replay.getAdapter();
        assertEquals(Arrays.asList(MATCH7), TestBackend.await(() -> replay.getAdapter() != refreshed ? texts(replay, R.id.tv_content) : null));
        assertEquals("已为您取消预约", ShadowToast.getTextOfLatestToast());
        // the tab's last booking cancelled: its row goes
        row(replay, 0).findViewById(R.id.tv_record_appoint).performClick();
        assertEquals(Boolean.TRUE, TestBackend.await(() -> count(replay) == 0 ? true : null));
        assertEquals(View.VISIBLE, replayPage.findViewById(R.id.empty_img).getVisibility());
        // a pull that empties a tab finishes: the next pull shows a booking made meanwhile
        View livePage = appoint.mFragmentList.get(0).getView();
        // makeAppointment is called directly, outside the app. After a request with type 2 the
        // next pull shows an empty live tab, and after a request with type 1 the pull after it
        // brings match 2 back.
        String booking = ConfigProvider.getConfigUrl("makeAppointment") + "?matchid=2&token=" + SpUtil.getString("cookies") + "&type=";
        read(booking + "2");
        pull(livePage);
        assertEquals(Boolean.TRUE, TestBackend.await(() -> count(live) == 0 ? true : null));
        read(booking + "1");
        pull(livePage);
        assertEquals(Arrays.asList(MATCH2), TestBackend.await(() -> count(live) == 1 ? texts(live, R.id.tv_content) : null));
    }

    @Test
    public void myCommentsListAndDeleteOne() throws Exception {
        // Adds comment 9 on match 1, made from the seeded user's number.
        begin(data -> data.getAsJsonArray("comments").add(JsonParser.parseString("{\"id\":\"9\",\"matchId\":\"1\","
                + "\"matchVideoId\":\"101\",\"mobile\":\"13800138000\",\"content\":\"东湖加油\",\"addTime\":\"2024-05-19 10:00:00\"}")));
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
        RecyclerView list = comments.findViewById(R.id.recycle_list);
        assertEquals(Arrays.asList("东湖加油"), TestBackend.await(() -> count(list) == 1 ? texts(list, R.id.tv_item_comment_content) : null));
        // Each row also shows the title of the commented match.
        assertEquals(MATCH1, texts(list, R.id.iv_item_comment_content).get(0));
        // Deleting removes the row once the server replies, then shows the success toast and the
        // empty image.
        row(list, 0).findViewById(R.id.iv_item_delete).performClick();
        assertEquals(Boolean.TRUE, TestBackend.await(() -> count(list) == 0 ? true : null));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, comments.findViewById(R.id.empty_img).getVisibility());
    }

    @Test
    public void noticesShowPushedMessagesNewestFirstAndATapMarksOneRead() throws Exception {
        begin(null);
        // Two pushes are delivered in order, and idling the main looper lets them be stored before
        // the notices screen reads them.
        JPushInterface.deliverMessage(RuntimeEnvironment.getApplication(), "赛事提醒", "城市联赛开赛了");
        JPushInterface.deliverMessage(RuntimeEnvironment.getApplication(), "预约提醒", "总决赛即将开始");
        shadowOf(Looper.getMainLooper()).idle();
        MessageNoticeActivity notices = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.recycle_list);
        // The screen lists the newest push first.
        assertEquals(Arrays.asList("总决赛即将开始", "城市联赛开赛了"), texts(list, R.id.tv_content));
        // The ring marks an unread notice, and tapping the row hides it only for that row.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.view_ring).getVisibility());
        row(list, 0).findViewById(R.id.message_layout).performClick();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.view_ring).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.view_ring).getVisibility());
        // The title keeps the same left edge whether its row's ring is shown or gone.
        assertEquals(row(list, 1).findViewById(R.id.tv_title).getLeft(), row(list, 0).findViewById(R.id.tv_title).getLeft());
        // The stored "watch" list has the opposite order, so the tapped newest notice is its entry
        // 1, and that entry's isTree flag must now be set.
        assertTrue(PreferenceUtil.getInstance().getDataList("watch").get(1).isTree());
    }

    /** Pulls the page's list down, as to refresh it. */
    private static void pull(View page) {
        // A press at y 20, a move to 200 and a release at 400 on the swipe layout, all with one
        // timestamp, make a 380-pixel drag downward, which the test relies on to start a refresh.
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
            page.findViewById(R.id.swipe_laout).dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    /** Starts the backend, its seed data first changed by {@code change} (if any), and logs the seeded user in. */
    private static void begin(Consumer<JsonObject> change) throws Exception {
        // The changed seed is written to a temp file named by the backend.data property. start
        // reads that property, and finally clears it so later starts get the stock data.
        if (change != null) {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            change.accept(data);
            File file = File.createTempFile("data", ".json");
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("backend.data", file.getPath());
        }
        try {
            TestBackend.start();
        } finally {
            System.clearProperty("backend.data");
        }
        // A token that survives from an earlier begin in the same test is reused, and the login is
        // skipped.
        if (SpUtil.getString("cookies").isEmpty()) {
            assertEquals("ok", ScreensTest.login("Abc@1234"));
        }
        // getNextStartedActivity takes one Intent off the queue per call, so this empty loop
        // drains everything started so far and started() then returns only what later taps open.
        while (started() != null) {
            // drop the screens opened so far
        }
        ShadowToast.reset();
    }

    /** Waits (frames run meanwhile, so the view gets its size) until the avatar shows a loaded picture, not the placeholder. */
    private static void shown(ImageView view) throws Exception {
        // A 20 ms tick each round keeps frames and image loading moving. The bitmap is expected to
        // match the view's width, so equal widths mark a loaded picture.
        TestBackend.await(() -> ((RoundedDrawable) view.getDrawable()).getSourceBitmap().getWidth() == view.getWidth() ? true : null, 20);
        assertEquals(view.getWidth(), ((RoundedDrawable) view.getDrawable()).getSourceBitmap().getWidth());
    }

    /** The next screen the app asked for, or null. */
    private static Intent started() {
        // Read from the application's shadow, so it picks up starts from any activity, including
        // ones no test holds.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads one text view per row in adapter order. row() measures and lays out the list again on
     * each call.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Returns the first view under view, itself included, that is an instance of type, or null.
     */
    private static View find(View view, Class<?> type) {
        return TestBackend.find(view, type::isInstance);
    }
}
