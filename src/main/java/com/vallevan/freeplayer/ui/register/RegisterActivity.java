/*
 * Registers a new account with a phone number, an SMS code and a password. initView binds the
 * layout and makes the two agreement titles inside content tappable, with taps landing in
 * onClickText, which opens PolicyActivity on the matching configured URL. onClick checks the
 * inputs, then either asks RegisterPresenter for an SMS code or RSA-encrypts the password and
 * passes phone, ciphertext and code to the presenter. The presenter answers through the ILoginView
 * methods: on success the screen shows a toast and closes, and on failure it shows the server
 * message.
 */
package com.vallevan.freeplayer.ui.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.databinding.ActivityRegisterBinding;
import com.vallevan.freeplayer.ui.Login.ILoginView;
import com.vallevan.freeplayer.ui.PolicyActivity;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.Header;
import com.vallevan.freeplayer.xutils.ITextListener;
import com.vallevan.freeplayer.xutils.RSAUtil;
import com.vallevan.freeplayer.xutils.SpannableText;
import com.vallevan.freeplayer.xutils.Tool;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements ILoginView, View.OnClickListener, ITextListener {
    /**
     * Assigned in initView by DataBindingUtil and null until then; every handler reads the input
     * fields and the countdown view through it.
     */
    ActivityRegisterBinding registerBinding;
    /**
     * The two titles passed to setParam in initView are substrings of this text.
     */
    private String content = "为了保障您的个人隐私权益，请在点击按钮前认真 阅读下方协议：《隐私政策》及《用户协议》";

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        registerBinding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        header = new Header(this, "Register");
        header.setTitle("注册账号");
        // Makes this activity the click handler bound in the layout, so taps on the countdown and
        // register buttons reach onClick.
        registerBinding.setClickListener(this);
        ImmersionBar.with(this).statusBarView(registerBinding.statusBarView).init();
        //字符转换
        SpannableText spannableText = new SpannableText(RegisterActivity.this, this);
        // The codes "0" and "1" are paired with the two titles in order and are the values
        // onClickText switches on, so changing one here means changing its case there.
        spannableText.setParam(content, "《隐私政策》", "《用户协议》", "0", "1");
        spannableText.setTargetStyle(R.color.tab_color, true);
        spannableText.setTextView(registerBinding.urTextView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both phone checks come before anything else, so an empty or malformed number only
            // shakes the field, shows a toast and returns.
            case R.id.cv_register_countdown://获取验证码
                if (TextUtils.isEmpty(registerBinding.etRegisterPhone.getText().toString().trim())) {
                    registerBinding.etRegisterPhone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请输入手机号码");
                    return;
                }
                if (!Tool.isMobileNO(registerBinding.etRegisterPhone.getText().toString().trim())) {
                    registerBinding.etRegisterPhone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                // The SMS request goes out only when isSend() reports true, while start() runs on
                // every tap that passes the phone checks.
                if (registerBinding.cvRegisterCountdown.isSend()) {
                    presenter.code(registerBinding.etRegisterPhone.getText().toString().trim());
                }
                registerBinding.cvRegisterCountdown.start();
                break;
            // The checks run in this order: agreement box, phone, code, password present, then
            // password pattern. The first failure shakes its view, shows a toast and returns, so
            // each tap reports only one problem.
            case R.id.btn_register://注册
                if (!registerBinding.cbAgree.isChecked()) {
                    registerBinding.lloutAgree.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请先同意隐私政策和用户服务协议");
                    return;
                }
                if (TextUtils.isEmpty(registerBinding.etRegisterPhone.getText().toString().trim())) {
                    registerBinding.etRegisterPhone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(registerBinding.etRegisterCode.getText().toString().trim())) {
                    registerBinding.etRegisterCode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("验证码");
                    return;
                }
                if (TextUtils.isEmpty(registerBinding.etRegisterPwd.getText().toString().trim())) {
                    registerBinding.etRegisterPwd.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请输入密码");
                    return;
                }
                // The pattern needs 8 to 16 characters, each a letter, a digit or a non-word
                // character, so underscore is rejected. Each lookahead rejects a string missing
                // one class, so uppercase, lowercase, digit and symbol are all required. For
                // example, "Abcdef1!" passes, "Abcdefg1" fails for lack of a symbol, and
                // "abcdef1!" fails for lack of an uppercase letter.
                if (!registerBinding.etRegisterPwd.getText().toString().trim().matches("^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{8,16}$")) {
                    registerBinding.etRegisterPwd.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请输入8-16位包含大小写字母数字特殊字符的密码");
                    return;
                }
                String data = null;
                // Encrypts the trimmed password with the embedded public key, so the presenter
                // receives ciphertext instead of the typed text. Either checked exception is only
                // printed.
                try {
                    data = RSAUtil.publicEncrypt(registerBinding.etRegisterPwd.getText().toString().trim(), RSAUtil.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9aGRgoAisGTFQn06n/NCO4qV0o+h/vLGBESrjWB0Pny1aKqBtRNMB217jTSRvUF8l5JjutZj2YmqHLbCk++WPHYSUOsDtjgsq+Nqppi837JuZX9UNROkTmDl/1d3WiK40497G/z7JkAYscPAJFO3GZj0kPdfoIs+34KpTPK6PtQIDAQAB"));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidKeySpecException e) {
                    e.printStackTrace();
                }
                //以上完成RSA加密
                presenter.RegisterInfo(
                        registerBinding.etRegisterPhone.getText().toString().trim(),
                        data, registerBinding.etRegisterCode.getText().toString().trim());

                break;
        }
    }

    /**
     * RegisterPresenter calls this when the register request succeeds. The name comes from the
     * shared ILoginView, and finish closes this screen.
     */
    @Override
    public void showLoginSuccess() {
        Toast("注册成功");
        finish();
    }

    /**
     * Shows the error text from the presenter's onError as it is, and leaves the form filled in.
     */
    @Override
    public void showLoginFailed(String msg) {
        Toast(msg);
    }

    /**
     * Receives the code of the tapped span. "0" opens the privacy policy and "1" the user
     * agreement, both in PolicyActivity with a URL from ConfigProvider and a title; any other code
     * does nothing.
     */
    @Override
    public void onClickText(String code) {
        switch (code) {
            case "0":
                Intent intent = new Intent(this, PolicyActivity.class);
                intent.putExtra("LinkUrl", ConfigProvider.getConfigUrl("privacyAgreement"));
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
                break;
            case "1":
                intent = new Intent(this, PolicyActivity.class);
                intent.putExtra("LinkUrl", ConfigProvider.getConfigUrl("userAgreement"));
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
        }
    }
}
