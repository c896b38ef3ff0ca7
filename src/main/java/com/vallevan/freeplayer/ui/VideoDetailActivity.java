/*
 * Shows a video detail screen: the launch extras give an info string, which initData hands to
 * VideoPresenter, and the presenter answers through the IVideo showSuccess and showFailed
 * callbacks. The VideoBean answer drives setData. setData sorts the entries by perspective type
 * into three URL arrays, picks one array for BDVideoView, records the pick in the shared
 * ConstantsUtil.type and builds four comment tabs; the horizontal list then lets the user switch
 * groups. The favourite icon starts a second round trip: a click either calls collect at once or
 * calls watchUserTagInfo, whose tag list opens a dimmed popup that calls collect, and the string
 * answer updates the icon and the cached state. videoView stays null until setData runs, so each
 * lifecycle hook checks it first.
 */
package com.vallevan.freeplayer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.VideoMachineAdapter;
import com.vallevan.freeplayer.adapter.decoration.MarginDecoration;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.bean.VideoBean;
import com.vallevan.freeplayer.bean.VideoDetailInfo;
import com.vallevan.freeplayer.bean.WatchUserTagBean;
import com.vallevan.freeplayer.databinding.ActivityVideoDetailBinding;
import com.vallevan.freeplayer.fragment.CommentFragment;
import com.vallevan.freeplayer.listener.SimpleOnVideoControlListener;
import com.vallevan.freeplayer.presenter.video.IVideo;
import com.vallevan.freeplayer.presenter.video.VideoPresenter;
import com.vallevan.freeplayer.view.MoreFunctionsPopUp;
import com.vallevan.freeplayer.weight.vedeoFreeView.BDVideoView;
import com.vallevan.freeplayer.xutils.ActivityUtil;
import com.vallevan.freeplayer.xutils.BookmarksDialog;
import com.vallevan.freeplayer.xutils.ConstantsUtil;
import com.vallevan.freeplayer.xutils.DisplayUtils;
import com.vallevan.freeplayer.xutils.FragmentTabAdapter;
import com.vallevan.freeplayer.xutils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页
 */
public class VideoDetailActivity extends BaseActivity<VideoPresenter> implements IVideo, View.OnClickListener, OnRecycleClickLitener, CommentFragment.ReleaseContent {
    private static final String TAG = "VideoDetailActivity";
    ActivityVideoDetailBinding binding;
    private FragmentTabAdapter adapter;
    /**
     * Id string from the launch intent, passed unchanged to videoInfo, addRecord and every
     * CommentFragment.
     */
    private String info;//传入对象
    /**
     * Within this class it is only copied into ConstantsUtil.MORE_PERSPECTIVE_STRING in initView.
     */
    private String Type;//进入模式类型
    private String headerType;
    /**
     * Assigned in setData from the layout; it stays null when the answer never reaches setData,
     * for example when it has no entries.
     */
    private BDVideoView videoView;//专业播放控制器
    ArrayList<String> tabList;//tablayout所需数据
    List<Fragment> mFragmentList = new ArrayList<>();//Fragment数组
    /**
     * URLS and normalURL are sized to their group counts in setData, while PATH holds at most one
     * URL, taken from the last entry of type 10001.
     */
    private String[] URLS;//多视角播放地址
    private String[] PATH;//自由视角播放地址
    private String[] normalURL;//多自由视角地址
    private VideoBean videoBean;//视频相关数据
    private WatchUserTagBean tagBean;//添加书签标记数据
    private MoreFunctionsPopUp popUp;//pop弹窗
    private String matchvideoid;//收藏用的视频id
    private VideoBean.DataDTO.InfoDTO collectInfo;//收藏用的视频，点击时读它的收藏状态

    /**
     * Each backup URL comes from the last entry of its group seen in setData, because the loops
     * there overwrite it on every entry.
     */
    private String BackupUrl;
    private String PathBackupUrl;
    private String NormaBackupUrl;
    private VideoDetailInfo detailInfo;
    private String name;

    /**
     * Extras are put as Strings and read back in initView with getSerializableExtra, which works
     * because String is Serializable; setRelease builds the same intent without the name extra.
     */
    public static void start(Context context, String activityInfo, String type, String name) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("info", activityInfo);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected VideoPresenter createPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_detail);
        binding.setClickListener(this);
        ImmersionBar.with(this).transparentStatusBar().statusBarView(binding.topView).flymeOSStatusBarFontColor(R.color.white).statusBarDarkFont(true).init();
        // A missing extra leaves info null, and that null still reaches presenter.videoInfo in
        // initData.
        info = (String) getIntent().getSerializableExtra("info");
        Type = (String) getIntent().getSerializableExtra("type");
        // Concatenation turns a null Type into the text "null", so the shared field is never null
        // after this line.
        ConstantsUtil.MORE_PERSPECTIVE_STRING = "" + Type;
        binding.recycleList.addItemDecoration(new MarginDecoration(this));
        // Horizontal, so the VideoMachineAdapter entries set in showSuccess scroll sideways.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recycleList.setLayoutManager(manager);
    }

    @Override
    protected void initData() {
        // Needs info to have been read in initView already; the answer is handled in
        // showSuccess(VideoBean, int) or showFailed.
        presenter.videoInfo(info);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Full screen follows orientation, so the status bar (and the view standing in for it) is
        // visible only in portrait, and so is the title bar onFullScreen hid (Back from full screen
        // comes here too); BDVideoView fills the rest in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            binding.topView.setVisibility(View.VISIBLE);
            binding.laoutHead.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            binding.topView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPauses();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // Resume is skipped while the shared ConstantsUtil.PLAY equals 2.
            if (ConstantsUtil.PLAY != 2) {
                videoView.onResumes();
            }
        }
        Log.e("Cyn", "onDestroy: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.onDestroy();
            Log.e("Cyn", "onDestroy: ");
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back never closes the activity; it can only rotate the screen back to
        // portrait.
        if (!DisplayUtils.isPortrait(this)) {
            //判断当前是否锁屏，锁屏的时候点击返回按钮应该不生效
            if (!videoView.isLock()) {
                //如果横屏（全屏）的时候调用返回键就变成竖屏  如果是竖屏的时候直接返回上一个Activity
                DisplayUtils.toggleScreenOrientation(this);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Precondition: the tab must carry the custom view from getTabView, otherwise getCustomView()
     * returns null and findViewById throws. The text is copied from tab.getText() because the
     * custom view's TextView is what the user sees.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        //当选中时，文字加粗
        if (isSelect) {
            TextView textView = tab.getCustomView().findViewById(R.id.tv_top_item);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setText(tab.getText());
        } else {
            //当未选中时，文字恢复常规
            TextView textView = tab.getCustomView().findViewById(R.id.tv_top_item);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setText(tab.getText());
        }
    }

    private View getTabView(int i) {
        // Inflated without a parent, so the root layout params of the item layout are not applied
        // here.
        View v = LayoutInflater.from(this).inflate(R.layout.home_laout_item, null);
        TextView tv = v.findViewById(R.id.tv_top_item);
        tv.setText(tabList.get(i));
        return v;
    }

    @Override
    public void showSuccess(VideoBean bean, int messageType) {
        // An OVERDUE message type leaves the screen untouched.
        if (ConstantsUtil.OVERDUE == messageType) {

        } else {
            // Any exception in this block is printed and swallowed, including one thrown from
            // setData, which can leave the screen half built.
            try {
                videoBean = bean;
                // When isShowPic is 1, the image replaces both the player and the expand button,
                // yet setData below still sets up and starts the hidden player.
                if (videoBean.getData().getIsShowPic() == 1) {
                    binding.vv.setVisibility(View.GONE);
                    binding.detailExpansion.setVisibility(View.GONE);
                    binding.vvImg.setVisibility(View.VISIBLE);
                    GlideUtils.loadPicWithError(this, videoBean.getData().getShowPicUrl(), binding.vvImg, R.mipmap.icon_no_picture);
                } else {
                    binding.vv.setVisibility(View.VISIBLE);
                    binding.detailExpansion.setVisibility(View.VISIBLE);
                    binding.vvImg.setVisibility(View.GONE);
                }
                if (videoBean.getData().getInfo() != null) {
                    setData();
                    // This local VideoMachineAdapter shadows the FragmentTabAdapter field, and its
                    // item clicks come back through onItemClickLitener.
                    VideoMachineAdapter adapter = new VideoMachineAdapter(this, videoBean.getData().getType(), videoBean.getData().getInfo());
                    adapter.setOnRecycleClickLitener(this);
                    binding.recycleList.setAdapter(adapter);
                    // The record is added with the first entry's id, while the title, the
                    // favourite id and its collect state come from the first entry with a non-null
                    // name.
                    presenter.addRecord(info, videoBean.getData().getInfo().get(0).getId());
                    for (int index = 0; index < videoBean.getData().getInfo().size(); index++) {
                        if (videoBean.getData().getInfo().get(index).getName() != null) {
                            binding.detailTitle.setText(videoBean.getData().getInfo().get(index).getName());
                            matchvideoid = videoBean.getData().getInfo().get(index).getId();//收藏用
                            collectInfo = videoBean.getData().getInfo().get(index);
                            // collectInfo keeps this same entry so that showSuccess(String) can
                            // update its flag later; it stays null when no entry has a name.
                            if (videoBean.getData().getInfo().get(index).getIsCollect() == 1) {
                                binding.headerTitleImg.setImageResource(R.mipmap.icon_like);
                            } else {
                                binding.headerTitleImg.setImageResource(R.mipmap.icon_no_like);
                            }
                            break;
                        }
                    }
                    // The adapter's count is written to both title views.
                    binding.detailTitleOn.setText(Integer.toString(adapter.getNumber()));
                    binding.detailTitleDown.setText(Integer.toString(adapter.getNumber()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showSuccess(WatchUserTagBean tagBean, int messageType) {
        try {
            this.tagBean = tagBean;
            if (this.tagBean.getData().getInfo() != null) {
                // Only a non-empty tag list opens the popup; a null or empty list leaves the
                // screen as it is.
                if (this.tagBean.getData().getInfo().size() > 0) {
                    // The popup is created once and reused, but its item and dismiss listeners are
                    // set again on every answer.
                    if (popUp == null) {
                        popUp = new MoreFunctionsPopUp(VideoDetailActivity.this);
                    }
                    popUp.showPopupWindow(binding.viewpager, this.tagBean.getData().getInfo());
                    popUp.setOnClickItemListener(new MoreFunctionsPopUp.OnClickItemListener() {
                        @Override
                        public void setOnItemClickListener(String watchId) {
                            // Collects the current video under the chosen tag id with "1", then
                            // closes the popup.
                            presenter.collect(matchvideoid, watchId, "1");
                            popUp.dismiss();
                        }

                        @Override
                        public void setOnAddClickListener() {
                            showDialog();
                        }
                    });
                    popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Dismissing restores full window opacity, which undoes the 0.5 dim
                            // applied below.
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                            popUp.dismiss();
                        }
                    });
                    // Dims the whole window to half opacity while the popup is showing.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSuccess(String code) {
        // Only the exact code "1" counts as collected. Any other code, null included, clears both
        // the icon and the cached flag that onClick reads next time.
        if ("1".equals(code)) {
            binding.headerTitleImg.setImageResource(R.mipmap.icon_like);
            collectInfo.setIsCollect(1);
        } else {
            binding.headerTitleImg.setImageResource(R.mipmap.icon_no_like);
            collectInfo.setIsCollect(0);
        }
    }

    @Override
    public void showFailed(String msg) {
        Log.e(TAG, "showFailed: " + msg);
    }

    private void showDialog() {
        // The name the user confirms goes straight to addwatchUserTag; the dialog keeps no other
        // state here.
        BookmarksDialog dialog = new BookmarksDialog(VideoDetailActivity.this);
        dialog.setClickListener(new BookmarksDialog.ClickListener() {
            @Override
            public void determine(String bookmarksName) {
                presenter.addwatchUserTag(bookmarksName);
            }
        });
        dialog.show();
    }

    private void setData() {
        // The header uses the match name of the first entry that has both a name and a non-empty
        // match name; if no entry qualifies, name keeps its previous value, which is null on the
        // first load.
        for (int i = 0; i < videoBean.getData().getInfo().size(); i++) {
            if (videoBean.getData().getInfo().get(i).getName() != null && !TextUtils.isEmpty(videoBean.getData().getInfo().get(i).getMatchName())) {
                name = videoBean.getData().getInfo().get(i).getMatchName();
                Log.e(TAG, "setData: " + name);
                break;
            }
        }
        binding.headerTitleTev.setText(name);

        int multiple = 0;
        int viewingAngle = 0;
        List<VideoBean.DataDTO.InfoDTO> multipleList = new ArrayList<>();
        List<VideoBean.DataDTO.InfoDTO> normalList = new ArrayList<>();

        // Example: entries typed 10003, 10002, 10003 give URLS of length 2, normalURL of length 1
        // and PATH null. Other type codes are skipped, and a null type throws into the catch in
        // showSuccess.
        for (int i = 0; i < videoBean.getData().getInfo().size(); i++) {
            if (videoBean.getData().getInfo().get(i).getPerspectivesType().equals("10003")) {
                multiple = multiple + 1;
                multipleList.add(videoBean.getData().getInfo().get(i));
            } else if (videoBean.getData().getInfo().get(i).getPerspectivesType().equals("10001")) {
                // A new one-element array is made for each 10001 entry, so only the last such
                // entry survives.
                PATH = new String[1];
                PATH[0] = videoBean.getData().getInfo().get(i).getUrl();
                PathBackupUrl = videoBean.getData().getInfo().get(i).getBackupUrl();
            } else if (videoBean.getData().getInfo().get(i).getPerspectivesType().equals("10002")) {
                viewingAngle = viewingAngle + 1;
                normalList.add(videoBean.getData().getInfo().get(i));
            }
        }

        // Both arrays are always allocated, even with length 0, so neither is null after this
        // point.
        URLS = new String[multiple];
        normalURL = new String[viewingAngle];

        for (int i = 0; i < multipleList.size(); i++) {
            URLS[i] = multipleList.get(i).getUrl();
            BackupUrl = multipleList.get(i).getBackupUrl();
        }

        for (int i = 0; i < normalList.size(); i++) {
            normalURL[i] = normalList.get(i).getUrl();
            NormaBackupUrl = normalList.get(i).getBackupUrl();
        }

        //设置视频的控制监听
        videoView = findViewById(R.id.vv);
        videoView.setOnVideoControlListener(new SimpleOnVideoControlListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onFullScreen() {
                // The header is hidden or shown according to isPortrait, read right after the
                // toggle; onConfigurationChanged shows it again once the rotation back to portrait
                // arrives.
                DisplayUtils.toggleScreenOrientation(VideoDetailActivity.this);
                if (DisplayUtils.isPortrait(VideoDetailActivity.this)) {
                    binding.laoutHead.setVisibility(View.GONE);
                } else {
                    binding.laoutHead.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRetry(int code) {
            }
        });
        videoView.setVisit(binding.laoutHead);
        tabList = new ArrayList<>();
        String[] title = {"评论", "预告", "回看", "相关视频"};
        // All four tabs get a CommentFragment built with the same info and the first entry's id;
        // they differ only in title.
        for (int i = 0; i < title.length; i++) {
            mFragmentList.add(new CommentFragment(title[i], info, videoBean.getData().getInfo().get(0).getId()));
            tabList.add(title[i]);
            binding.tablaout.addTab(binding.tablaout.newTab().setText(tabList.get(i)));
        }
        adapter = new FragmentTabAdapter(title, getSupportFragmentManager(), mFragmentList);
        binding.viewpager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the pager adapter, which replaces the tabs
        // added above, so the custom views must be attached afterwards, as the next loop does.
        binding.tablaout.setupWithViewPager(binding.viewpager);
        for (int i = 0; i < binding.tablaout.getTabCount(); i++) {
            TabLayout.Tab tab = binding.tablaout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
        // The listener is added only after this line, so the tab selected at setup gets no
        // callback and is made bold by hand here.
        updateTabTextView(binding.tablaout.getTabAt(binding.tablaout.getSelectedTabPosition()), true);
        binding.tablaout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // normalURL is always allocated above, so an empty one must not hide the multi-view URLs
        if (PATH != null) {
            // Priority is PATH, then a non-empty normalURL, then URLS. With the 10003, 10002,
            // 10003 example the type becomes 1; with only two 10003 entries normalURL is empty and
            // the type becomes 2.
            ConstantsUtil.type = 0;
        } else if (normalURL != null && normalURL.length > 0) {
            ConstantsUtil.type = 1;
        } else if (URLS != null) {
            ConstantsUtil.type = 2;
        }
        // Only the single free-view PATH case passes false.
        videoView.replayInit(ConstantsUtil.type != 0);
        // Follows the same priority as the type choice above, so the stream that plays matches
        // ConstantsUtil.type. URLS is never null here, so an empty array is passed when no group
        // has entries.
        if (null != PATH) {
            videoView.startPlayVideo(PathBackupUrl, PATH, name, this);
        } else if (null != normalURL && normalURL.length > 0) {
            videoView.startPlayVideo(NormaBackupUrl, normalURL, name, this);
        } else {
            if (null != URLS) {
                videoView.startPlayVideo(BackupUrl, URLS, name, this);
            }
        }
        // Playback starts only after the URL array and the type have both been set.
        videoView.startPlay();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_title_img:
                // Nothing to collect until the detail response has arrived.
                if (videoBean == null || videoBean.getData().getInfo() == null) {
                    return;
                }
                // Reads the first named entry's isCollect, which showSuccess(String) keeps in step
                // through collectInfo. A collected entry calls collect with "0" and "2" directly;
                // any other entry calls watchUserTagInfo instead.
                for (int i = 0; i < videoBean.getData().getInfo().size(); i++) {
                    if (videoBean.getData().getInfo().get(i).getName() != null) {
                        binding.detailTitle.setText(videoBean.getData().getInfo().get(i).getName());
                        if (videoBean.getData().getInfo().get(i).getIsCollect() == 1) {//已收藏
                            Log.e(TAG, "onClick: " + matchvideoid);
                            presenter.collect(matchvideoid, "0", "2");
                        } else {
                            presenter.watchUserTagInfo();
                        }
                        break;
                    }
                }
                break;
            case R.id.detail_expansion:
                // Expand and fold swap the two views, so exactly one of them is visible.
                binding.detailExpansion.setVisibility(View.GONE);
                binding.detailFold.setVisibility(View.VISIBLE);
                break;
            case R.id.detail_fold:
                binding.detailFold.setVisibility(View.GONE);
                binding.detailExpansion.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onItemClickLitener(View view, int position, String label, String pid, String vid) {
        // Stops the current playback before switching groups; the 10 ms sleep below blocks the
        // thread that delivered the click.
        if (null != videoView) {
            videoView.replay();
        }
        try {
            Thread.sleep(10);//停止10毫秒
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The label picks the URL group and sets the shared type to the same codes setData uses: 2
        // for multi, 0 for free, 1 for multi-free. vid is passed where setData passes the header
        // name. An unknown label skips the switch but still runs the three calls below with the
        // previous URLs.
        switch (label) {
            case "多视角":
                ConstantsUtil.type = 2;
                videoView.startAgain();
                videoView.startPlayVideo(BackupUrl, URLS, vid, this);
                break;
            case "自由视角":
                ConstantsUtil.type = 0;
                videoView.startPlayVideo(PathBackupUrl, PATH, vid, this);
                break;
            case "多自由视角":
                ConstantsUtil.type = 1;
                videoView.startAgainMore();
                videoView.startPlayVideo(NormaBackupUrl, normalURL, vid, this);
                break;
        }
        // Unlike setData, this passes true even for the free-view group.
        videoView.replayInit(true);
        videoView.setView();
        videoView.startPlay();
    }

    @Override
    public void setRelease(String info, String type) {
        finish();
        Intent intent = new Intent(ActivityUtil.getCurrentActivity(), VideoDetailActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("type", type);
        ActivityUtil.getCurrentActivity().startActivity(intent);
    }
}
