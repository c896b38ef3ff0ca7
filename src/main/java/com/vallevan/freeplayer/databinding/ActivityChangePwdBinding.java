/*
 * Looks up the old and new password fields of the change password layout once, in the constructor,
 * and lets a caller attach one listener to the submit button.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.vallevan.freeplayer.R;

/** Binding of layout activity_change_pwd: its views by id and their click listener. */
public class ActivityChangePwdBinding extends ViewDataBinding {
    public final View statusBarView;
    public final EditText etOldPassword;
    public final EditText etNewPassword;

    public ActivityChangePwdBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        etOldPassword = root.findViewById(R.id.et_old_password);
        etNewPassword = root.findViewById(R.id.et_new_password);
    }

    public void setClickListener(View.OnClickListener l) {
        // The submit view is not kept in a field, so it is looked up on each call. A missing id
        // throws NullPointerException here.
        getRoot().findViewById(R.id.btn_submit).setOnClickListener(l);
    }
}
