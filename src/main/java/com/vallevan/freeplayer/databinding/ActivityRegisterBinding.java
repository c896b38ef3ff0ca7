/*
 * Gathers the registration form's views into final fields: the phone, code and password inputs,
 * the countdown view and the agreement checkbox with its row. It also sends clicks from the
 * countdown view and the register button to one listener. Callers read what was typed through the
 * fields and branch on the clicked view's id.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.weight.CountDownView;

/** Binding of layout activity_register: its views by id and their click listener. */
public class ActivityRegisterBinding extends ViewDataBinding {
    public final View statusBarView;
    public final TextView urTextView;
    public final EditText etRegisterPhone;
    public final CountDownView cvRegisterCountdown;
    public final CheckBox cbAgree;
    public final LinearLayout lloutAgree;
    public final EditText etRegisterCode;
    public final EditText etRegisterPwd;

    /**
     * All eight lookups run once against root, and the final fields keep those views for the life
     * of this object.
     */
    public ActivityRegisterBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        urTextView = root.findViewById(R.id.ur_text_view);
        etRegisterPhone = root.findViewById(R.id.et_register_phone);
        cvRegisterCountdown = root.findViewById(R.id.cv_register_countdown);
        cbAgree = root.findViewById(R.id.cb_agree);
        lloutAgree = root.findViewById(R.id.llout_agree);
        etRegisterCode = root.findViewById(R.id.et_register_code);
        etRegisterPwd = root.findViewById(R.id.et_register_pwd);
    }

    /**
     * cv_register_countdown is both a field and a click target. btn_register is looked up only
     * here. Both ids must exist under the root, or setOnClickListener throws on the null lookup.
     */
    public void setClickListener(View.OnClickListener l) {
        for (int id : new int[]{R.id.cv_register_countdown, R.id.btn_register}) {
            getRoot().findViewById(id).setOnClickListener(l);
        }
    }
}
