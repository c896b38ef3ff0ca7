/*
 * Binds the search screen's status bar spacer, text input and two LabelsView widgets as final
 * fields, and attaches a click listener to search_cancel_btn.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.weight.LabelsView;

/** Binding of layout activity_search: its views by id and their click listener. */
public class ActivitySearchBinding extends ViewDataBinding {
    public final View statusBarView;
    public final EditText etSearch;
    public final LabelsView lableHotType;
    public final LabelsView lableRecordType;

    public ActivitySearchBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        etSearch = root.findViewById(R.id.et_search);
        lableHotType = root.findViewById(R.id.lable_hot_type);
        lableRecordType = root.findViewById(R.id.lable_record_type);
    }

    /**
     * Only search_cancel_btn gets the listener. It is found by id on each call, not kept in a
     * field, so it must exist under the root or this line throws.
     */
    public void setClickListener(View.OnClickListener l) {
        getRoot().findViewById(R.id.search_cancel_btn).setOnClickListener(l);
    }
}
