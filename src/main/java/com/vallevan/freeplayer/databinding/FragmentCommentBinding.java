/*
 * Binds the comment fragment's list, the laout_discuss row, the empty-state text and the comment
 * input. It also hooks dialog_comment_bt to a click listener, so the owner can read
 * dialogCommentEt when that view is clicked.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;

/** Binding of layout fragment_comment: its views by id and their click listener. */
public class FragmentCommentBinding extends ViewDataBinding {
    public final RecyclerView recycleList;
    public final LinearLayout laoutDiscuss;
    public final TextView emptyImg;
    public final EditText dialogCommentEt;

    /**
     * All four lookups run once against root. A missing id leaves its field null.
     */
    public FragmentCommentBinding(View root) {
        super(root);
        recycleList = root.findViewById(R.id.recycle_list);
        laoutDiscuss = root.findViewById(R.id.laout_discuss);
        emptyImg = root.findViewById(R.id.empty_img);
        dialogCommentEt = root.findViewById(R.id.dialog_comment_et);
    }

    /**
     * Only dialog_comment_bt gets the listener. It is found again on each call, not kept in a
     * field.
     */
    public void setClickListener(View.OnClickListener l) {
        getRoot().findViewById(R.id.dialog_comment_bt).setOnClickListener(l);
    }
}
