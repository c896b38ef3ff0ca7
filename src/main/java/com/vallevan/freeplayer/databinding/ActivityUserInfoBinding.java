/*
 * Exposes the user profile form's views as final fields: two text views, two edit fields and the
 * avatar image. It also connects four clickable views to one listener. The avatar image is both a
 * field and a click target.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.vallevan.freeplayer.R;

/** Binding of layout activity_user_info: its views by id and their click listener. */
public class ActivityUserInfoBinding extends ViewDataBinding {
    public final TextView tvUserTime;
    public final EditText etUserIntroduction;
    public final EditText tvUserNickname;
    public final TextView tvUserSex;
    public final ImageView ivUserAvatar;

    /**
     * This layout has no status_bar_view lookup, unlike most bindings here.
     */
    public ActivityUserInfoBinding(View root) {
        super(root);
        tvUserTime = root.findViewById(R.id.tv_user_time);
        etUserIntroduction = root.findViewById(R.id.et_user_introduction);
        tvUserNickname = root.findViewById(R.id.tv_user_nickname);
        tvUserSex = root.findViewById(R.id.tv_user_sex);
        ivUserAvatar = root.findViewById(R.id.iv_user_avatar);
    }

    /**
     * The two row layouts, btn_save and the avatar image share one listener, so its handler has to
     * dispatch on v.getId().
     */
    public void setClickListener(View.OnClickListener l) {
        for (int id : new int[]{R.id.laout_user_time, R.id.laout_gender, R.id.btn_save, R.id.iv_user_avatar}) {
            getRoot().findViewById(id).setOnClickListener(l);
        }
    }
}
