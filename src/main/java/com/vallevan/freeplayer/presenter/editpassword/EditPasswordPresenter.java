package com.vallevan.freeplayer.presenter.editpassword;

import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.EditPasswordBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

public class EditPasswordPresenter extends BasePresenter<IEditPassword> {

    public EditPasswordPresenter(IEditPassword baseView) {
        super(baseView);
    }


    /**
     * Despite its name, this method sends the password change request.
     */
    public void videoInfo(String smsCode,String newPassword) {
        addDisposable(apiServer.editPassword(ConfigProvider.getConfigUrl("editPassword"), SpUtil.getString("cookies"), smsCode,newPassword), new BaseObserver<EditPasswordBean>(baseView, false) {
            @Override
            public void onSuccess(EditPasswordBean bean) {
                // The requesting view shows the message and closes itself.
                baseView.showSuccess(bean, 1);
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }
}
