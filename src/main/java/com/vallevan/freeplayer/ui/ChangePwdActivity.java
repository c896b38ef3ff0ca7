/*
 * Runs the change-password screen. It checks that the old password is not empty and that the new
 * one meets the complexity rule, then RSA-encrypts both with one public key and passes them to
 * EditPasswordPresenter.editPassword. The reply comes back through showSuccess, which shows a
 * toast and closes the screen, or through showFailed, which only shows a toast.
 */
package com.vallevan.freeplayer.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.bean.EditPasswordBean;
import com.vallevan.freeplayer.databinding.ActivityChangePwdBinding;
import com.vallevan.freeplayer.presenter.editpassword.EditPasswordPresenter;
import com.vallevan.freeplayer.presenter.editpassword.IEditPassword;
import com.vallevan.freeplayer.xutils.Header;
import com.vallevan.freeplayer.xutils.RSAUtil;

import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;

/**
 * 修改密码：原密码和新密码
 */
public class ChangePwdActivity extends BaseActivity<EditPasswordPresenter> implements IEditPassword, View.OnClickListener {
    ActivityChangePwdBinding binding;

    @Override
    protected EditPasswordPresenter createPresenter() {
        return new EditPasswordPresenter(this);
    }

    @Override
    protected void initView() {
        // The layout must be set before binding is used. setClickListener sends its clicks to
        // onClick below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_pwd);
        ImmersionBar.with(this).statusBarView(binding.statusBarView).init();
        binding.setClickListener(this);
        header = new Header(this, "Default");
        header.setTitle("修改密码");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only btn_submit is handled. Any other click that reaches this listener matches no case
        // and does nothing.
        switch (v.getId()) {
            case R.id.btn_submit:
                String oldPassword = binding.etOldPassword.getText().toString().trim();
                String newPassword = binding.etNewPassword.getText().toString().trim();
                // The old password is only checked for being non-empty. The complexity rule does
                // not apply to it.
                if (TextUtils.isEmpty(oldPassword)) {
                    binding.etOldPassword.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请输入原密码");
                    return;
                }
                // The new password must match the same rule as the forgot-password screen: 8 to 16
                // characters, with at least one uppercase letter, one lowercase letter, one digit
                // and one non-word character. "Passw0rd!" passes, while "password1" fails.
                if (!newPassword.matches("^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{8,16}$")) {
                    binding.etNewPassword.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请输入8-16位包含大小写字母数字特殊字符的密码");
                    return;
                }
                String oldData = null;
                String newData = null;
                try {
                    // The key is parsed once and used for both encryptions. If parsing throws,
                    // both values are still null when editPassword runs.
                    RSAPublicKey key = RSAUtil.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9aGRgoAisGTFQn06n/NCO4qV0o+h/vLGBESrjWB0Pny1aKqBtRNMB217jTSRvUF8l5JjutZj2YmqHLbCk++WPHYSUOsDtjgsq+Nqppi837JuZX9UNROkTmDl/1d3WiK40497G/z7JkAYscPAJFO3GZj0kPdfoIs+34KpTPK6PtQIDAQAB");
                    oldData = RSAUtil.publicEncrypt(oldPassword, key);
                    newData = RSAUtil.publicEncrypt(newPassword, key);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidKeySpecException e) {
                    e.printStackTrace();
                }
                //以上完成RSA加密; the presenter's first argument is sent as oldpassword
                presenter.editPassword(oldData, newData);
                break;
        }
    }

    /**
     * code is not checked. Any reply that arrives here shows its message and closes the screen.
     */
    @Override
    public void showSuccess(EditPasswordBean result, int code) {
        Toast(result.getMsg());
        finish();
    }

    @Override
    public void showFailed(String error) {
        // On failure the screen stays open, so the user can correct the fields and submit again.
        Toast(error);
    }
}
