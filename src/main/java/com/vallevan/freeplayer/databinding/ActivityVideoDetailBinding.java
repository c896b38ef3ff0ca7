/*
 * Collects the video detail screen's fourteen views into final fields, among them the BDVideoView
 * player, the expand and fold rows, a list, title texts, a header, a TabLayout and a ViewPager. A
 * separate setClickListener call then routes clicks from four views to one listener. The fields
 * exist as soon as the constructor returns, but no clicks are handled until setClickListener has
 * been called.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.weight.vedeoFreeView.BDVideoView;

/** Binding of layout activity_video_detail: its views by id and their click listener. */
public class ActivityVideoDetailBinding extends ViewDataBinding {
    public final View topView;
    public final BDVideoView vv;
    public final ImageView vvImg;
    public final LinearLayout detailExpansion;
    public final LinearLayout detailFold;
    public final RecyclerView recycleList;
    public final TextView detailTitle;
    public final TextView detailTitleOn;
    public final TextView detailTitleDown;
    public final ImageView headerTitleImg;
    public final TextView headerTitleTev;
    public final LinearLayout laoutHead;
    public final TabLayout tablaout;
    public final ViewPager viewpager;

    /**
     * Each field is filled from root exactly once. detailExpansion, detailFold and headerTitleImg
     * are the same view objects that setClickListener later wires up.
     */
    public ActivityVideoDetailBinding(View root) {
        super(root);
        topView = root.findViewById(R.id.top_view);
        vv = root.findViewById(R.id.vv);
        vvImg = root.findViewById(R.id.vv_img);
        detailExpansion = root.findViewById(R.id.detail_expansion);
        detailFold = root.findViewById(R.id.detail_fold);
        recycleList = root.findViewById(R.id.recycle_list);
        detailTitle = root.findViewById(R.id.detail_title);
        detailTitleOn = root.findViewById(R.id.detail_title_on);
        detailTitleDown = root.findViewById(R.id.detail_title_down);
        headerTitleImg = root.findViewById(R.id.header_title_img);
        headerTitleTev = root.findViewById(R.id.header_title_tev);
        laoutHead = root.findViewById(R.id.laout_head);
        tablaout = root.findViewById(R.id.tablaout);
        viewpager = root.findViewById(R.id.viewpager);
    }

    /**
     * header_back is reached only here and is never kept in a field. The four views share the
     * listener, so its onClick tells them apart by v.getId().
     */
    public void setClickListener(View.OnClickListener l) {
        for (int id : new int[]{R.id.header_back, R.id.header_title_img, R.id.detail_expansion, R.id.detail_fold}) {
            getRoot().findViewById(id).setOnClickListener(l);
        }
    }
}
