/*
 * Looks up the status bar spacer, the list and the empty-state text of the comment layout once, in
 * the constructor, and sets no listeners. Any id not found leaves its field null.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;

/** Binding of layout activity_comment: its views by id. */
public class ActivityCommentBinding extends ViewDataBinding {
    public final View statusBarView;
    public final RecyclerView recycleList;
    public final TextView emptyImg;

    public ActivityCommentBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        recycleList = root.findViewById(R.id.recycle_list);
        emptyImg = root.findViewById(R.id.empty_img);
    }
}
