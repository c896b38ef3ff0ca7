/*
 * Exposes the mine fragment's status bar spacer, TitleBar, avatar image, and phone and name texts.
 * It also sends clicks from seven views, rl_setInfo through outline_btn, to a single listener.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hjq.bar.TitleBar;

import com.vallevan.freeplayer.R;

/** Binding of layout fragment_mine: its views by id and their click listener. */
public class FragmentMineBinding extends ViewDataBinding {
    public final View statusBarView;
    public final TitleBar tbMainBarClick;
    public final ImageView ivPersonDataAvatar;
    public final TextView tvMinePhone;
    public final TextView tvMineName;

    /**
     * The five fields are set once from root. An id the layout lacks leaves its field null.
     */
    public FragmentMineBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        tbMainBarClick = root.findViewById(R.id.tb_main_bar_click);
        ivPersonDataAvatar = root.findViewById(R.id.iv_person_data_avatar);
        tvMinePhone = root.findViewById(R.id.tv_mine_phone);
        tvMineName = root.findViewById(R.id.tv_mine_name);
    }

    /**
     * None of the seven clickable ids is kept in a field. Each is looked up on every call, and the
     * shared listener must tell them apart by v.getId().
     */
    public void setClickListener(View.OnClickListener l) {
        for (int id : new int[]{R.id.rl_setInfo, R.id.laout_mine_collect, R.id.laout_record, R.id.laout_appoint,
                R.id.laout_comment, R.id.laout_notice, R.id.outline_btn}) {
            getRoot().findViewById(id).setOnClickListener(l);
        }
    }
}
