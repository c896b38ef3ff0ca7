/*
 * Looks up the phone, code and new password fields and a CountDownView of the password reset
 * layout once, in the constructor. It then sends clicks from the countdown and the submit button
 * to one listener, which has to tell them apart by view id.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.weight.CountDownView;

/** Binding of layout activity_change_pass_word: its views by id and their click listener. */
public class ActivityChangePassWordBinding extends ViewDataBinding {
    public final View statusBarView;
    public final EditText etPhone;
    public final EditText etCode;
    public final CountDownView cvCountdown;
    public final EditText etNewPassword;

    public ActivityChangePassWordBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        etPhone = root.findViewById(R.id.et_phone);
        etCode = root.findViewById(R.id.et_code);
        cvCountdown = root.findViewById(R.id.cv_countdown);
        etNewPassword = root.findViewById(R.id.et_new_password);
    }

    public void setClickListener(View.OnClickListener l) {
        // Both views get the same listener, so it must switch on getId(). A missing id throws
        // NullPointerException in this loop.
        for (int id : new int[]{R.id.cv_countdown, R.id.btn_submit}) {
            getRoot().findViewById(id).setOnClickListener(l);
        }
    }
}
