/*
 * Handles password recovery for an IForGet view. code asks the server to send an SMS code to a
 * phone number and reports only through toasts. forgotPassword submits the phone, new password and
 * SMS code, then forwards the bean or the error to the view. Unlike the reset request, the SMS
 * code request carries no "cookies" string.
 */
package com.vallevan.freeplayer.presenter.forget;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.CodeBean;
import com.vallevan.freeplayer.bean.ForGetBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class ForGetPresenter extends BasePresenter<IForGet> {

    public ForGetPresenter(IForGet baseView) {
        super(baseView);
    }

    /**
     * Arguments are passed to the API in its own order: newPassword, smsCode, phone.
     */
    public void forgotPassword(String phone,String newPassword,String smsCode) {
        addDisposable(apiServer.forgotPassword(ConfigProvider.getConfigUrl("forgotPassword"),SpUtil.getString("cookies"),newPassword,smsCode,phone), new BaseObserver<ForGetBean>(baseView, false) {
            @Override
            public void onSuccess(ForGetBean bean) {
                baseView.showSuccess(bean);
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }

    public void code(String phone) {
        // This is the only request here whose BaseObserver is built with true; forgotPassword
        // passes false.
        addDisposable(apiServer.code(ConfigProvider.getConfigUrl("smsCode"), phone), new BaseObserver<CodeBean>(baseView, true) {
            @Override
            public void onSuccess(CodeBean bean) {
                // Nothing reaches the view; the server message is only shown as a toast.
                ToastUtils.show(bean.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        });
    }
    
}
