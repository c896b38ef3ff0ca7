/*
 * Looks up a TabLayout, a plain ViewPager and an empty-state text of the hot match layout once, in
 * the constructor. Unlike the appoint layout, it has no status bar spacer, and it sets no
 * listener.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.vallevan.freeplayer.R;

/** Binding of layout activity_hot_match: its views by id. */
public class ActivityHotMatchBinding extends ViewDataBinding {
    public final TabLayout tablaout;
    public final ViewPager viewpager;
    public final TextView emptyImg;

    public ActivityHotMatchBinding(View root) {
        super(root);
        tablaout = root.findViewById(R.id.tablaout);
        viewpager = root.findViewById(R.id.viewpager);
        emptyImg = root.findViewById(R.id.empty_img);
    }
}
