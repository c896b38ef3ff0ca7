/*
 * Looks up the status bar spacer, a NoSwipeViewPager and a TabLayout of the appoint layout once,
 * in the constructor. Any id not found in the layout leaves its field null.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.weight.NoSwipeViewPager;

/** Binding of layout activity_appoint: its views by id. */
public class ActivityAppointBinding extends ViewDataBinding {
    public final View statusBarView;
    /**
     * Typed as NoSwipeViewPager, so the layout must use that class for this id.
     */
    public final NoSwipeViewPager viewpager;
    public final TabLayout tablaout;

    public ActivityAppointBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        viewpager = root.findViewById(R.id.viewpager);
        tablaout = root.findViewById(R.id.tablaout);
    }
}
