/*
 * Holds the appointment fragment's header text, SmartRefreshLayout, list and empty-state
 * container, all found by id under one root.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.vallevan.freeplayer.R;

/** Binding of layout fragment_appoint: its views by id. */
public class FragmentAppointBinding extends ViewDataBinding {
    public final TextView appointTev;
    public final SmartRefreshLayout swipeLaout;
    public final RecyclerView recycleviewList;
    public final LinearLayout emptyImg;

    /**
     * Here emptyImg is typed as a LinearLayout, not as the TextView it is in several other
     * bindings, so code that uses it can rely only on LinearLayout members.
     */
    public FragmentAppointBinding(View root) {
        super(root);
        appointTev = root.findViewById(R.id.appoint_tev);
        swipeLaout = root.findViewById(R.id.swipe_laout);
        recycleviewList = root.findViewById(R.id.recycleview_list);
        emptyImg = root.findViewById(R.id.empty_img);
    }
}
