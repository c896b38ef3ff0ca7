/*
 * Looks up the main layout's RadioGroup, ViewPager, a NoClickLinearLayout, a RelativeLayout and a
 * TextView once, in the constructor. It has no status bar spacer and sets no listeners.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.weight.NoClickLinearLayout;

/** Binding of layout activity_main: its views by id. */
public class ActivityMainBinding extends ViewDataBinding {
    public final RadioGroup rgMain;
    public final ViewPager vpMain;
    /**
     * Typed as NoClickLinearLayout, so the layout must use that class, or the assignment throws
     * ClassCastException.
     */
    public final NoClickLinearLayout mainNoLin;
    public final RelativeLayout mainRelative;
    public final TextView mainRoger;

    public ActivityMainBinding(View root) {
        super(root);
        rgMain = root.findViewById(R.id.rg_main);
        vpMain = root.findViewById(R.id.vp_main);
        mainNoLin = root.findViewById(R.id.main_no_lin);
        mainRelative = root.findViewById(R.id.main_relative);
        mainRoger = root.findViewById(R.id.main_roger);
    }
}
