/*
 * Sends the login and SMS-code requests to URLs taken from ConfigProvider and routes their
 * results. A successful login stores the returned token and then tells the view, and a failed
 * login goes to the view's error method. Code results are only shown as toasts.
 */
package com.vallevan.freeplayer.ui.Login;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.base.BaseBean;
import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.CodeBean;
import com.vallevan.freeplayer.bean.LoginData;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;
import com.vallevan.freeplayer.xutils.XUtil;

class LoginPresenter extends BasePresenter<ILoginView> {

    LoginPresenter(ILoginView view) {
        super(view);
    }

    /**
     * As LoginAcitivty calls it, login_type "1" comes with an encrypted password and an empty
     * code, and "2" comes with an empty password and a code.
     */
    void LoginInfo(String user_account, String password, String verify_code, String login_type) {

        //收起软键盘
        XUtil.closeSoftKeyboard();

        addDisposable(apiServer.login(ConfigProvider.getConfigUrl("login"), user_account, password,
                verify_code, login_type, "1111"),

                new BaseObserver<BaseBean<LoginData>>(baseView, true) {
                    @Override
                    public void onSuccess(BaseBean<LoginData> bean) {
                        // The token is stored under "cookies", the key WelcomeActivity reads to
                        // choose between MainActivity and the login screen. It is written before
                        // the view is told, so it is already stored when the view moves on.
                        SpUtil.setString("cookies", bean.data.getToken());
                        baseView.showLoginSuccess();
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.showLoginFailed(msg);
                    }
                });
    }

    void code(String phone) {
        addDisposable(apiServer.code(ConfigProvider.getConfigUrl("smsCode"), phone),
                new BaseObserver<CodeBean>(baseView, true) {
                    @Override
                    public void onSuccess(CodeBean bean) {
                        // Both outcomes only toast and never call back into the view.
                        ToastUtils.show(bean.getMsg());
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }
}
