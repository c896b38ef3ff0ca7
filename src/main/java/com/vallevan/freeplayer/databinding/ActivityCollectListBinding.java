/*
 * Looks up the status bar spacer, the list and the empty-state text of the collect list layout
 * once, in the constructor. Any id not found in the layout leaves its field null.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;

/** Binding of layout activity_collect_list: its views by id. */
public class ActivityCollectListBinding extends ViewDataBinding {
    public final View statusBarView;
    public final RecyclerView rvCollectList;
    /**
     * Must be a TextView in the layout, or the assignment throws ClassCastException.
     */
    public final TextView emptyImg;

    public ActivityCollectListBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        rvCollectList = root.findViewById(R.id.rv_collect_list);
        emptyImg = root.findViewById(R.id.empty_img);
    }
}
