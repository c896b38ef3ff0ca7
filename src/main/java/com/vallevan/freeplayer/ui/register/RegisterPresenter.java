/*
 * Runs the register screen's two network calls through apiServer, each against an endpoint URL
 * looked up in ConfigProvider. RegisterInfo reports back through the view's showLoginSuccess or
 * showLoginFailed, so the screen decides what follows, while code handles its own reply with a
 * toast.
 */
package com.vallevan.freeplayer.ui.register;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.base.BaseBean;
import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.CodeBean;
import com.vallevan.freeplayer.ui.Login.ILoginView;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.XUtil;

/**
 * 注册
 */
class RegisterPresenter extends BasePresenter<ILoginView> {
    RegisterPresenter(ILoginView view) {
        super(view);
    }

    /**
     * 注册账号
     */
    void RegisterInfo(String userName, String pwd, String code) {
        // pwd is the RSA ciphertext built by RegisterActivity and is sent unchanged, with the
        // phone number as userName and the SMS code. The soft keyboard is closed before the
        // request starts.
        XUtil.closeSoftKeyboard();
        //请求接口
        this.addDisposable(this.apiServer.register(ConfigProvider.getConfigUrl("register"), userName, pwd, code),
                new BaseObserver<BaseBean>(this.baseView, true) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        baseView.showLoginSuccess();
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.showLoginFailed(msg);
                    }
                });
    }

    /**
     * 获取验证码
     */
    public void code(String phone) {
        // The reply never reaches the view, only a toast with the server message or the error
        // text, so the activity's countdown runs whatever the outcome.
        this.addDisposable(this.apiServer.code(ConfigProvider.getConfigUrl("smsCode"), phone),
                new BaseObserver<CodeBean>(this.baseView, true) {
                    @Override
                    public void onSuccess(CodeBean bean) {
                        ToastUtils.show(bean.getMsg());
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }
}
