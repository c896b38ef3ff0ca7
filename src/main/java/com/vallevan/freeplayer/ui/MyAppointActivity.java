/*
 * Shows two fixed tabs, each an AppointFragment given its tab label as argument, in a ViewPager
 * linked to the TabLayout. Swiping is turned off, so only tapping a tab changes the page.
 */
package com.vallevan.freeplayer.ui;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.databinding.ActivityAppointBinding;
import com.vallevan.freeplayer.fragment.AppointFragment;
import com.vallevan.freeplayer.xutils.FragmentTabAdapter;
import com.vallevan.freeplayer.xutils.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：我的预约
 */
public class MyAppointActivity extends BaseActivity{

    ActivityAppointBinding binding;
    private FragmentTabAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_appoint);
        ImmersionBar.with(this).statusBarView(binding.statusBarView).init();
        header = new Header(this, "default");
        header.setTitle("我的预约");
        binding.viewpager.setCanSwipe(false);
        // The titles must stay in the same order as the fragments added to mFragmentList below.
        String[] tab = {"直播", "回看"};
        //添加对应的界面
        mFragmentList.add(new AppointFragment("直播"));
        mFragmentList.add(new AppointFragment("回看"));
        adapter = new FragmentTabAdapter(tab, getSupportFragmentManager(), mFragmentList);
        binding.viewpager.setAdapter(adapter);
        binding.tablaout.setupWithViewPager(binding.viewpager);
    }
    /**
     * Field initializers run during construction, before initView, so the list exists when
     * initView fills it.
     */
    List<Fragment> mFragmentList = new ArrayList<>();
    @Override
    protected void initData() {

    }
}
