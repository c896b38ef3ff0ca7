/*
 * Sends the old and new password, with the stored "cookies" string, to the URL configured under
 * "editPassword" and reports the outcome to an IEditPassword view.
 */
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
     * Sends the password change request.
     */
    public void editPassword(String oldPassword,String newPassword) {
        // On success the view always receives code 1, not a value read from the bean, and the
        // bean's contents are not inspected here; on error the view receives the observer's
        // message text.
        addDisposable(apiServer.editPassword(ConfigProvider.getConfigUrl("editPassword"), SpUtil.getString("cookies"), oldPassword,newPassword), new BaseObserver<EditPasswordBean>(baseView, false) {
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
