/*
 * Looks up the login layout's views once, in the constructor. These are the agreement checkbox and
 * its row, the phone and password inputs, the phone and code inputs with a CountDownView, the
 * title and tip texts, and several LinearLayout sections. setClickListener then sends clicks from
 * five views to one listener, which tells them apart by id.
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

/** Binding of layout activity_login: its views by id and their click listener. */
public class ActivityLoginBinding extends ViewDataBinding {
    public final View statusBarView;
    public final TextView urTextView;
    public final CheckBox cbAgree;
    public final LinearLayout lloutAgree;
    public final EditText etInputIphone;
    public final EditText etInputPassword;
    public final EditText etRegisterPhone;
    public final EditText etRegisterCode;
    /**
     * Also passed to setClickListener, so the one listener receives the countdown's clicks as
     * well.
     */
    public final CountDownView cvLoginCountdown;
    public final TextView tvLoginTitle;
    public final TextView tvLoginTip;
    public final LinearLayout laoutLoginCenter;
    public final LinearLayout laoutBottom;
    /**
     * Both a field and a click source, so the screen can change this view's text and still get its
     * clicks.
     */
    public final TextView tvLoginUser;
    public final LinearLayout laoutLoginCode;
    public final LinearLayout laoutLoginPhone;

    public ActivityLoginBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        urTextView = root.findViewById(R.id.ur_text_view);
        cbAgree = root.findViewById(R.id.cb_agree);
        lloutAgree = root.findViewById(R.id.llout_agree);
        etInputIphone = root.findViewById(R.id.et_input_iphone);
        etInputPassword = root.findViewById(R.id.et_input_password);
        etRegisterPhone = root.findViewById(R.id.et_register_phone);
        etRegisterCode = root.findViewById(R.id.et_register_code);
        cvLoginCountdown = root.findViewById(R.id.cv_login_countdown);
        tvLoginTitle = root.findViewById(R.id.tv_login_title);
        tvLoginTip = root.findViewById(R.id.tv_login_tip);
        laoutLoginCenter = root.findViewById(R.id.laout_login_center);
        laoutBottom = root.findViewById(R.id.laout_bottom);
        tvLoginUser = root.findViewById(R.id.tv_login_user);
        laoutLoginCode = root.findViewById(R.id.laout_login_code);
        laoutLoginPhone = root.findViewById(R.id.laout_login_phone);
    }

    public void setClickListener(View.OnClickListener l) {
        // btn_login, tv_login_fast and tv_login_forget are not kept as fields. Every id must exist
        // in the layout, or findViewById returns null and the call throws NullPointerException,
        // which leaves the later ids without a listener.
        for (int id : new int[]{R.id.btn_login, R.id.tv_login_fast, R.id.tv_login_user, R.id.cv_login_countdown,
                R.id.tv_login_forget}) {
            getRoot().findViewById(id).setOnClickListener(l);
        }
    }
}
