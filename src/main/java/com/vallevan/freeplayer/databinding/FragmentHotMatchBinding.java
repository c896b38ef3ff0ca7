/*
 * Holds the hot match fragment's list and empty-state text, looked up once by id from the given
 * root.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;

/** Binding of layout fragment_hot_match: its views by id. */
public class FragmentHotMatchBinding extends ViewDataBinding {
    public final RecyclerView recycleList;
    public final TextView emptyImg;

    /**
     * Both fields are fixed at construction. An id absent from root gives null.
     */
    public FragmentHotMatchBinding(View root) {
        super(root);
        recycleList = root.findViewById(R.id.recycle_list);
        emptyImg = root.findViewById(R.id.empty_img);
    }
}
