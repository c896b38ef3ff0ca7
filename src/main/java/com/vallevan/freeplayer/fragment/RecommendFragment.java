/*
 * Shows a two-column grid of videos whose source depends on the title argument. initView picks the
 * adapter once, over listData or momentsListData, and initData sends the matching presenter
 * request. Responses land in the two showSuccess methods, which clear the adapter and refill it
 * from the new bean. An event-bus message with code "JIGUANG_MESSAGE" repeats the same request so
 * the grid reloads. A tapped item opens VideoDetailActivity with the values the adapter passes.
 */
package com.vallevan.freeplayer.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.ExcitingMomentsAdapter;
import com.vallevan.freeplayer.adapter.RecommentAdapter;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.base.BaseFragment;
import com.vallevan.freeplayer.bean.ExcitingMomentsBean;
import com.vallevan.freeplayer.bean.RecommendBean;
import com.vallevan.freeplayer.databinding.FragmentRecommendBinding;
import com.vallevan.freeplayer.presenter.recommend.IRecommend;
import com.vallevan.freeplayer.presenter.recommend.RecommendPresenter;
import com.vallevan.freeplayer.ui.VideoDetailActivity;
import com.vallevan.freeplayer.view.SpaceItemDecoration;
import com.vallevan.freeplayer.weight.eventbus.Event;
import com.vallevan.freeplayer.weight.eventbus.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One class for three tabs: "推荐视频", "精彩瞬间" and any other title, which gets the "guess you like"
 * list. A null title, as from the no-argument constructor with no arguments, never loads anything.
 */
public class RecommendFragment extends BaseFragment<RecommendPresenter> implements OnRecycleClickLitener, IRecommend {
    private static final String TAG = "RecommendFragment";
    FragmentRecommendBinding binding;
    private RecommendBean recommendBean;
    /**
     * Created only for titles other than 精彩瞬间; setVideoData uses it.
     */
    private RecommentAdapter adapter;
    private int state;
    /**
     * Stays null when the fragment has no arguments, which makes initData and the event handler
     * send nothing.
     */
    private String Title = null;
    private ExcitingMomentsBean excitingMomentsBean;

    public RecommendFragment() {
    }

    /** The title goes in the arguments, which the system keeps when it makes the fragment anew. */
    public RecommendFragment(String title) {
        Bundle args = new Bundle();
        args.putString("Title", title);
        setArguments(args);
    }

    /**
     * Backing list handed to RecommentAdapter in initView; momentsListData plays the same role for
     * ExcitingMomentsAdapter.
     */
    private List<RecommendBean.Data.Info> listData = new ArrayList<>();
    private ExcitingMomentsAdapter momentsAdapter;
    private List<ExcitingMomentsBean.DataDTO.InfoDTO> momentsListData = new ArrayList<>();

    @Override
    protected RecommendPresenter createPresenter() {
        return new RecommendPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The null check lets a fragment made with the no-argument constructor and no arguments
        // still build its view.
        if (getArguments() != null) {
            Title = getArguments().getString("Title");
        }
        return (binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recommend, container, false)).getRoot();
    }

    @Override
    protected void initView() {
        // Registered in initView but unregistered in onDestroy; a view rebuilt while the fragment
        // lives is already registered, and EventBusUtil skips it.
        EventBusUtil.register(this);
        binding.recycleList.addItemDecoration(new SpaceItemDecoration(0));
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        binding.recycleList.setLayoutManager(manager);
        // Only 精彩瞬间 gets ExcitingMomentsAdapter; every other title, null included, gets
        // RecommentAdapter.
        if ("精彩瞬间".equals(Title)) {
            momentsAdapter = new ExcitingMomentsAdapter(getActivity(), momentsListData);
            binding.recycleList.setAdapter(momentsAdapter);
            momentsAdapter.setOnRecycleClickLitener(this);
        } else {
            adapter = new RecommentAdapter(getActivity(), listData);
            binding.recycleList.setAdapter(adapter);
            adapter.setOnRecycleClickLitener(this);
        }
    }

    @Override
    protected void initData() {
        if (null == Title) {
            return;
        }
        state = 0;
        if ("推荐视频".equals(Title)) {
            presenter.recommendInfo();
        } else if ("精彩瞬间".equals(Title)) {
            presenter.excitingMoments();
        } else {
            presenter.assumeYouLikeInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; after this the fragment receives no more
        // events.
        EventBusUtil.unregister(this);
    }

    /**
     * Runs on the main thread, so the presenter calls and the view updates that follow start from
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (event != null) {
            switch (event.getCode()) {
                // Repeats initData's request for this title; other event codes are ignored.
                case "JIGUANG_MESSAGE":
                    try {
                        if (null == Title) {
                            return;
                        }
                        state = 0;
                        Log.e(TAG, "onEventBusCome: ");
                        if ("推荐视频".equals(Title)) {
                            presenter.recommendInfo();
                        } else if ("精彩瞬间".equals(Title)) {
                            presenter.excitingMoments();
                        } else {
                            presenter.assumeYouLikeInfo();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClickLitener(View view, int i, String matchId, String type, String matchName) {
        // Opens the detail screen with exactly the match id, type and name the adapter passed;
        // nothing is read from the stored beans.
        VideoDetailActivity.start(getActivity(), matchId, type, matchName);
    }

    @Override
    public void showSuccess(RecommendBean recommendBean, int code) {
        try {
            this.recommendBean = recommendBean;
            // Only a null info list shows the empty image; an empty list clears the grid and hides
            // the image.
            if (recommendBean.getData().getInfo() != null) {
                // setVideoData uses adapter, which initView creates only when the title is not
                // 精彩瞬间.
                setVideoData();
                binding.emptyImg.setVisibility(View.GONE);
                bindAdapter();
            } else {
                binding.emptyImg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showSuccess(ExcitingMomentsBean excitingMomentsBean) {
        try {
            this.excitingMomentsBean = excitingMomentsBean;
            // As with showSuccess(RecommendBean), only a null info list counts as empty;
            // exceptions are printed and swallowed.
            if (excitingMomentsBean.getData().getInfo() != null) {
                setMomentsVideoData();
                binding.emptyImg.setVisibility(View.GONE);
            } else {
                binding.emptyImg.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindAdapter() {
    }

    @Override
    public void showFailed(String s) {
        Log.e(TAG, "showFailed: " + s);
    }

    /**
     * Clears, refills and redraws the whole grid, so only the latest response is shown.
     */
    private void setMomentsVideoData() {
        momentsAdapter.clearData();
        momentsAdapter.addData(excitingMomentsBean.getData().getInfo());
        momentsAdapter.notifyDataSetChanged();
    }

    /**
     * Same clear, refill and notify sequence for the RecommentAdapter grid.
     */
    private void setVideoData() {
        adapter.clearData();
        adapter.addData(recommendBean.getData().getInfo());
        adapter.notifyDataSetChanged();
    }
}
