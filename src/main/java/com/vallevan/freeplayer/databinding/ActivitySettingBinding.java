/*
 * Keeps the settings screen's status bar spacer and version text, and sends clicks from five views
 * to one listener that has to tell them apart by id.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.vallevan.freeplayer.R;

/** Binding of layout activity_setting: its views by id and their click listener. */
public class ActivitySettingBinding extends ViewDataBinding {
    public final View statusBarView;
    public final TextView version;

    public ActivitySettingBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        version = root.findViewById(R.id.version);
    }

    /**
     * One listener serves all five ids, so its onClick must switch on v.getId(). Each call repeats
     * all five lookups.
     */
    public void setClickListener(View.OnClickListener l) {
        for (int id : new int[]{R.id.laout_set_user, R.id.laout_user_about, R.id.laout_user_privacy,
                R.id.laout_user_safe, R.id.sign_out}) {
            getRoot().findViewById(id).setOnClickListener(l);
        }
    }
}
