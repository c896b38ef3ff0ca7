/*
 * Calls the logoff endpoint and, on success, clears local login state and sends the user to the
 * login screen. On success it resets the agree flag, removes the stored cookies and opens the
 * login activity. It then finishes the current activity, and the main activity too when one is
 * referenced. A failure only shows the error message as a toast.
 */
package com.vallevan.freeplayer.presenter.sign;

import android.content.Intent;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.LoginOutBean;
import com.vallevan.freeplayer.ui.Login.LoginAcitivty;
import com.vallevan.freeplayer.ui.MainActivity;
import com.vallevan.freeplayer.xutils.ActivityUtil;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class SignOutInfoPresenter extends BasePresenter<ISignOutInfo> {
    public SignOutInfoPresenter(ISignOutInfo view) {
        super(view);
    }
    public void SignOut() {
        // Sends the stored cookies, the fixed value 10003 and the stored JIGUANGID value to the
        // URL configured under logoff.
        addDisposable(apiServer.logoff(ConfigProvider.getConfigUrl("logoff"), SpUtil.getString("cookies"),10003, SpUtil.getString("JIGUANGID")), new BaseObserver<LoginOutBean>(baseView, false) {
            @Override
            public void onSuccess(LoginOutBean bean) {
                SpUtil.setBoolean("agree", false);
                ToastUtils.show( bean.getMsg());
                // The cookies entry is removed before the login screen opens, so the next screen
                // starts without the old stored value.
                SpUtil.removeByKey("cookies");
                Intent intent = new Intent(ActivityUtil.getCurrentActivity(), LoginAcitivty.class);
                // The login activity is started from the current activity before that activity is
                // finished.
                ActivityUtil.getCurrentActivity().startActivity(intent);
                ActivityUtil.getCurrentActivity().finish();
                // The static mainActivity reference can be null, so it is checked before that
                // activity is finished as well.
                if (MainActivity.mainActivity != null){
                    MainActivity.mainActivity.finish();
                }
            }
            @Override
            public void onError(String msg) {
                ToastUtils.show( msg);
            }
        });
    }
}
