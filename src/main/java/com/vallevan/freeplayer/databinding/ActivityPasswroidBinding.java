/*
 * Exposes the password screen's views as final fields and attaches one click listener to its
 * password_change view.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.vallevan.freeplayer.R;

/** Binding of layout activity_passwroid: its views by id and their click listener. */
public class ActivityPasswroidBinding extends ViewDataBinding {
    public final View statusBarView;
    public final TextView passwordPhone;
    public final TextView passwordSet;

    public ActivityPasswroidBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        passwordPhone = root.findViewById(R.id.password_phone);
        passwordSet = root.findViewById(R.id.password_set);
    }

    /**
     * password_change is looked up on every call and is never kept in a field. Android's
     * findViewById returns null for an id that is not under the root, so this line would then
     * throw a NullPointerException.
     */
    public void setClickListener(View.OnClickListener l) {
        getRoot().findViewById(R.id.password_change).setOnClickListener(l);
    }
}
