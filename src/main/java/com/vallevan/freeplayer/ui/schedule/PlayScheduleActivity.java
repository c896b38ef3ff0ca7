/*
 * Shows the match schedule as a list grouped under time headers and lets the user book or cancel
 * an appointment for a match. initData asks MatchPresenter for the list. showSuccess with a
 * MatchListBean either shows the empty image or calls setData, which builds the rows for
 * ScheduleAdapter and a parallel list of header times for the decoration. A row tap either opens
 * VideoDetailActivity or sends makeAppointment, saving the row and action so that the later
 * showSuccess with a PlayBean can show a toast and update that row.
 */
package com.vallevan.freeplayer.ui.schedule;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.ScheduleAdapter;
import com.vallevan.freeplayer.adapter.decoration.NormalDecoration;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.bean.Car;
import com.vallevan.freeplayer.bean.MatchListBean;
import com.vallevan.freeplayer.bean.PlayBean;
import com.vallevan.freeplayer.databinding.ActivityScheduleBinding;
import com.vallevan.freeplayer.presenter.matchList.IMatchList;
import com.vallevan.freeplayer.presenter.matchList.MatchPresenter;
import com.vallevan.freeplayer.ui.VideoDetailActivity;
import com.vallevan.freeplayer.xutils.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛赛程页面
 */
public class PlayScheduleActivity extends BaseActivity<MatchPresenter> implements IMatchList, OnRecycleClickLitener {
    private static final String TAG = "PlayScheduleActivity";
    ActivityScheduleBinding binding;
    /**
     * Kept after showSuccess so that taps can read match id, video type and name by adapter
     * position. The indexes line up because setData builds carList in the same order as info.
     */
    private MatchListBean listBean;
    private List<Car> carList;
    private List<String> headerTimes;
    private ScheduleAdapter adapter;
    /**
     * Row of the last appointment tap, read back when the PlayBean reply arrives. A second tap
     * before the reply overwrites it, and the reply then updates the newer row.
     */
    private int position;
    /**
     * Action of the last appointment tap. "1" is later treated as a booking and any other value as
     * a cancellation.
     */
    private String type;

    @Override
    protected MatchPresenter createPresenter() {
        return new MatchPresenter(this);
    }

    @Override
    protected void initData() {
        presenter.matchListInfo();
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_schedule);
        ImmersionBar.with(this)
                .statusBarView(binding.statusBarView)
                .init();
        header = new Header(this, "Default");
        header.setTitle("赛程");

    }

    @Override
    public void showSuccess(MatchListBean listBean, int type) {
        // The int argument is not used. Any exception here, such as from a null data object, is
        // only printed and leaves the list as it was.
        try {
            this.listBean = listBean;
            // Null or empty info shows the empty image and skips setData, so no adapter is built
            // for an empty response.
            if (listBean.getData().getInfo() == null || listBean.getData().getInfo().size() <= 0) {
                binding.emptyImg.setVisibility(View.VISIBLE);
            } else {
                setData();
                binding.emptyImg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailed(String message) {
        // Failures are only logged, and the empty image keeps its previous state.
        Log.e(TAG, "showFailed: " + message);
    }

    private void setData() {
        // Both lists are rebuilt on every call. Each info item gives one Car with its match name,
        // start time, id and type.
        carList = new ArrayList<>();
        headerTimes = new ArrayList<>();
        for (int i = 0; i < listBean.getData().getInfo().size(); i++) {
            carList.add(new Car(listBean.getData().getInfo().get(i).getMatchName(), listBean.getData().getInfo().get(i).getStartTime(), listBean.getData().getInfo().get(i).getId(), listBean.getData().getInfo().get(i).getType()));
        }
        for (int i = 0; i < listBean.getData().getInfo().size(); i++) {
            // headerTimes holds one header time per item, index for index with carList. The
            // decoration looks headers up by adapter position, so the two lists must keep the same
            // order and length.
            headerTimes.add(listBean.getData().getInfo().get(i).getTime());
        }

        // A new adapter and a new decoration are made on each call. The decoration's getHeaderName
        // and the inflated head view both read headerTimes by adapter position.
        adapter = new ScheduleAdapter(this);
        adapter.addDatas(carList);
        NormalDecoration decoration = new NormalDecoration() {
            //重写这个方法 获取显示出来的第一个item在所有数据的总位置 显示对应的标题名字
            @Override
            public String getHeaderName(int pos) {
                return headerTimes.get(pos);
            }
        };
        decoration.setOnDecorationHeadDraw(new NormalDecoration.OnDecorationHeadDraw() {
            //这个接口就是绘制HeadView的 直接findViewById 显示到屏幕上就好了。
            @Override
            public View getHeaderView(int pos) {
                // Inflated with a null parent, so the layout params of the XML root are not
                // applied, and a fresh view is built for each header request.
                View headView = LayoutInflater.from(PlayScheduleActivity.this).inflate
                        (R.layout.decoration_dule_head_view, null);
                TextView name = headView.findViewById(R.id.header_dule_name);
                name.setText(headerTimes.get(pos));
                return headView;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recycleviewList.addItemDecoration(decoration);
        binding.recycleviewList.setLayoutManager(layoutManager);
        binding.recycleviewList.setAdapter(adapter);
        // Row taps go to onItemClickLitener in this activity, which indexes listBean with the same
        // position.
        adapter.setOnRecycleClickLitener(this);
    }


    @Override
    public void onItemClickLitener(View view, int pos, String videoId, String action, String hasPlay) {
        // The action argument tells the tap apart. "3" opens the video detail page; any other
        // value sends an appointment request for that row.
        if ("3".equals(action)) {
            VideoDetailActivity.start(this, listBean.getData().getInfo().get(pos).getMatchId(), listBean.getData().getInfo().get(pos).getVideoType(), listBean.getData().getInfo().get(pos).getMatchName());
        } else {
            // For example, a tap with action "1" on row 2 sends makeAppointment with that row's
            // match id, and the later reply shows the booking toast and sets row 2 to "4".
            presenter.makeAppointment(listBean.getData().getInfo().get(pos).getMatchId(), videoId, action);
            position = pos;
            type = action;
        }
    }

    @Override
    public void showSuccess(PlayBean listBean) {
        // Uses the action saved at tap time rather than anything in the reply. Booked rows are set
        // to "4" and cancelled rows to "3".
        if ("1".equals(type)) {
            ToastUtils.show("已为您预约成功");
            adapter.updateData(position, "4");
        } else {
            ToastUtils.show("已为您取消预约");
            adapter.updateData(position, "3");
        }

    }
}
