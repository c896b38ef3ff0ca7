package com.vallevan.freeplayer.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of layout fragment_ar, which has no views the code reads. */
public class FragmentArBinding extends ViewDataBinding {
    /**
     * Only the root is kept; there are no fields to look up.
     */
    public FragmentArBinding(View root) {
        super(root);
    }
}
