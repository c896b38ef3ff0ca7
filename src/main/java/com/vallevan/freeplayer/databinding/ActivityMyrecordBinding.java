/*
 * Finds the record screen's status bar spacer, list and empty-state text once from an inflated
 * root and keeps them in final fields.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;

/** Binding of layout activity_myrecord: its views by id. */
public class ActivityMyrecordBinding extends ViewDataBinding {
    public final View statusBarView;
    public final RecyclerView recycleviewList;
    public final TextView emptyImg;

    /**
     * The lookups search only the subtree under root. A missing id gives a null field, not an
     * error here.
     */
    public ActivityMyrecordBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        recycleviewList = root.findViewById(R.id.recycleview_list);
        emptyImg = root.findViewById(R.id.empty_img);
    }
}
