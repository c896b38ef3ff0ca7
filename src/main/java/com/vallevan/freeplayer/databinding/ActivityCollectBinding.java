/*
 * Looks up the list, a Button, a header text and an empty-state text of the collect layout once,
 * in the constructor. It sets no listeners, so the screen must wire the button and the header
 * itself.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;

/** Binding of layout activity_collect: its views by id. */
public class ActivityCollectBinding extends ViewDataBinding {
    public final View statusBarView;
    public final RecyclerView recycleList;
    public final Button btnNew;
    public final TextView headerRight;
    /**
     * Typed as TextView, so the view with this id must be a TextView, or the assignment throws
     * ClassCastException.
     */
    public final TextView emptyImg;

    public ActivityCollectBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        recycleList = root.findViewById(R.id.recycle_list);
        btnNew = root.findViewById(R.id.btn_new);
        headerRight = root.findViewById(R.id.header_right);
        emptyImg = root.findViewById(R.id.empty_img);
    }
}
