/*
 * Shows the match categories as tabs, each tab backed by its own HotMatchFragment. initView picks
 * the header title from the int extra "title", and initData asks CategoryPresenter for categories.
 * The presenter answers through showSuccess or showFailed. On a non-empty list, setData builds a
 * leading "全部" tab plus one tab per category, links the ViewPager to the TabLayout, and swaps in
 * custom tab views. It then restyles the tabs as they are selected. An empty or missing list shows
 * the empty image instead.
 */
package com.vallevan.freeplayer.ui;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.bean.watchMatchCategoryBean;
import com.vallevan.freeplayer.databinding.ActivityHotMatchBinding;
import com.vallevan.freeplayer.fragment.HotMatchFragment;
import com.vallevan.freeplayer.presenter.category.CategoryPresenter;
import com.vallevan.freeplayer.presenter.category.ICategory;
import com.vallevan.freeplayer.xutils.ConstantsUtil;
import com.vallevan.freeplayer.xutils.FragmentTabAdapter;
import com.vallevan.freeplayer.xutils.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门赛事
 * 赛事预告
 */
public class HotMatchActivity extends BaseActivity<CategoryPresenter> implements ICategory {

    private static final String TAG = "HotMatchActivity";
    ActivityHotMatchBinding binding;
    private FragmentTabAdapter Fragmentadapter;
    ArrayList<String> tabList;
    private watchMatchCategoryBean categoryBean;
    /**
     * Read once from the intent in initView, then passed unchanged to every HotMatchFragment so
     * each tab knows which list it serves.
     */
    private int titleIndex;

    @Override
    protected CategoryPresenter createPresenter() {
        return  new CategoryPresenter(this);
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(false).init();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hot_match);
        header = new Header(this, "Default");
        // The launching intent must carry extras, or getExtras() is null; a missing "title" key
        // yields getInt's default of 0.
        titleIndex = getIntent().getExtras().getInt("title");
        // Only an exact match with HOT_MATCH selects the first title; every other value gets the
        // second.
        if (titleIndex == ConstantsUtil.HOT_MATCH){
            header.setTitle("热门赛事");
        }else {
            header.setTitle("赛事预告");
        }

    }

    /**
     * Its order matches the tab order: index 0 is the leading tab and index i + 1 is category i,
     * so for three categories it holds four fragments.
     */
    List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Works only on tabs that already have a custom view from getTabView, because getCustomView()
     * is dereferenced directly. true gives bold text in tab_color and false gives normal black
     * text; both rewrite the label from tab.getText().
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean state) {
        if (state) {
            TextView textView = tab.getCustomView().findViewById(R.id.tv_top_item);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
            textView.setTextColor(getResources().getColor(R.color.tab_color));
            textView.setText(tab.getText());
        } else {
            TextView textView = tab.getCustomView().findViewById(R.id.tv_top_item);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setText(tab.getText());

        }
    }
    /**
     * Inflated with a null parent and labelled from tabList, so position must be a valid index
     * into tabList.
     */
    private View getTabView(final int position) {
        //加载自定义布局
        View view = LayoutInflater.from(this).inflate(R.layout.home_laout_item, null);
        TextView textView = view.findViewById(R.id.tv_top_item);
        textView.setText(tabList.get(position));
        return view;
    }

    @Override
    protected void initData() {


        // The categories come back through showSuccess or showFailed, where the tabs are built.
        presenter.categoryInfo();

    }

    @Override
    public void showSuccess(watchMatchCategoryBean categoryBean, int type) {
        // Any exception here, such as a null getData(), is only printed, and the views stay as
        // they were.
        try {

            this.categoryBean = categoryBean;
            // Tabs are built only for a non-null, non-empty info list; otherwise the pager is
            // hidden and the empty image shown.
            if (categoryBean.getData().getInfo() != null && categoryBean.getData().getInfo().size()>0){
                setData();
                binding.viewpager.setVisibility(View.VISIBLE);
                binding.emptyImg.setVisibility(View.GONE);
            }else {
                binding.viewpager.setVisibility(View.GONE);
                binding.emptyImg.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showFailed(String failMessage) {
        // A failure is only logged; the empty image and pager keep their current visibility.
        Log.e(TAG, "showFailed: " +failMessage );
    }

    private void setData() {
        tabList = new ArrayList<>();
        String[] tab = null;
        if (categoryBean.getData().getInfo() != null && categoryBean.getData().getInfo().size()>0){
            // One slot more than the category count, for the leading tab: three categories give a
            // length-4 title array.
            tab = new String[categoryBean.getData().getInfo().size()+1];
            // The leading tab's fragment gets category id "0", the id used for the all-categories
            // page.
            mFragmentList.add(new HotMatchFragment(titleIndex,"0"));
            tabList.add("全部");
            binding.tablaout.addTab(binding.tablaout.newTab().setText(tabList.get(0)));
            binding.tablaout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            tab[0] = "全部";
            for (int i = 0; i<categoryBean.getData().getInfo().size(); i++){
                mFragmentList.add(new HotMatchFragment(titleIndex,categoryBean.getData().getInfo().get(i).getId()));
                tabList.add(categoryBean.getData().getInfo().get(i).getName());
                binding.tablaout.addTab(binding.tablaout.newTab().setText(tabList.get(i + 1)));
                tab[i + 1] = categoryBean.getData().getInfo().get(i).getName();
            }
            Fragmentadapter = new FragmentTabAdapter(tab, getSupportFragmentManager(), mFragmentList);
            binding.viewpager.setAdapter(Fragmentadapter);
            // Custom views are attached only after this call, because setupWithViewPager
            // repopulates the TabLayout's tabs from the adapter.
            binding.tablaout.setupWithViewPager(binding.viewpager);

            // getTabView(i) reads tabList.get(i), so this relies on the tab count equalling
            // tabList's size (categories + 1).
            for (int i = 0; i < binding.tablaout.getTabCount(); i++) {
                TabLayout.Tab tabAt = binding.tablaout.getTabAt(i);
                if (tabAt != null) {
                    tabAt.setCustomView(getTabView(i));
                }
            }
            // Styles the tab that is already selected, since the listener added next fires only on
            // later changes.
            updateTabTextView(binding.tablaout.getTabAt(binding.tablaout.getSelectedTabPosition()), true);
            binding.tablaout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tabAt) {
                    updateTabTextView(tabAt, true);

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tabAt) {
                    updateTabTextView(tabAt, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tabAt) {

                }
            });
        }

    }

}
