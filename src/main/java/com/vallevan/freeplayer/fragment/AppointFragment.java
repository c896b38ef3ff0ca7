/*
 * Lists one of two record kinds, picked by the title argument, with sticky group headers, and lets
 * the user open a row or change its appointment. initView asks the presenter for the list. The
 * answer comes back in showSuccess(SubcribeBean, int), which keeps the bean and rebuilds the
 * adapter and header decoration through setData. A row click either opens VideoDetailActivity or
 * calls makeAppointment, whose answer arrives in showSuccess(PlayBean) and triggers a reload.
 * Positions from the adapter index straight into subcribeBean's info list, so the stored bean and
 * the rows on screen must come from the same response.
 */
package com.vallevan.freeplayer.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.RecordSubAdapter;
import com.vallevan.freeplayer.adapter.decoration.NormalDecoration;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.base.BaseFragment;
import com.vallevan.freeplayer.bean.Car;
import com.vallevan.freeplayer.bean.PlayBean;
import com.vallevan.freeplayer.bean.RecordBean;
import com.vallevan.freeplayer.bean.SubcribeBean;
import com.vallevan.freeplayer.databinding.FragmentAppointBinding;
import com.vallevan.freeplayer.presenter.subcribe.ISubcribe;
import com.vallevan.freeplayer.presenter.subcribe.SubcribePresenter;
import com.vallevan.freeplayer.ui.VideoDetailActivity;
import com.vallevan.freeplayer.xutils.ConstantsUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the presenter's view callback and the adapter's row click listener.
 */
public class AppointFragment extends BaseFragment<SubcribePresenter> implements OnRecycleClickLitener, ISubcribe {
    private static final String TAG = "AppointFragment";
    FragmentAppointBinding appointBinding;
    /**
     * Latest list response. Row clicks read the match id, video id, type and name from its info
     * entry at the clicked position.
     */
    private SubcribeBean subcribeBean;
    /**
     * Action from the last row click; showSuccess(PlayBean) compares it to "1" to pick its toast.
     */
    private String type;
    /**
     * Kept across reloads so setData can remove the old header decoration before adding a new one.
     * Without that, each reload would add one more decoration to the list.
     */
    private NormalDecoration decoration;
    private RecordSubAdapter adapter;
    private String title;
    private int position;

    @Override
    protected SubcribePresenter createPresenter() {
        return new SubcribePresenter(this);
    }

    public AppointFragment() {
    }

    /**
     * The title decides which request loads the list. "直播" loads "10002"; any other value,
     * including null, loads "10003". It goes in the arguments, which the system keeps when it
     * makes the fragment anew.
     */
    public AppointFragment(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Needs arguments, as the one-argument constructor sets them; with none, getArguments()
        // returns null and this line throws.
        this.title = getArguments().getString("title");
        return (appointBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_appoint, container, false)).getRoot();
    }

    @Override
    protected void initView() {
        if ("直播".equals(title)) {
            //预告
            presenter.subcribeInfo("10002");
            appointBinding.appointTev.setText("暂无预约记录");
        } else {
            //回放
            appointBinding.appointTev.setText("暂无回放记录");
            presenter.subcribeInfo("10003");
        }
        // Pull-to-refresh and manual load-more are on; automatic load-more at the end of the list
        // is off.
        appointBinding.swipeLaout.setEnableRefresh(true);
        appointBinding.swipeLaout.setEnableLoadMore(true);
        appointBinding.swipeLaout.setEnableAutoLoadMore(false);
        appointBinding.swipeLaout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads this tab's own list.
                presenter.subcribeInfo("直播".equals(title) ? "10002" : "10003");
            }
        });
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onItemClickLitener(View view, int i, String s, String type, String videoId) {
        // An empty type opens the detail screen. Any other value, null included since
        // "".equals(null) is false, is sent to makeAppointment as the action.
        if ("".equals(type)) {
            // Index i matches info entry i because setData builds one row per entry in list order.
            VideoDetailActivity.start(getActivity(), subcribeBean.getData().getInfo().get(i).getMatchId(),
                    subcribeBean.getData().getInfo().get(i).getType(), subcribeBean.getData().getInfo().get(i).getWatchmatch().getMatchName());
        } else {
            presenter.makeAppointment(subcribeBean.getData().getInfo().get(i).getMatchId(), subcribeBean.getData().getInfo().get(i).getVideoId(), type);
        }
        this.type = type;
        this.position = i;
    }

    @Override
    public void showSuccess(SubcribeBean subcribeBean, int code) {
        // An overdue code leaves the list, the stored bean and the refresh indicator as they were.
        if (ConstantsUtil.OVERDUE == code) {
            return;
        }
        // Any exception here, such as one from a null data object, is only printed; by then
        // subcribeBean may already hold the new response.
        try {
            this.subcribeBean = subcribeBean;
            if (subcribeBean.getData().getInfo() != null && this.subcribeBean.getData().getInfo().size() > 0) {
                setData();
                appointBinding.emptyImg.setVisibility(View.GONE);
            } else {
                // On an empty or null info list, the list is cleared, the image shown and the
                // refresh finished.
                appointBinding.recycleviewList.setAdapter(null);
                appointBinding.emptyImg.setVisibility(View.VISIBLE);
                appointBinding.swipeLaout.finishRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSuccess(PlayBean playBean) {
        // "1" means an appointment was made; anything else, including null, shows the cancel
        // message. The list of this tab is then reloaded.
        if ("1".equals(type)) {
            ToastUtils.show("已为您预约成功");
        } else {
            ToastUtils.show("已为您取消预约");
        }
        presenter.subcribeInfo("直播".equals(title) ? "10002" : "10003");
    }

    @Override
    public void showSuccess(RecordBean recordBean, int code) {

    }

    @Override
    public void showFailed(String s) {
        Log.e(TAG, "showFailed: "+s );
    }

    /**
     * Each call builds a fresh adapter, decoration and layout manager from subcribeBean and then
     * ends the refresh.
     */
    private void setData() {
        List<Car> carList = new ArrayList<>();
        for (int i = 0; i < subcribeBean.getData().getInfo().size(); i++) {
            // One Car per info entry, in order, built from its watchmatch name, start time, image
            // and type; the first argument is always false here.
            carList.add(new Car(false, subcribeBean.getData().getInfo().get(i).getWatchmatch().getMatchName(),
                    subcribeBean.getData().getInfo().get(i).getWatchmatch().getStartTime(),
                    subcribeBean.getData().getInfo().get(i).getWatchmatch().getImage(), subcribeBean.getData().getInfo().get(i).getWatchmatch().getType()));
        }
        adapter = new RecordSubAdapter(getActivity(), 2);
        adapter.addDatas(carList);
        if (decoration != null) {
            appointBinding.recycleviewList.removeItemDecoration(decoration);
        }
        // The anonymous decoration captures this call's carList, so header names follow the rows
        // of this response.
        decoration = new NormalDecoration() {
            //悬停的名字
            @Override
            public String getHeaderName(int pos) {
                return carList.get(pos).getHeaderName();
            }
        };
        decoration.setOnDecorationHeadDraw(new NormalDecoration.OnDecorationHeadDraw() {
            @Override
            public View getHeaderView(int pos) {
                // Inflated with no parent, so the root's layout parameters from the XML are not
                // applied to the returned view.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.decoration_men_head_view, null);
                TextView name = view.findViewById(R.id.header_tv_name);
                name.setText(carList.get(pos).getHeaderName());
                return view;
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        appointBinding.recycleviewList.addItemDecoration(decoration);
        appointBinding.recycleviewList.setLayoutManager(manager);
        appointBinding.recycleviewList.setAdapter(adapter);
        // Clicks on rows come back to onItemClickLitener with the row position.
        adapter.setOnRecycleClickLitener(this);
        appointBinding.swipeLaout.finishRefresh();
    }


}
