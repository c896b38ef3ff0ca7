/*
 * Shows the account and security screen: the phone number kept in SpUtil under "PHONE", and a
 * label telling whether a value is kept under "PASSWORD". The stored values are read once when the
 * view is built, so the labels do not change while the screen stays open. Tapping the change
 * control opens ChangePwdActivity; no presenter or data loading is involved.
 */
package com.vallevan.freeplayer.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.databinding.ActivityPasswroidBinding;
import com.vallevan.freeplayer.xutils.Header;
import com.vallevan.freeplayer.xutils.SpUtil;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {
    private Intent intent;
    ActivityPasswroidBinding binding;

    @Override
    protected void initView() {
        // The binding must be assigned before ImmersionBar and the click wiring below, because
        // both read views from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_passwroid);
        ImmersionBar.with(this)
                .statusBarView(binding.statusBarView)
                .init();
        binding.setClickListener(this);
        header=new Header(this, "Default");
        header.setTitle("账号与安全");
        binding.passwordPhone.setText(SpUtil.getString("PHONE"));
        // An unset key reads as the empty string, which shows the password as unset.
        if (!TextUtils.isEmpty(SpUtil.getString("PASSWORD"))){
            binding.passwordSet.setText("已设置");
        }else {
            binding.passwordSet.setText("未设置");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the password_change id is handled; a click from any other view bound to this
        // listener does nothing.
        switch (v.getId()){
            case R.id.password_change:
                intent=new Intent(this, ChangePwdActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // A null presenter means this screen makes no presenter calls.
        return null;
    }

    @Override
    protected void initData() {

    }
}
