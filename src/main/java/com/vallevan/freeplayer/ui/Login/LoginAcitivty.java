/*
 * Login screen that switches between phone-plus-password login and phone-plus-SMS-code login, and
 * hands validated input to LoginPresenter. The presenter reports back through showLoginSuccess or
 * showLoginFailed. The LoginIndex field holds the active mode. The two mode-switch clicks swap
 * which input groups are visible, and the login button checks only the fields of the current mode.
 * Both modes require the agreement checkbox first. Taps on the linked titles in the agreement line
 * come back through onClickText and open the matching policy page.
 */
package com.vallevan.freeplayer.ui.Login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;

import cn.jpush.android.api.JPushInterface;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.databinding.ActivityLoginBinding;
import com.vallevan.freeplayer.ui.ChangePassWordActivity;
import com.vallevan.freeplayer.ui.MainActivity;
import com.vallevan.freeplayer.ui.PolicyActivity;
import com.vallevan.freeplayer.ui.register.RegisterActivity;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.Header;
import com.vallevan.freeplayer.xutils.ITextListener;
import com.vallevan.freeplayer.xutils.RSAUtil;
import com.vallevan.freeplayer.xutils.SpUtil;
import com.vallevan.freeplayer.xutils.SpannableText;
import com.vallevan.freeplayer.xutils.Tool;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public class LoginAcitivty extends BaseActivity<LoginPresenter> implements ILoginView, View.OnClickListener, ITextListener, Header.OnClickLitener {

    /**
     * Login mode: 0, the default for an int field, is phone plus password, and 1 is phone plus SMS
     * code. Only the tv_login_fast and tv_login_user clicks set it.
     */
    private int LoginIndex;
    /**
     * Agreement sentence shown under the form. Both bracketed titles passed to setParam in
     * initView appear in it.
     */
    private String content = "注册/登录即代表同意《隐私政策》及《用户协议》";
    ActivityLoginBinding loginBinding;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        // The binding must exist before any later line touches its views. setClickListener hands
        // this activity to the layout, so its clicks arrive in onClick.
        loginBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        ImmersionBar.with(this).statusBarView(loginBinding.statusBarView).init();

        loginBinding.setClickListener(this);

        // This header's right-hand click arrives in onRightClick.
        header = new Header(this, "Login");

        header.setOnClickLitener(this);

        SpannableText spannableText = new SpannableText(this, this);
        // The ids "0" and "1" attached to the two titles are the values onClickText switches on,
        // so changing them here means changing those cases too.
        spannableText.setParam(content, "《隐私政策》", "《用户协议》", "0", "1");
        spannableText.setTargetStyle(R.color.tab_color, true);

        spannableText.setTextView(loginBinding.urTextView);

    }

    @Override
    protected void initData() {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The checkbox is tested before any mode-specific check, so neither login type
                // sends a request without it. The agreement row shakes to point at it.
                if (!loginBinding.cbAgree.isChecked()) {
                    loginBinding.lloutAgree.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请先同意隐私政策和用户服务协议");
                    return;
                }
                // Password mode reads etInputIphone and etInputPassword, while the code branch
                // reads etRegisterPhone and etRegisterCode. The two modes keep separate inputs,
                // and switching modes does not clear them.
                if (LoginIndex == 0) {
                    if (TextUtils.isEmpty(loginBinding.etInputIphone.getText().toString().trim())) {
                        loginBinding.etInputIphone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                        ToastUtils.show("请输入手机号码");
                        return;
                    }
                    // Emptiness is checked before format so that an empty field gets its own
                    // message. Both checks use the trimmed text, which is also what gets sent.
                    if (!Tool.isMobileNO(loginBinding.etInputIphone.getText().toString().trim())) {
                        ToastUtils.show("手机号码格式错误");
                        return;
                    }
                    if (TextUtils.isEmpty(loginBinding.etInputPassword.getText().toString().trim())) {
                        loginBinding.etInputPassword.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                        ToastUtils.show("请输入密码");
                        return;
                    }
                    // 公钥加密
                    String encryptedPassword = null;
                    try {
                        // The trimmed password goes through RSAUtil.publicEncrypt with a key built
                        // from the embedded string, and only that result is passed on as the
                        // password.
                        encryptedPassword = RSAUtil.publicEncrypt(loginBinding.etInputPassword.getText().toString().trim(), RSAUtil.getPublicKey(
                                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9aGRgoAisGTFQn06n/NCO4qV0o+h/vLGBESrjWB0Pny1aKqBtRNMB217jTSRvUF8l5JjutZj2YmqHLbCk++WPHYSUOsDtjgsq+Nqppi837JuZX9UNROkTmDl/1d3WiK40497G/z7JkAYscPAJFO3GZj0kPdfoIs+34KpTPK6PtQIDAQAB"));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    }

                    // If key parsing throws, encryptedPassword stays null and the login request is still sent
                    // with a null password. Type "1" is password login.
                    presenter.LoginInfo(loginBinding.etInputIphone.getText().toString().trim(), encryptedPassword, "", "1");
                } else {
                    if (TextUtils.isEmpty(loginBinding.etRegisterPhone.getText().toString().trim())) {
                        loginBinding.etRegisterPhone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                        ToastUtils.show("请输入手机号码");
                        return;
                    }
                    if (!Tool.isMobileNO(loginBinding.etRegisterPhone.getText().toString().trim())) {
                        ToastUtils.show("手机号码格式错误");
                        return;
                    }
                    if (TextUtils.isEmpty(loginBinding.etRegisterCode.getText().toString().trim())) {
                        loginBinding.etRegisterCode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                        ToastUtils.show("请输入验证码");
                        return;
                    }

                    // Code login sends an empty password and type "2", the counterpart of the type
                    // "1" call in the password branch.
                    presenter.LoginInfo(loginBinding.etRegisterPhone.getText().toString().trim(), "", loginBinding.etRegisterCode.getText().toString().trim(), "2");
                }
                break;
            case R.id.tv_login_fast:
                // Switching to code mode hides the password layouts and shows the phone and code
                // layouts. The tv_login_user case reverses each of these visibility changes
                // exactly, so the two cases must be edited together.
                LoginIndex = 1;
                loginBinding.tvLoginTitle.setText("手机快捷登录");
                loginBinding.tvLoginTip.setVisibility(View.VISIBLE);
                loginBinding.laoutLoginCenter.setVisibility(View.GONE);
                loginBinding.laoutBottom.setVisibility(View.GONE);
                loginBinding.tvLoginUser.setVisibility(View.VISIBLE);
                loginBinding.laoutLoginCode.setVisibility(View.VISIBLE);
                loginBinding.laoutLoginPhone.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_login_user:
                LoginIndex = 0;
                loginBinding.tvLoginTitle.setText("账号密码登录");
                loginBinding.tvLoginTip.setVisibility(View.GONE);
                loginBinding.laoutLoginCenter.setVisibility(View.VISIBLE);
                loginBinding.laoutBottom.setVisibility(View.VISIBLE);
                loginBinding.tvLoginUser.setVisibility(View.GONE);
                loginBinding.laoutLoginCode.setVisibility(View.GONE);
                loginBinding.laoutLoginPhone.setVisibility(View.GONE);
                break;
            case R.id.cv_login_countdown:
                // Requesting a code checks the code-mode phone field the same way the login button
                // does, but it does not require the agreement checkbox.
                if (TextUtils.isEmpty(loginBinding.etRegisterPhone.getText().toString().trim())) {
                    loginBinding.etRegisterPhone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                    ToastUtils.show("请输入手机号码");
                    return;
                }
                if (!Tool.isMobileNO(loginBinding.etRegisterPhone.getText().toString().trim())) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                // The request goes out only when isSend() on the countdown view returns true,
                // while start() runs in both cases.
                if (loginBinding.cvLoginCountdown.isSend()) {
                    presenter.code(loginBinding.etRegisterPhone.getText().toString().trim());
                }
                loginBinding.cvLoginCountdown.start();
                break;
            case R.id.tv_login_forget:
                startActivity(new Intent(this, ChangePassWordActivity.class));
                break;
        }
    }

    @Override
    public void onRightClick(View view) {
        // Registration opens on top, and this screen is not finished, so Back returns here.
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    public void showLoginSuccess() {
        Toast("登录成功");
        // The "agree" flag makes the JPush setup run only on a login where the flag was not yet
        // stored. Once it is set, later logins go straight to the main screen.
        if (!SpUtil.getBoolean("agree")) {
            SpUtil.setBoolean("agree", true);
            // 关闭调试模式
            JPushInterface.setDebugMode(false);
            // 初始化极光推送
            JPushInterface.init(this);
        }
        // The true flag finishes this screen so Back does not come back to login; it is
        // defined in BaseActivity.
        startActivity(MainActivity.class, true);
    }

    @Override
    public void showLoginFailed(String msg) {
        // The message is the text LoginPresenter's error callback received.
        Toast(msg);
    }

    @Override
    public void onClickText(String index) {
        // Both cases open PolicyActivity with a URL looked up by key in ConfigProvider and a page
        // title, and they differ only in that key and title. Any other id does nothing.
        switch (index) {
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
