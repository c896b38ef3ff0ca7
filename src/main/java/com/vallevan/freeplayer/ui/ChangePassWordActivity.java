/*
 * Runs the forgot-password screen: the user requests an SMS code for a phone number, then submits
 * that code with a new password. onClick checks the input field by field; at the first failure it
 * shakes that field, shows a toast and returns. The code request goes to ForGetPresenter.code. On
 * submit, the new password is RSA-encrypted before ForGetPresenter.forgotPassword is called, and
 * the presenter answers through showSuccess or showFailed.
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
import com.vallevan.freeplayer.bean.ForGetBean;
import com.vallevan.freeplayer.databinding.ActivityChangePassWordBinding;
import com.vallevan.freeplayer.presenter.forget.ForGetPresenter;
import com.vallevan.freeplayer.presenter.forget.IForGet;
import com.vallevan.freeplayer.xutils.Header;
import com.vallevan.freeplayer.xutils.RSAUtil;
import com.vallevan.freeplayer.xutils.Tool;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * 忘记密码：手机号、短信验证码和新密码
 */
public class ChangePassWordActivity extends BaseActivity<ForGetPresenter> implements IForGet, View.OnClickListener {
    ActivityChangePassWordBinding binding;

    @Override
    protected ForGetPresenter createPresenter() {
        return new ForGetPresenter(this);
    }

    @Override
    protected void initView() {
        // setContentView must run before anything reads binding. setClickListener then sends the
        // layout's clicks to onClick below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_pass_word);
        ImmersionBar.with(this).statusBarView(binding.statusBarView).init();
        binding.setClickListener(this);
        header = new Header(this, "Default");
        header.setTitle("忘记密码");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The phone number is read and trimmed once per click, before the switch, so spaces around
        // it never count toward the empty check or the number check.
        String phone = binding.etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.cv_countdown://获取验证码
                // Each failed check shakes the field, shows a toast and returns, so only the first
                // problem is reported.
                if (TextUtils.isEmpty(phone)) {
                    binding.etPhone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请输入手机号码");
                    return;
                }
                if (!Tool.isMobileNO(phone)) {
                    binding.etPhone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                // The code request is sent only when isSend() returns true, but start() runs in
                // either case once both phone checks have passed.
                if (binding.cvCountdown.isSend()) {
                    presenter.code(phone);
                }
                binding.cvCountdown.start();
                break;
            case R.id.btn_submit:
                // Submit checks the phone number only for being empty. Tool.isMobileNO is not
                // applied here, unlike in the code request above.
                if (TextUtils.isEmpty(phone)) {
                    binding.etPhone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(binding.etCode.getText().toString().trim())) {
                    binding.etCode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请输入验证码");
                    return;
                }
                String password = binding.etNewPassword.getText().toString().trim();
                // The password must be 8 to 16 characters taken from letters, digits and non-word
                // characters; an underscore counts as none of these and so fails. Each lookahead
                // rejects a password that lacks one class: special character, uppercase, digit or
                // lowercase. For example, "Abcdefg1!" passes, while "Abcdefg12" is all letters and
                // digits and fails the first lookahead.
                if (!password.matches("^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{8,16}$")) {
                    binding.etNewPassword.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请输入8-16位包含大小写字母数字特殊字符的密码");
                    return;
                }
                // If either exception below is thrown, its stack trace is printed and data is
                // still null when forgotPassword is called.
                String data = null;
                try {
                    // The key text is parsed by getPublicKey, and the trimmed new password is
                    // encrypted with publicEncrypt. ChangePwdActivity uses the same key text.
                    data = RSAUtil.publicEncrypt(password, RSAUtil.getPublicKey("MIGfMA0GCSlRUXp4KBWCIGJRC1SYUAISfHRYpBL6qQFzgZukMROIh24c/OBE9fD5o+k/lFXIACknOV8Kbn5lBcGvVIAL872eCTPfBN7u0OzxwUg1XucOWbGi++HCXSVLQsAgaoim+Bimna042UkWF4IESPdOuRi/5q0JlF09623Y/r6MqGZjnCIOKF5IKb5tWxriKc+25GlCBC9UzQGAAGIS"));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidKeySpecException e) {
                    e.printStackTrace();
                }
                //以上完成RSA加密
                presenter.forgotPassword(phone, data, binding.etCode.getText().toString().trim());
                break;
        }
    }

    @Override
    public void showSuccess(ForGetBean result) {
        // The screen closes only on success. After a failure the form keeps what the user typed.
        Toast(result.getMsg());
        finish();
    }

    @Override
    public void showFailed(String error) {
        Toast(error);
    }
}
