/*
 * Looks up the views of the search results layout once, in the constructor, and keeps them in
 * final fields. A separate call wires one listener to the cancel button.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;

/** Binding of layout activit_results: its views by id and their click listener. */
public class ActivitResultsBinding extends ViewDataBinding {
    public final View statusBarView;
    public final EditText etSearch;
    public final RecyclerView recycleList;
    /**
     * Declared as a TextView, so the layout's empty_img view has to be one, or this assignment
     * throws ClassCastException.
     */
    public final TextView emptyImg;

    public ActivitResultsBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        etSearch = root.findViewById(R.id.et_search);
        recycleList = root.findViewById(R.id.recycle_list);
        emptyImg = root.findViewById(R.id.empty_img);
    }

    public void setClickListener(View.OnClickListener l) {
        // Looks the view up again on each call, and throws NullPointerException if search_cancel
        // is not in the layout.
        getRoot().findViewById(R.id.search_cancel).setOnClickListener(l);
    }
}
