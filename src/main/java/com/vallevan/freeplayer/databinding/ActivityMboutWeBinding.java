/*
 * Looks up the status bar spacer and one TextView of the mbout_we layout once, and lets a caller
 * attach one listener to the password_change view.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.vallevan.freeplayer.R;

/** Binding of layout activity_mbout_we: its views by id and their click listener. */
public class ActivityMboutWeBinding extends ViewDataBinding {
    public final View statusBarView;
    public final TextView mboutTev;

    public ActivityMboutWeBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        mboutTev = root.findViewById(R.id.mbout_tev);
    }

    public void setClickListener(View.OnClickListener l) {
        // Throws NullPointerException if password_change is not in the layout.
        getRoot().findViewById(R.id.password_change).setOnClickListener(l);
    }
}
