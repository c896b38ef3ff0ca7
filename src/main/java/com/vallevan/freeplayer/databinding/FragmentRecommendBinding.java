/*
 * Holds the recommend fragment's list and empty-state text, looked up once by id under the given
 * root.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevan.freeplayer.R;

/** Binding of layout fragment_recommend: its views by id. */
public class FragmentRecommendBinding extends ViewDataBinding {
    public final RecyclerView recycleList;
    public final TextView emptyImg;

    /**
     * Both lookups run once here. A missing id results in a null field.
     */
    public FragmentRecommendBinding(View root) {
        super(root);
        recycleList = root.findViewById(R.id.recycle_list);
        emptyImg = root.findViewById(R.id.empty_img);
    }
}
