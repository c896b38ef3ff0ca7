/*
 * Lists the entries stored under the "watch" key of PreferenceUtil in a divided vertical
 * RecyclerView, or shows the empty image when there are none. The list is read only in initView,
 * so it is not refreshed while the activity stays open.
 */
package com.vallevan.freeplayer.ui;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.adapter.NewsManagerAdapter;
import com.vallevan.freeplayer.adapter.decoration.RecycleViewDivider;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.databinding.ActivityMessageNoticeBinding;
import com.vallevan.freeplayer.xutils.Header;
import com.vallevan.freeplayer.xutils.PreferenceUtil;

/**
 * 功能描述：消息通知
 */
public class MessageNoticeActivity extends BaseActivity {

    ActivityMessageNoticeBinding binding;
    private NewsManagerAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message_notice);
        ImmersionBar.with(this).statusBarView(binding.statusBarView).init();
        header = new Header(this, "default");
        header.setTitle("消息通知");

        // Visibility is decided from one read of "watch", and the adapter is built from a second
        // read of the same key just below.
        if (PreferenceUtil.getInstance().getDataList("watch").size() > 0){
            binding.recycleList.setVisibility(View.VISIBLE);
            binding.emptyImg.setVisibility(View.GONE);
        }else{
            binding.recycleList.setVisibility(View.GONE);
            binding.emptyImg.setVisibility(View.VISIBLE);
        }
        // The divider is set up for vertical orientation to match the LinearLayoutManager's
        // default vertical layout.
        RecycleViewDivider divider=new RecycleViewDivider(this,LinearLayoutManager.VERTICAL);
        adapter = new NewsManagerAdapter(this,PreferenceUtil.getInstance().getDataList("watch"));
        binding.recycleList.addItemDecoration(divider);
        binding.recycleList.setLayoutManager(new LinearLayoutManager(this));
        binding.recycleList.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }
}
