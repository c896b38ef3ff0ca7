/*
 * View contract for password change: success with bean and an int code, or error text.
 */
package com.vallevan.freeplayer.presenter.editpassword;

import com.vallevan.freeplayer.base.BaseView;
import com.vallevan.freeplayer.bean.EditPasswordBean;

public interface IEditPassword extends BaseView {

    void showSuccess(EditPasswordBean result,int code);

    void showFailed(String error);
}
