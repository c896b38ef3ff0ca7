/*
 * Builds the home screen: an image carousel, a search entry, two horizontal match lists and a
 * three-tab video pager. initView wires the views and the tabs, then initData asks the presenter
 * for match and carousel data and sends the stored device id. Results come back through the two
 * showSuccess overloads, which store each response in a field and fill the adapters from it.
 * Carousel clicks read the stored bannerBean, so they depend on the carousel response having
 * arrived first. Match list taps open the video detail screen, and so do carousel items with link
 * type "1"; other carousel items open PolicyActivity.
 */
package com.vallevan.freeplayer.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.HomeHeraldMatchAdapter;
import com.vallevan.freeplayer.adapter.HomeMatchAdapter;
import com.vallevan.freeplayer.adapter.decoration.MarginDecoration;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.base.BaseFragment;
import com.vallevan.freeplayer.bean.BannerBean;
import com.vallevan.freeplayer.bean.DataBean;
import com.vallevan.freeplayer.bean.HotMatchBean;
import com.vallevan.freeplayer.databinding.FragmentMain1Binding;
import com.vallevan.freeplayer.http.API;
import com.vallevan.freeplayer.ui.HotMatchActivity;
import com.vallevan.freeplayer.ui.PolicyActivity;
import com.vallevan.freeplayer.ui.SearchActivity;
import com.vallevan.freeplayer.ui.VideoDetailActivity;
import com.vallevan.freeplayer.ui.match.HotMatchPresenter;
import com.vallevan.freeplayer.ui.match.IHotMatch;
import com.vallevan.freeplayer.ui.schedule.PlayScheduleActivity;
import com.vallevan.freeplayer.weight.eventbus.Event;
import com.vallevan.freeplayer.weight.eventbus.EventBusUtil;
import com.vallevan.freeplayer.xutils.FragmentTabAdapter;
import com.vallevan.freeplayer.xutils.GlideRoundTransform;
import com.vallevan.freeplayer.xutils.ConstantsUtil;
import com.vallevan.freeplayer.xutils.SpUtil;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class mainFragment extends BaseFragment<HotMatchPresenter> implements OnRecycleClickLitener, View.OnClickListener, IHotMatch {
    private static final String TAG = "MainFragment";

    /**
     * Inflated in onCreateView; initView, the tab helpers and both result callbacks all reach
     * their views through this binding.
     */
    FragmentMain1Binding mainBinding;
    private HomeMatchAdapter adapter;
    private HomeHeraldMatchAdapter heraldMatchAdapter;
    private Intent intent;
    /**
     * Carousel payload saved by the banner showSuccess; the click listener indexes its info list
     * by the clicked position, so it must stay in the same order as the image list built from it.
     */
    private BannerBean.DataDTO bannerBean;

    //热门及预告赛事数据源
    private HotMatchBean hotMatchBean;

    List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Tab titles in the same order as mFragmentList; getTabView looks up a tab's text here by its
     * position.
     */
    ArrayList<String> tabList;
    private FragmentTabAdapter Fragmentadapter;

    @Override
    protected HotMatchPresenter createPresenter() {
        return new HotMatchPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself; setClickListener routes the layout's click bindings to onClick below.
        mainBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_main1, container, false);
        mainBinding.setClickListener(this);
        return mainBinding.getRoot();
    }

    @Override
    protected void initView() {
        // Sizes the layout's status bar placeholder view so the content starts below the system
        // status bar.
        ImmersionBar.with(this).statusBarView(mainBinding.statusBarView).init();

        mainBinding.banner.setOverlapStyle(false);
        mainBinding.banner.setIsClipChildrenMode(false);
        //实现广告轮播点击事件
        mainBinding.banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // The click is handled only when the stored carousel list has items.
                if (bannerBean.getInfo().size() > 0 && bannerBean.getInfo() != null) {
                    //进入赛事详情
                    if (bannerBean.getInfo().get(position).getLinkType().equals("1")) {
                        VideoDetailActivity.start(getActivity(), bannerBean.getInfo().get(position).getMatchid(), bannerBean.getInfo().get(position).getType(), bannerBean.getInfo().get(position).getMatchName());
                    } else {
                        // Any link type other than "1" opens PolicyActivity, passing the item's
                        // link URL and reusing its match name as the title.
                        Intent intent = new Intent(getActivity(), PolicyActivity.class);
                        intent.putExtra("LinkUrl", bannerBean.getInfo().get(position).getLinkUrl());
                        intent.putExtra("title", bannerBean.getInfo().get(position).getMatchName());
                        startActivity(intent);
                    }
                }
            }
        });
        //搜索
        mainBinding.etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        //热门赛事展示
        mainBinding.rvHotList.addItemDecoration(new MarginDecoration(getActivity()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation makes hot matches scroll sideways in one row; the preview list
        // below gets the same setup.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mainBinding.rvHotList.setLayoutManager(linearLayoutManager);

        //预告赛事展示
        mainBinding.rvPreviewList.addItemDecoration(new MarginDecoration(getActivity()));
        LinearLayoutManager linearPreviewLayoutManager = new LinearLayoutManager(getActivity());
        linearPreviewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mainBinding.rvPreviewList.setLayoutManager(linearPreviewLayoutManager);
        // Tab setup errors are caught and printed, so the rest of the screen still shows without
        // the pager.
        try {
            setRecommendVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推荐视频筛选
     */
    private void setRecommendVideo() {
        tabList = new ArrayList<>();
        // Each title becomes both a RecommendFragment built with that title and a tab with that
        // text, so index i in tabTitle, mFragmentList and tabList refers to the same page.
        String[] tabTitle={ConstantsUtil.TITLE_RECOMMEND,"相关视频","精彩瞬间"};
        for (int i = 0; i < tabTitle.length; i++) {
            mFragmentList.add(new RecommendFragment(tabTitle[i]));
            tabList.add(tabTitle[i]);
            mainBinding.tablaout.addTab(mainBinding.tablaout.newTab().setText(tabList.get(i)));
        }
        //设置波点效果
        mainBinding.tablaout.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.white)));
        // getChildFragmentManager is used because the page fragments are nested inside this
        // fragment.
        Fragmentadapter = new FragmentTabAdapter(tabTitle, getChildFragmentManager(), mFragmentList);
        mainBinding.viewpager.setAdapter(Fragmentadapter);
        //绑定
        mainBinding.tablaout.setupWithViewPager(mainBinding.viewpager);
        //初始化自定义tab
        for (int i = 0; i < mainBinding.tablaout.getTabCount(); i++) {
            // Custom views are attached only after setupWithViewPager, which rebuilds the tab list
            // from the pager adapter; each one takes its title from tabList at the same index.
            TabLayout.Tab tab = mainBinding.tablaout.getTabAt(i);
            if (tab != null) {
                //加入自定义布局
                tab.setCustomView(getTabView(i));
            }
        }
        //默认选中第一个
        updateTabTextView(mainBinding.tablaout.getTabAt(mainBinding.tablaout.getSelectedTabPosition()), true);
        //动态切换
        mainBinding.tablaout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The initial tab is styled by the direct call above, since adding the listener
                // raises no selection event for a tab that is already selected.
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //把前一个修改为未选中状态
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        // Requests match data and carousel data; each answer arrives in the showSuccess overload
        // that matches its bean type.
        presenter.hotMatchInfo();
        presenter.getBannerInfo();
        Log.e(TAG, "initData: "+ SpUtil.getString("JIGUANGID"));
        // Sends the id stored under "JIGUANGID" through the presenter, then posts a
        // "JIGUANG_MESSAGE" event through EventBusUtil's sticky send.
        presenter.add(SpUtil.getString( "JIGUANGID"));
        EventBusUtil.sendStickyEvent(new Event<>("JIGUANG_MESSAGE"));
    }

    @Override
    public void onItemClickLitener(View v, int position, String matchId, String type,String matchName) {
        // Shared by both match adapters: the tapped item passes its own match id, type and name
        // straight to the detail page.
        VideoDetailActivity.start(getActivity(), matchId, type, matchName);
    }

    /**
     * 对选中的设置为选中状态
     *
     * @param tab
     * @param isSelect
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        // Both branches read the title again from the tab and set it on the custom view's
        // tv_top_item; only the weight and size differ. The tab must already have a custom view
        // from getTabView, or getCustomView returns null here.
        if (isSelect) {
            TextView textView = tab.getCustomView().findViewById(R.id.tv_top_item);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setText(tab.getText());
            textView.setTextSize(19);
        } else {
            TextView textView = tab.getCustomView().findViewById(R.id.tv_top_item);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setText(tab.getText());
            textView.setTextSize(15);
        }
    }

    /**
     * 给Tab设置自定义布局View
     *
     * @param position
     * @return
     */
    private View getTabView(int position) {
        // Inflated with no parent, so the layout params come from the tab once it attaches the
        // view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_laout_item, null);
        TextView textView = view.findViewById(R.id.tv_top_item);
        textView.setText(tabList.get(position));
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both match headers open HotMatchActivity, and the "title" extra tells it which list to
        // show; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.tv_hot_match:
                    intent = new Intent(getActivity(), HotMatchActivity.class);
                    intent.putExtra("title", ConstantsUtil.HOT_MATCH);
                    startActivity(intent);

                break;
            case R.id.tv_notice_match:
                    intent = new Intent(getActivity(), HotMatchActivity.class);
                    intent.putExtra("title", ConstantsUtil.PREVIEW_MATCH);
                    startActivity(intent);

                break;
            case R.id.tv_schedule_list:
                intent = new Intent(getActivity(), PlayScheduleActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showSuccess(HotMatchBean hotMatchBean, int code) {
        try {
            // Stored before filling the lists so both setters read the same response; an exception
            // from a missing branch is caught and printed instead of ending the app.
            this.hotMatchBean = hotMatchBean;
            if(hotMatchBean.getData().getInfo()!=null){
                setHotWatchData();
                setHeraldWatchData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告轮播
     *
     * @param bannerBean
     * @param code
     */
    @Override
    public void showSuccess(BannerBean bannerBean, int code) {
        // Builds one DataBean per carousel entry holding only its image URL, in the same order as
        // the info list, so a click position indexes both.
        if(bannerBean.getData().getInfo()!=null){
            this.bannerBean = bannerBean.getData();
            List<DataBean> list = new ArrayList<>();
            for (int i = 0; i < bannerBean.getData().getInfo().size(); i++) {
                list.add(new DataBean(bannerBean.getData().getInfo().get(i).getImageUrl(), null, 1));
            }
            mainBinding.banner.setBannerData(list);
            mainBinding.banner.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    RequestOptions options = new RequestOptions().transform(new GlideRoundTransform(getActivity(), 5));
                    // Image paths are relative and get API.BASE_URL prepended, e.g. "a.jpg" loads
                    // BASE_URL + "a.jpg"; the default image shows while loading and on error, and
                    // GlideRoundTransform gets 5 as its argument.
                    Glide.with(getActivity()).load(API.BASE_URL + list.get(position).imageUrl).placeholder(R.mipmap.default_image).apply(options).error(R.mipmap.default_image).into((ImageView) view);
                }
            });
        }

    }

    @Override
    public void showFailed(String msg) {
        Log.e(TAG, "showFailed: "+msg );
    }


    /**
     * 设置热门赛事展示数据
     */
    private void setHotWatchData() {
        // A new adapter is built on each response, replacing any earlier one, and its taps come
        // back to onItemClickLitener.
        adapter = new HomeMatchAdapter(getActivity(), hotMatchBean.getData().getInfo().getHotwatchmatch());
        adapter.setOnRecycleClickLitener(this);
        mainBinding.rvHotList.setAdapter(adapter);
    }

    /**
     * 设置预告赛事数据展示
     */
    private void setHeraldWatchData() {
        heraldMatchAdapter = new HomeHeraldMatchAdapter(getActivity(), hotMatchBean.getData().getInfo().getHeraldwatchmatch());
        heraldMatchAdapter.setOnRecycleClickLitener(this);
        mainBinding.rvPreviewList.setAdapter(heraldMatchAdapter);
    }
}
