/*
 * Gathers the home fragment's status bar spacer, XBanner, search entry, two RecyclerViews,
 * TabLayout and ViewPager into final fields. It also gives three text entries one shared click
 * listener. Here etSearch is typed as a TextView, unlike the EditText of the same name in the
 * search binding.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.stx.xhb.androidx.XBanner;

import com.vallevan.freeplayer.R;

/** Binding of layout fragment_main1: its views by id and their click listener. */
public class FragmentMain1Binding extends ViewDataBinding {
    public final View statusBarView;
    public final XBanner banner;
    public final TextView etSearch;
    public final RecyclerView rvHotList;
    public final RecyclerView rvPreviewList;
    public final TabLayout tablaout;
    public final ViewPager viewpager;

    /**
     * The seven lookups happen once, so the caller must pass the root of the inflated
     * fragment_main1 layout.
     */
    public FragmentMain1Binding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        banner = root.findViewById(R.id.banner);
        etSearch = root.findViewById(R.id.et_search);
        rvHotList = root.findViewById(R.id.rv_hot_list);
        rvPreviewList = root.findViewById(R.id.rv_preview_list);
        tablaout = root.findViewById(R.id.tablaout);
        viewpager = root.findViewById(R.id.viewpager);
    }

    /**
     * tv_hot_match, tv_notice_match and tv_schedule_list share the listener, which has to branch
     * on the id. None of the three is kept in a field, so each call looks them up again.
     */
    public void setClickListener(View.OnClickListener l) {
        for (int id : new int[]{R.id.tv_hot_match, R.id.tv_notice_match, R.id.tv_schedule_list}) {
            getRoot().findViewById(id).setOnClickListener(l);
        }
    }
}
