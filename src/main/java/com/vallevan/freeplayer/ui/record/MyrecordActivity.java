/*
 * Shows the user's watch history as a list grouped under section headers. initData calls
 * SubcribePresenter.recordInfo, and the RecordBean overload of showSuccess passes the result to
 * setData. setData keeps only entries whose match object serializes to more than 100 characters.
 * It turns each kept entry into a Car for display and stores the entry itself in shownList at the
 * same index. Row clicks look up the match id and type in shownList by position. The subscribe and
 * play callbacks do nothing here.
 */
package com.vallevan.freeplayer.ui.record;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.RecordAdapter;
import com.vallevan.freeplayer.adapter.decoration.NormalDecoration;
import com.vallevan.freeplayer.adapter.decoration.OnRecycleClickLitener;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.bean.Car;
import com.vallevan.freeplayer.bean.PlayBean;
import com.vallevan.freeplayer.bean.RecordBean;
import com.vallevan.freeplayer.bean.SubcribeBean;
import com.vallevan.freeplayer.databinding.ActivityMyrecordBinding;
import com.vallevan.freeplayer.presenter.subcribe.ISubcribe;
import com.vallevan.freeplayer.presenter.subcribe.SubcribePresenter;
import com.vallevan.freeplayer.ui.VideoDetailActivity;
import com.vallevan.freeplayer.xutils.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyrecordActivity extends BaseActivity<SubcribePresenter> implements OnRecycleClickLitener, ISubcribe {

    private static final String TAG = "AppointFragment";
    ActivityMyrecordBinding myrecordBinding;
    private RecordAdapter adapter;
    private RecordBean recordBean;
    /**
     * Kept index-aligned with carList and the adapter rows, so a clicked position maps to the
     * source entry. It is cleared at the start of every setData.
     */
    private final List<RecordBean.DataDTO.InfoDTO> shownList = new ArrayList<>();

    @Override
    protected SubcribePresenter createPresenter() {
        return new SubcribePresenter(this);
    }

    @Override
    protected void initView() {
        myrecordBinding = DataBindingUtil.setContentView(this, R.layout.activity_myrecord);
        header = new Header(this, "Default");
        header.setTitle("观看记录");
        ImmersionBar.with(this).statusBarView(myrecordBinding.statusBarView).init();
    }

    @Override
    protected void initData() {
        presenter.recordInfo();
    }

    @Override
    public void showSuccess(SubcribeBean data, int code) {

    }

    @Override
    public void showSuccess(PlayBean bean) {

    }

    @Override
    public void showSuccess(RecordBean recordBean, int code) {
        try {
            this.recordBean = recordBean;
            // An empty or null info list only shows the empty image. A JSONException from setData
            // also ends up in this catch.
            if (this.recordBean.getData().getInfo() != null && this.recordBean.getData().getInfo().size() > 0){
                setData();
                myrecordBinding.emptyImg.setVisibility(View.GONE);
            }else {
                myrecordBinding.emptyImg.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showFailed(String error) {
        Log.e(TAG, "showFailed: " + error);
    }

    private void setData() throws JSONException {
        List<Car> carList = new ArrayList<>();
        shownList.clear();
        for (int i = 0; i < recordBean.getData().getInfo().size(); i++) {
            // Each watchmatch object is serialized with Gson and then read back with org.json, so
            // its fields are looked up by the keys "MatchName" and "Image". If either key is
            // missing, getString throws, which stops the whole setData call.
            String json = new Gson().toJson(recordBean.getData().getInfo().get(i).getWatchmatch());
            // only entries with a populated match object are shown
            if (json.length() > 100){
                JSONObject jsonObject = new JSONObject(json);
                carList.add(new Car(jsonObject.getString("MatchName"),recordBean.getData().getInfo().get(i).getAddDate(),jsonObject.getString("Image"),recordBean.getData().getInfo().get(i).getType()));
                // Example: with three info entries where only the second passes the length check,
                // carList and shownList each hold one item, and row 0 maps to info index 1.
                shownList.add(recordBean.getData().getInfo().get(i));
            }
        }

        // Each successful load builds a new RecordAdapter, created with the value 1 and filled
        // with carList.
        adapter = new RecordAdapter(this, 1);
        adapter.addDatas(carList);
        final NormalDecoration decoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int pos) {
                return carList.get(pos).getHeaderName();
            }
        };
        decoration.setOnDecorationHeadDraw(new NormalDecoration.OnDecorationHeadDraw() {
            @Override
            public View getHeaderView(int pos) {
                // A header view is inflated with no parent on each call and labelled with that
                // position's header name.
                View view = LayoutInflater.from(MyrecordActivity.this).inflate(R.layout.decoration_men_head_view, null);
                ((TextView) view.findViewById(R.id.header_tv_name)).setText(carList.get(pos).getHeaderName());
                return view;
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);

        // The decoration is added before the layout manager and the adapter are set.
        myrecordBinding.recycleviewList.addItemDecoration(decoration);
        myrecordBinding.recycleviewList.setLayoutManager(manager);
        myrecordBinding.recycleviewList.setAdapter(adapter);
        // The listener is attached after the adapter is set, so row clicks reach
        // onItemClickLitener.
        adapter.setOnRecycleClickLitener(this);

    }


    @Override
    public void onItemClickLitener(View view, int position, String child, String tag, String name) {
        // Only an empty child string opens the detail screen. The match id and type are taken from
        // the shown entries at the clicked position.
        if ("".equals(child)) {
            // The clicked row's header name is passed through unchanged as the last argument.
            VideoDetailActivity.start(this, shownList.get(position).getMatchId(), shownList.get(position).getType(), name);
        }
    }
}
